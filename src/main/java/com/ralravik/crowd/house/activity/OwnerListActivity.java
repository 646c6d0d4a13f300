/*
 * Shows the owners recorded for one listing and leads to adding or editing them. The listing id
 * comes from the launching Intent, is sent with every owner/queryOwnerList request and is passed
 * on to AddOwnerActivity. The activity and the ViewHolderAdapter share the owners list: loadOwners
 * empties and refills it, then notifies the adapter and toggles the empty view. Loading runs in
 * onResume, so the list is fetched when the screen first appears and again each time the user
 * comes back to it.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.house.entity.ContactBean;
import com.ralravik.crowd.house.entity.OwnerListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.UrlConfig;
import unnamed.ViewHolder;
import unnamed.ViewHolderAdapter;

/**
 * 业主列表: the owners of one of the user's listings (extra fhId). Adding opens AddOwnerActivity
 * with fhId; tapping an owner that may be edited opens it in edit mode. The list reloads on resume.
 */
public class OwnerListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Listing id from the fhId extra; the add and edit screens receive it under different keys,
     * fhId and fhId2.
     */
    public String houseId;
    /**
     * The same list object the adapter was built with, so it is changed in place and never
     * replaced.
     */
    public List<OwnerListEntity> owners = new ArrayList<>();
    public ViewHolderAdapter<OwnerListEntity> adapter;
    public TextView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_list);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        houseId = getIntent().getStringExtra("fhId");
        ImageView backButton = findViewById(R.id.owner_list_back);
        TextView addButton = findViewById(R.id.owner_list_add);
        ListView listView = findViewById(R.id.owner_list_view);
        emptyView = findViewById(R.id.owner_list_empty);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        adapter = new ViewHolderAdapter<OwnerListEntity>(this, owners, R.layout.item_owner_list) {
            @Override
            public void bindView(View convertView, ViewHolder holder, OwnerListEntity owner, int position) {
                // Surname and given name are joined with no space, and a missing part counts as
                // empty: surname 王 with a null name shows 王.
                String name = (owner.surname != null ? owner.surname : "") + (owner.name != null ? owner.name : "");
                ((TextView) holder.getView(R.id.owner_item_name)).setText(name);
                ((TextView) holder.getView(R.id.owner_item_type)).setText(owner.linkManType != null ? owner.linkManType.getName() : "");
                // Numbers are joined by two spaces, and each gets its area code and a dash in
                // front when it has one: area code 010 with 1234, plus 5678 without a code, gives
                // "010-1234  5678".
                StringBuilder phones = new StringBuilder();
                if (owner.contact != null) {
                    for (ContactBean contact : owner.contact) {
                        if (phones.length() > 0) {
                            phones.append("  ");
                        }
                        phones.append(contact.areaCode != null ? contact.areaCode + "-" : "").append(contact.contact);
                    }
                }
                ((TextView) holder.getView(R.id.owner_item_phone)).setText(phones.toString());
            }

            @Override
            public void onItemClick(OwnerListEntity owner, int position) {
                // Only owners flagged isUpdate open for editing; taps on any other owner do
                // nothing.
                if (!owner.isUpdate) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Edit mode is marked by isEdit "1", with the whole owner passed as a Serializable
                // and the listing id under fhId2.
                bundle.putString("isEdit", "1");
                bundle.putString("fhId2", houseId);
                bundle.putSerializable("ownerList", owner);
                ActivityNavigator.start(OwnerListActivity.this, AddOwnerActivity.class, bundle);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in AddOwnerActivity show when the user returns.
        loadOwners();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.owner_list_back) {
            finish();
        } else if (v.getId() == R.id.owner_list_add) {
            Bundle bundle = new Bundle();
            bundle.putString("fhId", houseId);
            ActivityNavigator.start(this, AddOwnerActivity.class, bundle);
        }
    }

    public final void loadOwners() {
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/queryOwnerList";
        Map<String, String> params = new HashMap<>();
        params.put("fhId", houseId);
        HttpClient.getInstance().post(url, JSON.toJSONString(params), true, new HttpResCallback(this, url, params) {
            @Override
            public void onSuccess(HttpRes res) {
                // On an unsuccessful reply the message is shown and the rows on screen stay as
                // they were.
                if (!res.isSuccess()) {
                    AppUtils.showToast(OwnerListActivity.this, res.getErrorMsg(), 2);
                    return;
                }
                List<OwnerListEntity> list = JSON.parseArray(res.getData(), OwnerListEntity.class);
                // Cleared before refilling so a reload never repeats rows; a null parse result
                // leaves the list empty.
                owners.clear();
                if (list != null) {
                    owners.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The empty hint is visible only when the reply held no owners.
                emptyView.setVisibility(owners.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                // A request error only shows the message and keeps the current rows.
                AppUtils.showToast(OwnerListActivity.this, errorMsg, 2);
            }
        });
    }
}
