/*
 * Drives a three-level picker in one activity class: level 1 lists Dg entries for a community,
 * level 2 lists Lc entries for the chosen Dg, and level 3 lists Fh entries for the chosen Lc. A
 * click at level 1 or 2 starts a new instance with type raised by one and the picks so far carried
 * as intent extras. Every level fills its list with a POST filtered by the search text and queries
 * again on each text change. At level 3 the pick is checked either by the server or against ids
 * already selected, then broadcast as HOUSE_ADD.
 */
package com.ralravik.crowd.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.house.entity.DgEntity;
import com.ralravik.crowd.house.entity.FhEntity;
import com.ralravik.crowd.house.entity.LcEntity;
import com.ralravik.crowd.house.entity.SeachCommunity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.EntityListAdapter;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 描述：选择栋阁
 */

public class BuildingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * View references bound in initView; layoutEmpty with emptyTv takes the list's place when a
     * query returns no rows.
     */
    public ImageView ivLeft;
    public TextView tvTitle;
    public EditText etSearch;
    public ListView listView;
    public LinearLayout layoutEmpty;
    public TextView emptyTv;
    public TextView callView;

    /**
     * Current search text; it starts empty, so the first query sends no keyword filter, and each
     * response callback compares its own copy against this field to drop replies for older text.
     */
    public String keyword = "";

    /**
     * Built with type, so it holds and draws the entity kind of this level (DgEntity, LcEntity or
     * FhEntity); onItemClick casts its items to that kind.
     */
    public EntityListAdapter adapter;
    /**
     * Picker level 1, 2 or 3, read from the extras; any other value loads nothing, because
     * loadData and onItemClick have no branch for it.
     */
    public int type = 1;
    /**
     * Passed unchanged from level to level and put into the final broadcast; level 1 reads its id
     * in loadData, so it must be supplied there.
     */
    public SeachCommunity community;
    public String communityName;
    /**
     * Dg and Lc picks made at earlier levels, carried forward as extras so level 3 can query with
     * them and broadcast them.
     */
    public String dgId;
    public String dgName;
    public String lcId;
    /**
     * Forwarded through every level and compared in checkHouseNo to pick the isLupan value.
     */
    public int saleType;
    /**
     * Simple class name forwarded from the caller; when it equals ReleaseHouseInfoActivity's name,
     * level 3 checks the pick with the server instead of against selectedIds.
     */
    public String clz;
    /**
     * Ids already chosen elsewhere; forwarded only when non-empty, and at level 3 a pick whose id
     * is in it is refused.
     */
    public ArrayList<String> selectedIds;
    /**
     * Set by the level-3 click before checkHouseNo or sendHouseAddBroadcast reads them.
     */
    public String fhId;
    public String fhName;
    public String lcName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_list);
        // Each level registers on this stack so the final broadcast can call finishAll on it;
        // onDestroy removes the entry again.
        ActivityStack.getInstance(this).push(this);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.color7).init();
        initView();
    }

    public final void initView() {
        Intent intent = getIntent();
        // Extras are read before the views, since type decides the title, the hint and the extras
        // read below.
        saleType = intent.getIntExtra("saleType", 0);
        clz = intent.getStringExtra("clz");
        selectedIds = intent.getStringArrayListExtra("arrayList");
        type = intent.getIntExtra("type", 1);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etSearch = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_list);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        callView = findViewById(R.id.tv_call);


        tvTitle.setText("选择栋阁");
        ivLeft.setOnClickListener(this);

        callView.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        // The adapter exists before loadData runs, so response callbacks always have a target.
        adapter = new EntityListAdapter(this, type);
        listView.setAdapter(adapter);

        if (type == 1) {
            tvTitle.setText("选择栋阁");
            etSearch.setHint("请输入栋阁");
            community = (SeachCommunity) intent.getSerializableExtra("seachCommunity");
            // A missing community gives an empty name here, but loadData still calls
            // community.getId() at this level.
            communityName = community != null ? community.getName() : "";

        } else if (type == 2) {
            tvTitle.setText("选择楼层");
            etSearch.setHint("请输入楼层");
            // Levels 2 and 3 take the community name from lpName, which the previous level fills
            // from its own communityName.
            communityName = intent.getStringExtra("lpName");
            dgName = intent.getStringExtra("dgName");
            dgId = intent.getStringExtra("dgId");
            community = (SeachCommunity) intent.getSerializableExtra("seachCommunity");
        } else if (type == 3) {
            tvTitle.setText("选择房号");
            etSearch.setHint("请输入房号");
            communityName = intent.getStringExtra("lpName");
            dgName = intent.getStringExtra("dgName");
            dgId = intent.getStringExtra("dgId");
            lcId = intent.getStringExtra("lcId");
            lcName = intent.getStringExtra("lcName");
            community = (SeachCommunity) intent.getSerializableExtra("seachCommunity");
        }

        // The first load runs before the watcher is attached, so it uses the empty keyword.
        loadData();

        etSearch.addTextChangedListener(new SearchTextWatcher());
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_call:
                // Dials a fixed service number through AppUtils.
                AppUtils.callPhone(this, "400-000-0000");
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int posi, long l) {
        Intent intent;
        if (type == 1) {
            intent = new Intent(this, BuildingListActivity.class);
            // The list is forwarded only when it has entries, so the next level gets null for an
            // empty or missing list.
            if (!isEmpty(selectedIds)) {
                intent.putStringArrayListExtra("arrayList", selectedIds);
            }
            intent.putExtra("type", 2);
            if (!TextUtils.isEmpty(clz)) {
                intent.putExtra("clz", clz);
            }
            intent.putExtra("saleType", saleType);
            // At level 1 the adapter holds DgEntity rows, so the clicked row supplies the Dg id
            // and name for level 2.
            intent.putExtra("dgName", ((DgEntity) adapter.getItem(posi)).getDgName());
            intent.putExtra("dgId", ((DgEntity) adapter.getItem(posi)).getDgId());
            intent.putExtra("lpName", communityName);
            intent.putExtra("seachCommunity", community);
            startActivity(intent);

        } else if (type == 2) {
            intent = new Intent(this, BuildingListActivity.class);
            if (!isEmpty(selectedIds)) {
                intent.putStringArrayListExtra("arrayList", selectedIds);
            }
            intent.putExtra("type", 3);
            if (!TextUtils.isEmpty(clz)) {
                intent.putExtra("clz", clz);
            }
            intent.putExtra("saleType", saleType);
            intent.putExtra("dgName", dgName);
            intent.putExtra("dgId", dgId);
            intent.putExtra("lpName", communityName);
            // The Lc pick comes from the clicked row; the Dg pick and community come from this
            // level's own extras.
            intent.putExtra("lcId", ((LcEntity) adapter.getItem(posi)).getLcId());
            intent.putExtra("lcName", ((LcEntity) adapter.getItem(posi)).getLcName());
            intent.putExtra("seachCommunity", community);
            startActivity(intent);
        } else if (type == 3) {
            fhId = ((FhEntity) adapter.getItem(posi)).getFhId();
            fhName = ((FhEntity) adapter.getItem(posi)).getFhName();
            // For ReleaseHouseInfoActivity the server decides isLupan; for other callers only a
            // local duplicate check runs and isLupan is always "1".
            if (ReleaseHouseInfoActivity.class.getSimpleName().equals(clz)) {
                checkHouseNo();
            } else {
                // For example, with selectedIds ["a", "b"] and fhId "b", a toast is shown, nothing
                // is broadcast and the picker stays open.
                if (!isEmpty(selectedIds) && selectedIds.contains(fhId)) {
                    AppUtils.showToast(this, "亲，你已经选择该房源，请选择其他房源！", 2);
                    return;
                }
                sendHouseAddBroadcast("1");
            }
        }
    }

    /**
     * Posts the picked fhId and turns the reply's type code plus saleType into the isLupan flag
     * for the broadcast; the loading dialog opened here is closed in both callbacks.
     */
    public final void checkHouseNo() {
        showLoadDialog(this, "检查房号中");
        Map<String, String> maps = new HashMap<>();
        maps.put("fhId", fhId);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/entrust/checkFhInfo";
        HttpClient.getInstance().post(url, JSON.toJSONString(maps), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String info) {
                AppUtils.showToast(BuildingListActivity.this, info, 2);
                BuildingListActivity.this.closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes hr) {
                // The dialog is closed before parsing, so it never stays open when parsing throws.
                BuildingListActivity.this.closeLoadDialog();
                try {
                    if (hr.isSuccess()) {
                        JSONObject job = JSON.parseObject(hr.getData());
                        // This local String hides the int field type inside the callback.
                        String type = job.getString("type");
                        // 返回类型与委托类型决定 isLupan 的取值
                        if (!"0000".equals(type)) {
                            // Worked cases: "0000" gives "1" whatever saleType is; "0003" with
                            // saleType 1 gives "1"; "0003" with saleType 2 gives "2"; "0002" or
                            // "0005" with saleType 2 gives "1"; any other code gives "2".
                            if (("0002".equals(type) && saleType == 2)
                                    || (("0005".equals(type) && saleType == 2))
                                    || ("0003".equals(type) && saleType == 1)) {
                                sendHouseAddBroadcast("1");
                                return;
                            }
                            sendHouseAddBroadcast("2");
                        } else sendHouseAddBroadcast("1");
                    } else {
                        // On a failed reply only the error is shown; nothing is broadcast and the
                        // picker stays open.
                        AppUtils.showToast(BuildingListActivity.this, hr.getErrorMsg(), 2);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the dialog is already closed and no
                    // broadcast is sent.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Treats null the same as an empty collection, since extras such as arrayList and parsed lists
     * can be null.
     */
    public boolean isEmpty(Collection col) {
        return col == null || col.isEmpty();
    }

    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!keyword.equals(s)) {
                // Stores the new text before reloading, so loadData captures it and callbacks can
                // tell which reply is current.
                keyword = s.toString();
                loadData();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int position, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Builds this level's parameters, posts them, and on reply fills the adapter and switches
     * between the list and the empty layout; with no keyword the filter key is left out.
     */
    public final void loadData() {
        Map maps = new HashMap<>();
        // Captured per request; for example, if the user types "1" then "12", a late reply for "1"
        // fails the equals check against "12" and is dropped.
        final String requestKeyword = keyword;
        if (type == 1) {
            maps.put("comId", community.getId() + "");
            if (!TextUtils.isEmpty(keyword)) {
                maps.put("keyword", keyword);
            }
            String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/community/queryDgInfoByContext";

            HttpClient.getInstance().post(url, JSON.toJSONString(maps), true, new HttpResCallback(this, url, maps) {
                @Override
                public void onError(String info) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    AppUtils.showToast(BuildingListActivity.this, info, 2);
                    // On error both the list and the empty layout are hidden, so only the toast
                    // remains.
                    layoutEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(HttpRes hr) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    try {
                        if (hr.isSuccess()) {
                            ArrayList<DgEntity> list = (ArrayList<DgEntity>) JSON.parseArray(hr.getData(), DgEntity.class);
                            // The adapter is updated before the visibility check, so an empty
                            // result also clears the old rows.
                            adapter.updateDgList(list, true);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // An empty or null parse result swaps the list for the empty layout
                            // and its level-specific message.
                            if (isEmpty(list)) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyTv.setText("没有找到相关栋阁信息，请尝试再次搜索");
                            }
                        } else {
                            AppUtils.showToast(BuildingListActivity.this, hr.getErrorMsg(), 2);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse or update failure hides both views instead of leaving older rows
                        // on screen.
                        e.printStackTrace();
                        layoutEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                }
            });

        } else if (type == 2) {
            // Level 2 sends the dgId as a string; level 3 below puts dgId and lcId in as they are.
            maps.put("dgId", dgId + "");
            if (!TextUtils.isEmpty(keyword)) {
                maps.put("keyword", keyword);
            }
            String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/community/queryLcInfoByContext";
            HttpClient.getInstance().post(url, JSON.toJSONString(maps), true, new HttpResCallback(this, url, maps) {
                @Override
                public void onError(String info) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    AppUtils.showToast(BuildingListActivity.this, info, 2);
                    layoutEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(HttpRes hr) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    try {
                        if (hr.isSuccess()) {
                            ArrayList<LcEntity> list = (ArrayList<LcEntity>) JSON.parseArray(hr.getData(), LcEntity.class);
                            adapter.updateLcList(list, true);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (isEmpty(list)) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyTv.setText("没有找到相关楼层信息，请尝试再次搜索");
                            }
                        } else {
                            AppUtils.showToast(BuildingListActivity.this, hr.getErrorMsg(), 2);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        layoutEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                }
            });
        } else if (type == 3) {
            // Level 3 needs both earlier picks and queries the v2 endpoint.
            maps.put("dgId", dgId);
            maps.put("lcId", lcId);
            if (!TextUtils.isEmpty(keyword)) {
                maps.put("keyword", keyword);
            }
            String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/community/v2/queryFhInfoByContext";
            HttpClient.getInstance().post(url, JSON.toJSONString(maps), true, new HttpResCallback(this, url, maps) {
                @Override
                public void onError(String info) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    AppUtils.showToast(BuildingListActivity.this, info, 2);
                    layoutEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(HttpRes hr) {
                    if (!requestKeyword.equals(BuildingListActivity.this.keyword)) return;
                    try {
                        if (hr.isSuccess()) {
                            ArrayList<FhEntity> list = (ArrayList<FhEntity>) JSON.parseArray(hr.getData(), FhEntity.class);
                            adapter.updateFhList(list, true);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (isEmpty(list)) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyTv.setText("没有找到相关房号信息，请尝试再次搜索");
                            }
                        } else {
                            AppUtils.showToast(BuildingListActivity.this, hr.getErrorMsg(), 2);
                            layoutEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        layoutEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 发送广播到发布房源中
     */
    public final void sendHouseAddBroadcast(String isLupan) {
        // Carries every level's pick, plus community and isLupan, to whatever receiver listens for
        // HOUSE_ADD.
        Intent intent = new Intent("HOUSE_ADD");
        intent.setAction("HOUSE_ADD");
        intent.putExtra("isLupan", isLupan);
        intent.putExtra("fhId", fhId);
        intent.putExtra("fhName", fhName);
        intent.putExtra("lcId", lcId);
        intent.putExtra("lcName", lcName);
        intent.putExtra("dgId", dgId);
        intent.putExtra("dgName", dgName);
        // Joins the four names with two spaces, for example "C  D1  L2  F3" for community C, Dg
        // D1, Lc L2 and Fh F3.
        intent.putExtra("name", communityName + "  " + dgName + "  " + lcName + "  " + fhName);
        intent.putExtra("seachCommunity", community);
        sendBroadcast(intent);
        // -1 is RESULT_OK, given to whichever activity started this level.
        setResult(-1);
        // Closes the activities on the shared stack, which includes each picker level pushed in
        // onCreate.
        ActivityStack.getInstance(this).finishAll();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal from the stack is guarded so a failure there is only printed and does not
        // interrupt destruction.
        try {
            ActivityStack.getInstance(this).remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
