/*
 * Screen for creating or editing a customer's housing demand: buy or rent, intended areas, a
 * budget range on a two-thumb seek bar and six house-type boxes, sent as JSON to a save or an edit
 * endpoint. When a demand comes in the intent, the full record is fetched again by id and
 * fillFormFromDemand restores every control; otherwise the seek bar gets its default limits. The
 * area choice goes out to NewAddIntentionAreaActivity and comes back in onActivityResult, which
 * fills selectedTowns; buildAddressTags turns that map into tag views and into the joined
 * purposeAreaCode and purposeAreaName strings that both submit paths send. Budget limits, step and
 * minimum span are shared fields rewritten by both radio groups and read by the seek bar
 * callbacks, and the dirty flag decides whether leaving asks for confirmation.
 */
package com.ralravik.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.FlowLayout;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.LinkedHashMapSerializable;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.SelectCityEntity;
import com.ralravik.customer.widget.DoubleSlideSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CityDataManager;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * Acts as its own click listener for the back, area and confirm views, and as the one
 * checked-change listener shared by the six house-type boxes.
 */
public class AddDemandActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    public ImageView backButton;
    public TextView titleView;
    public TextView nameView;
    public RadioGroup purposeGroup;
    public RadioButton buyRadio;
    public RadioButton rentRadio;
    public ConstraintLayout addressLayout;
    public TextView addressTipView;
    public FlowLayout addressFlow;
    public RadioGroup priceTypeGroup;
    public RadioButton downPaymentRadio;
    public RadioButton totalPriceRadio;
    public com.ralravik.customer.widget.DoubleSlideSeekBar priceSeekBar;
    public TextView budgetView;
    public TextView budgetTitleView;
    public CheckBox houseTypeOne;
    public CheckBox houseTypeTwo;
    public CheckBox houseTypeThree;
    public CheckBox houseTypeFour;
    public CheckBox houseTypeFive;
    public CheckBox houseTypeSix;
    public TextView confirmButton;

    /**
     * Request code used to start the area picker; onActivityResult ignores results that carry any
     * other code.
     */
    public int areaRequestCode = 1;
    /**
     * City chosen in the area picker. It stays null until a choice comes back or a stored demand
     * is loaded, and it is reset to null when the last tag is removed.
     */
    public SelectCityEntity selectedCity;
    /**
     * Wraps selectedCodes so the current choice can be handed to the area picker as a serializable
     * extra. It is only re-pointed after tags are rebuilt from a loaded demand or a picker result.
     */
    public LinkedHashMapSerializable selectCodeMap = new LinkedHashMapSerializable();
    /**
     * Semicolon-joined codes and names written by buildAddressTags and sent unchanged by
     * putAddressParams.
     */
    public String purposeAreaCode;
    public String purposeAreaName;
    /**
     * Key to the codes of the towns chosen under it, refilled from selectedTowns each time the
     * tags are rebuilt.
     */
    public LinkedHashMap<String, ArrayList<String>> selectedCodes = new LinkedHashMap<>();
    /**
     * Key to the towns chosen under it; key "0" holds the whole-city "不限" entry. Tags, codes and
     * names are all rebuilt from this map.
     */
    public LinkedHashMap<String, List<CityBean>> selectedTowns = new LinkedHashMap<>();

    /**
     * Both come from the intent; a non-null demand switches the screen into edit mode and is later
     * replaced by the server copy.
     */
    public MyCusEntity customer;
    public CusDemandEntity demand;
    /**
     * Current lower and upper ends of the budget, in priceUnit, as shown on the slider and in
     * budgetView.
     */
    public int rangeMin = 100;
    public int rangeMax = 200;
    /**
     * Budget that is actually sent. Each reset sets both to 0, and the submit paths leave the
     * price fields out while either one is 0.
     */
    public int priceStart = 0;
    public int priceEnd = 0;
    public String priceUnit = "万";
    /**
     * Outer limits of the slider for the current buy-or-rent and price-type choice; the starting
     * values match buying by total price.
     */
    public int minBudget = 100;
    public int maxBudget = 2000;
    /**
     * Size of the whole steps the dragged thumbs snap to, and the smallest distance allowed
     * between the two ends.
     */
    public int stepSize = 20;
    public int minWidth = 100;
    /**
     * Read from the "toCusDetail" extra. After a successful create it opens CustomDetailActivity
     * instead of returning a result to the caller.
     */
    public boolean fromCusDetail = false;
    /**
     * Becomes true on any edit, or as soon as an existing demand is opened; back() then asks
     * before discarding.
     */
    public boolean dirty = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        setContentView(R.layout.activity_add_demand);
        // Both extras may be missing; without "demandEntity" the screen stays in create mode and
        // posts to the save endpoint.
        customer = (MyCusEntity) getIntent().getSerializableExtra("entity");
        demand = (CusDemandEntity) getIntent().getSerializableExtra("demandEntity");
        fromCusDetail = getIntent().getBooleanExtra("toCusDetail", false);
        initView();
    }

    public final void initView() {
        backButton = findViewById(R.id.left_btn);
        titleView = findViewById(R.id.top_text);
        if (demand == null) {
            titleView.setText("新增需求");
        } else {
            titleView.setText("编辑需求");
        }
        nameView = findViewById(R.id.tv_name);
        purposeGroup = findViewById(R.id.group);
        buyRadio = findViewById(R.id.cb_buy);
        rentRadio = findViewById(R.id.cb_sent);
        addressLayout = findViewById(R.id.cl_addr);
        addressTipView = findViewById(R.id.tv_addr_tip);
        addressFlow = findViewById(R.id.flow);
        priceTypeGroup = findViewById(R.id.group1);
        downPaymentRadio = findViewById(R.id.cb_sf);
        totalPriceRadio = findViewById(R.id.cb_zj);
        priceSeekBar = (DoubleSlideSeekBar) findViewById(R.id.seekBar);
        budgetView = findViewById(R.id.tv_budget);
        houseTypeOne = findViewById(R.id.cb_dj);
        houseTypeTwo = findViewById(R.id.cb_oo);
        houseTypeThree = findViewById(R.id.cb_two);
        houseTypeFour = findViewById(R.id.cb_three);
        houseTypeFive = findViewById(R.id.cb_four);
        houseTypeSix = findViewById(R.id.cb_five);
        confirmButton = findViewById(R.id.tv_confirm);
        budgetTitleView = findViewById(R.id.textDemandBudget);
        // Listeners are attached before the demand is loaded, so the setChecked calls in
        // fillFormFromDemand also run the radio-group handlers.
        setupListeners();
        if (customer != null) {
            nameView.setText(customer.getUserName());
        }
        if (demand != null) {
            // An opened demand counts as edited from the start, so leaving always asks for
            // confirmation.
            dirty = true;
            loadDemand();
        } else {
            // apply the default budget range after a short delay
            priceSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same limits as buying by total price: 100 to 2000 with a default span of
                    // 100-200. The prices stay at 0, so no budget is sent unless a thumb is
                    // dragged.
                    priceSeekBar.setEqual(380);
                    priceSeekBar.setBigValue(maxBudget);
                    priceSeekBar.setSmallValue(minBudget);
                    priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
                    priceStart = 0;
                    priceEnd = 0;
                    updateBudgetRange(rangeMin, rangeMax);
                }
            }, 100L);
        }
    }
    //region 网络请求

    public final void loadDemand() {
        // Fetches the full demand by its id, replaces the intent copy with the parsed response and
        // fills the form from it. A failed call only shows a toast and leaves the form unfilled.
        if (demand == null) {
            return;
        }
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/getPartTimeRequireById/" + demand.getId();
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(final String errmsg) {
                closeLoadDialog();
                AppUtils.showToast(AddDemandActivity.this, errmsg, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    demand = JSON.parseObject(res.getData(), CusDemandEntity.class);
                    fillFormFromDemand();
                } else {
                    AppUtils.showToast(AddDemandActivity.this, res.getErrorInfo(), 2);
                }
                // The loading dialog closes on both branches, and only after the form has been
                // filled.
                closeLoadDialog();
            }
        });
    }

    public final void submitNewDemand() {
        // Creating needs a customer, whose id is sent as ptcId; without one, confirm does nothing.
        if (customer == null) {
            return;
        }

        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePartTimeRequire";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ptcId", customer.getId());
            putAddressParams(jsonObject);
            // Both ends must be non-zero; a range still at its reset value of 0 leaves both price
            // fields out of the request.
            if (priceEnd != 0 && priceStart != 0) {
                jsonObject.put("priceEnd", priceEnd);
                jsonObject.put("priceStart", priceStart);
            }
            // Codes are priceType "2" for total and "1" for down payment, and requireType "2" for
            // buy and "1" for rent. fillFormFromDemand and restoreBudgetFromDemand read them back
            // the same way.
            jsonObject.put("priceType", totalPriceRadio.isChecked() ? "2" : "1");
            jsonObject.put("requireType", buyRadio.isChecked() ? "2" : "1");
            jsonObject.put("houseType", buildHouseTypes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(final String errmsg) {
                closeLoadDialog();
                AppUtils.showToast(AddDemandActivity.this, errmsg, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    AppUtils.showToast(AddDemandActivity.this, "需求新增成功", 2);
                    // When opened from the customer detail screen, that screen is started again
                    // with the customer id instead of a result going back to the caller.
                    if (fromCusDetail) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cId", customer.getId());
                        ActivityNavigator.start(AddDemandActivity.this, CustomDetailActivity.class, bundle);
                    } else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    AppUtils.showToast(AddDemandActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final void updateDemand() {
        // Same body as submitNewDemand plus the demand id, posted to the edit endpoint; it needs
        // both a demand and a customer.
        if (demand == null || customer == null) {
            return;
        }
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/editPartTimeRequire";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ptcId", customer.getId());
            jsonObject.put("id", demand.getId());
            putAddressParams(jsonObject);
            if (priceEnd != 0 && priceStart != 0) {
                jsonObject.put("priceEnd", priceEnd);
                jsonObject.put("priceStart", priceStart);
            }
            jsonObject.put("priceType", totalPriceRadio.isChecked() ? "2" : "1");
            jsonObject.put("requireType", buyRadio.isChecked() ? "2" : "1");
            jsonObject.put("houseType", buildHouseTypes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(final String errmsg) {
                closeLoadDialog();
                AppUtils.showToast(AddDemandActivity.this, errmsg, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    AppUtils.showToast(AddDemandActivity.this, "需求修改成功！", 2);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(AddDemandActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }
    //endregion

    //region 事件监听
    public final void setupListeners() {
        backButton.setOnClickListener(this);
        // Every handler attached below marks the form dirty, including the ones that run because
        // of setChecked calls made in code.
        purposeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dirty = true;
                // Buying: the limits follow the price-type radio. Total price uses 100-2000 with
                // step 20 and a default of 100-200; down payment uses 50-1000 with step 10 and a
                // default of 50-100.
                if (checkedId == R.id.cb_buy) {
                    if (totalPriceRadio.isChecked()) {
                        stepSize = 20;
                        minBudget = 100;
                        maxBudget = 2000;
                        rangeMin = 100;
                        rangeMax = 200;
                        minWidth = 100;
                        priceSeekBar.setEqual(380);
                    } else {
                        stepSize = 10;
                        minBudget = 50;
                        maxBudget = 1000;
                        rangeMin = 50;
                        rangeMax = 100;
                        minWidth = 50;
                        priceSeekBar.setEqual(190);
                    }
                    budgetTitleView.setText("购房预算");
                    priceTypeGroup.setVisibility(View.VISIBLE);
                    priceSeekBar.setBigValue(maxBudget);
                    priceSeekBar.setSmallValue(minBudget);
                    priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
                    priceUnit = "万";
                    priceSeekBar.setRuleUnit(priceUnit);
                } else {
                    // Renting: 100-10000 元 with step 100, a default span of 100-1000 and a minimum
                    // width of 900. The price-type group is hidden with INVISIBLE, so it still
                    // takes up its space in the layout.
                    minBudget = 100;
                    maxBudget = 10000;
                    rangeMin = 100;
                    rangeMax = 1000;
                    stepSize = 100;
                    minWidth = 900;
                    budgetTitleView.setText("租房预算");
                    priceTypeGroup.setVisibility(View.INVISIBLE);
                    priceSeekBar.setBigValue(maxBudget);
                    priceSeekBar.setSmallValue(minBudget);
                    priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
                    priceSeekBar.setEqual(1650);
                    priceUnit = "元";
                    priceSeekBar.setRuleUnit("元");
                }
                // Any change of type drops the user's budget back to unset and draws the default
                // span for the new mode.
                priceStart = 0;
                priceEnd = 0;
                updateBudgetRange(rangeMin, rangeMax);
            }
        });
        addressLayout.setOnClickListener(this);
        priceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dirty = true;
                // Down payment sets limits of 50-1000 and total price sets 100-2000. When rent is
                // checked, the rent step, span and width are kept with those limits.
                if (checkedId == R.id.cb_sf) {
                    minBudget = 50;
                    maxBudget = 1000;
                    if (rentRadio.isChecked()) {
                        stepSize = 100;
                        rangeMin = 100;
                        rangeMax = 1000;
                        minWidth = 900;
                    } else {
                        stepSize = 10;
                        rangeMin = 50;
                        rangeMax = 100;
                        minWidth = 50;
                    }
                    priceSeekBar.setEqual(190);
                } else {
                    minBudget = 100;
                    maxBudget = 2000;
                    if (rentRadio.isChecked()) {
                        stepSize = 100;
                        rangeMin = 100;
                        rangeMax = 1000;
                        minWidth = 900;
                    } else {
                        stepSize = 20;
                        rangeMin = 100;
                        rangeMax = 200;
                        minWidth = 100;
                    }
                    priceSeekBar.setEqual(380);
                }
                priceSeekBar.setBigValue(maxBudget);
                priceSeekBar.setSmallValue(minBudget);
                priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
                priceStart = 0;
                priceEnd = 0;
                updateBudgetRange(rangeMin, rangeMax);
            }
        });
        priceSeekBar.setOnRangeListener(new com.ralravik.customer.widget.DoubleSlideSeekBar.OnRangeListener() {

            @Override
            public void onMinChanged(float minValue, float lenValue) {
                dirty = true;
                // The thumb's value is compared with the current end, and the end moves only by
                // whole steps. Example with rangeMin 100, rangeMax 200, step 20 and minWidth 100:
                // a drag to 147 gives count floor(47/20) = 2 and rangeMin 140, but 200 - 140 <
                // 100, so it is pushed back to 100.
                if (Math.abs(rangeMin - minValue) >= stepSize) {
                    int count = (int) Math.floor((Math.abs(minValue - rangeMin)) / stepSize);
                    if (rangeMin > minValue) {
                        rangeMin -= stepSize * count;
                    } else {
                        rangeMin += stepSize * count;
                    }
                    // Keeps the lower end inside the bounds. If the span then falls below
                    // minWidth, the lower end is set minWidth below rangeMax.
                    if (rangeMin < minBudget) {
                        rangeMin = minBudget;
                    }
                    if (rangeMax - rangeMin < minWidth) {
                        rangeMin = rangeMax - minWidth;
                    }
                }
                // Any callback, even one smaller than a full step, marks the budget as chosen, so
                // it will be sent.
                priceStart = rangeMin;
                priceEnd = rangeMax;
                // A "+" suffix shows that the top is open-ended once the upper end has reached
                // maxBudget.
                budgetView.setText(rangeMin + "-" + rangeMax + priceUnit + (rangeMax >= maxBudget ? "+" : ""));
            }

            @Override
            public void onMaxChanged(float maxValue, float lenValue) {
                dirty = true;
                // Example with rangeMin 100, rangeMax 200, step 20 and maxBudget 2000: a drag to
                // 263 moves up floor(63/20) = 3 steps to 260. A drag down to 163 gives 180, which
                // the minimum width of 100 then raises back to 200.
                if (Math.abs(rangeMax - maxValue) >= stepSize) {
                    int count = (int) Math.floor((Math.abs(maxValue - rangeMax)) / stepSize);
                    if (rangeMax > maxValue) {
                        rangeMax -= stepSize * count;
                    } else {
                        rangeMax += stepSize * count;
                    }
                    // Caps the upper end at maxBudget. If the span then falls below minWidth, the
                    // upper end is set minWidth above rangeMin.
                    if (rangeMax >= maxBudget) {
                        rangeMax = maxBudget;
                    }
                    if (rangeMax - rangeMin < minWidth) {
                        rangeMax = rangeMin + minWidth;
                    }
                }
                priceStart = rangeMin;
                priceEnd = rangeMax;
                budgetView.setText(rangeMin + "-" + rangeMax + priceUnit + (rangeMax >= maxBudget ? "+" : ""));
            }
        });
        houseTypeOne.setOnCheckedChangeListener(this);
        houseTypeTwo.setOnCheckedChangeListener(this);
        houseTypeThree.setOnCheckedChangeListener(this);
        houseTypeFour.setOnCheckedChangeListener(this);
        houseTypeFive.setOnCheckedChangeListener(this);
        houseTypeSix.setOnCheckedChangeListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Shared by the six house-type boxes; it only records that the form has changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dirty = true;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            back();
        } else if (id == R.id.cl_addr) {
            openAreaSelector();
        } else if (id == R.id.tv_confirm) {
            // Confirm validates first, then creates or edits depending on whether a demand was
            // passed in.
            if (!validateInput()) {
                return;
            }
            if (demand == null) {
                submitNewDemand();
            } else {
                updateDemand();
            }
        }
    }

    public final void openAreaSelector() {
        // Passes the current city and code map so the picker can show the existing choice; its
        // answer arrives in onActivityResult under areaRequestCode.
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectCity", selectedCity);
        bundle.putSerializable("selectCode", selectCodeMap);
        ActivityNavigator.startForResult(this, NewAddIntentionAreaActivity.class, bundle, areaRequestCode);
    }

    public final boolean validateInput() {
        // Only the demand type and at least one area tag are required; the budget and the house
        // types may stay empty.
        if (!buyRadio.isChecked() && !rentRadio.isChecked()) {
            AppUtils.showToast(AddDemandActivity.this, "请选择需求类型", 2);
            return false;
        }
        if (addressFlow.getChildCount() < 1) {
            AppUtils.showToast(AddDemandActivity.this, "请选择意向地段", 2);
            return false;
        }
        return true;
    }

    //endregion
    //region 工具方法
    public final void addAddressTag(String addressName, final String tagTag) {
        // Inflates one removable tag into addressFlow. tagTag must be "key-townCode" matching a
        // selectedTowns entry, or the close button finds nothing to remove.
        View addressTag = LayoutInflater.from(this).inflate(R.layout.item_demand_addr_tag, addressFlow, false);
        TextView tvTag = addressTag.findViewById(R.id.tv_tag);
        tvTag.setText(addressName);
        ImageView ivClose = addressTag.findViewById(R.id.close);
        // tag holds "areaKey-townCode" to find the entry to remove
        ivClose.setTag(tagTag);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The close handler removes the first town whose key and code both match the tag,
                // drops the key from both maps once its list is empty, and rebuilds every tag from
                // scratch.
                for (String key : selectedTowns.keySet()) {
                    if (selectedTowns.get(key) == null || selectedTowns.get(key).size() <= 0) {
                        continue;
                    }
                    for (CityBean bean : selectedTowns.get(key)) {
                        // Part 0 of the tag is the selectedTowns key and part 1 is the town code.
                        String[] arr = v.getTag().toString().split("-");
                        if (key.equals(arr[0]) && bean.getCode().equals(arr[1])) {
                            selectedTowns.get(key).remove(bean);
                            if (selectedTowns.get(key).size() == 0) {
                                selectedTowns.remove(key);
                                selectedCodes.remove(key);
                            }
                            buildAddressTags();
                            // Returning right after the removal ends both for-each loops, which
                            // could otherwise throw ConcurrentModificationException on the changed
                            // list or map.
                            return;
                        }
                    }
                }
            }
        });
        addressFlow.addView(addressTag);
    }

    public final void buildAddressTags() {
        // Entries are joined with ";". Key "0" stands for the whole city and gives the code
        // "cityCode-0" and the name "city-不限". Any other key is looked up with findCity, giving
        // "cityCode-key-townCode" and "city-keyName-townName". Example: city C with key K holding
        // towns T1 and T2 gives "C-K-T1;C-K-T2".
        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        addressFlow.removeAllViews();
        addressFlow.setVerticalPadding(10);
        for (String townCode : selectedTowns.keySet()) {
            ArrayList<String> towns = new ArrayList<>();
            if (selectedTowns.get(townCode) == null || selectedTowns.get(townCode).size() <= 0) {
                continue;
            }
            for (CityBean bean : selectedTowns.get(townCode)) {
                towns.add(bean.getCode());
                // The separator is decided by nameBuffer alone; both buffers grow on every town,
                // so their entries stay aligned.
                if (!TextUtils.isEmpty(nameBuffer.toString())) {
                    nameBuffer.append(";");
                    codeBuffer.append(";");
                }
                if ("0".equals(townCode)) {
                    addAddressTag(selectedCity.getName() + "不限", "0-" + bean.getCode());
                    nameBuffer.append(selectedCity.getName());
                    nameBuffer.append("-");
                    nameBuffer.append("不限");
                    codeBuffer.append(selectedCity.getCode());
                    codeBuffer.append("-");
                    codeBuffer.append("0");
                } else {
                    // Every non-"0" key is expected to resolve to a city through CityDataManager,
                    // since its name is used directly.
                    CityBean townBean = CityDataManager.getInstance().findCity(this, townCode);
                    addAddressTag(selectedCity.getName() + townBean.getName() + bean.getName(), townBean.getCode() + "-" + bean.getCode());
                    nameBuffer.append(selectedCity.getName());
                    nameBuffer.append("-");
                    nameBuffer.append(townBean.getName());
                    nameBuffer.append("-");
                    nameBuffer.append(bean.getName());
                    codeBuffer.append(selectedCity.getCode());
                    codeBuffer.append("-");
                    codeBuffer.append(townCode);
                    codeBuffer.append("-");
                    codeBuffer.append(bean.getCode());
                }
            }
            if (towns.size() > 0) {
                selectedCodes.put(townCode, towns);
            }
        }
        purposeAreaCode = codeBuffer.toString();
        purposeAreaName = nameBuffer.toString();
        // With no tags left, the whole selection is reset to new empty maps, selectCodeMap
        // included, so the next picker launch starts empty and the tip shows again.
        if (addressFlow.getChildCount() == 0) {
            selectedCity = null;
            selectedCodes = new LinkedHashMap<>();
            selectedTowns = new LinkedHashMap<>();
            selectCodeMap = new LinkedHashMapSerializable();
            addressFlow.setVisibility(View.GONE);
            addressTipView.setVisibility(View.VISIBLE);
        } else {
            addressFlow.setVisibility(View.VISIBLE);
            addressTipView.setVisibility(View.GONE);
        }
    }

    public final void fillFormFromDemand() {
        // Checking a radio here runs the group listeners, which reset the budget to defaults.
        // restoreBudgetFromDemand runs afterwards so the stored range overwrites them.
        if (demand == null || customer == null) {
            return;
        }
        nameView.setText(customer.getUserName());
        if ("1".equals(demand.getRequireType())) {
            rentRadio.setChecked(true);
        } else {
            buyRadio.setChecked(true);
        }
        if (!StringUtils.isEmpty(demand.getCityName())) {
            // Fields from the looked-up city are copied straight into selectedCity; the letter is
            // the first character of its name spelling, or "" when that is empty.
            CityBean bean = CityDataManager.getInstance().findCityByName(this, demand.getCityName());
            if (selectedCity == null) {
                selectedCity = new SelectCityEntity();
            }
            selectedCity.setCode(bean.getCode());
            selectedCity.setName(bean.getName());
            selectedCity.setSubCities(bean.getSubCities());
            selectedCity.setParentCode(bean.getParentCode());
            selectedCity.setLetter(TextUtils.isEmpty(bean.getNameSpell()) ? "" : bean.getNameSpell().substring(0, 1));
            if (!StringUtils.isEmpty(demand.getPurposeAreaCode())) {
                if (selectedTowns == null) {
                    selectedTowns = new LinkedHashMap<>();
                }
                // Reads the format that buildAddressTags writes. "city-0" adds a whole-city 不限
                // entry under key "0"; "city-key-code" adds that town under the key, and a code of
                // "0" means 不限 within the key. Example: "C-K-0" gives key K holding a 不限 town
                // whose parent is C.
                String[] areas = demand.getPurposeAreaCode().split(";");
                for (String area : areas) {
                    String[] arr = area.split("-");
                    // A malformed entry throws inside this try and is only logged; the remaining
                    // entries still load.
                    try {
                        if ("0".equals(arr[1])) {
                            CityBean cityBean = new CityBean();
                            cityBean.setName("不限");
                            cityBean.setCode("0");
                            cityBean.setParentCode(arr[0]);
                            // An existing list for the key is appended to, so several towns under
                            // one key stay together.
                            if (selectedTowns.containsKey(arr[1]) && selectedTowns.get(arr[1]) != null) {
                                selectedTowns.get(arr[1]).add(cityBean);
                            } else {
                                List<CityBean> list = new ArrayList<>();
                                list.add(cityBean);
                                selectedTowns.put(arr[1], list);
                            }
                        } else {
                            CityBean town = new CityBean();
                            if ("0".equals(arr[2])) {
                                town.setName("不限");
                                town.setCode("0");
                                town.setParentCode(arr[0]);
                            } else {
                                town = CityDataManager.getInstance().findCity(this, arr[2]);
                            }
                            if (selectedTowns.containsKey(arr[1]) && selectedTowns.get(arr[1]) != null) {
                                selectedTowns.get(arr[1]).add(town);
                            } else {
                                List<CityBean> list = new ArrayList<>();
                                list.add(town);
                                selectedTowns.put(arr[1], list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // selectedCodes is refilled by buildAddressTags from selectedTowns, then wrapped in
        // selectCodeMap for the next picker launch.
        selectedCodes.clear();
        if (selectedCity != null && selectedTowns != null && selectedTowns.size() > 0) {
            buildAddressTags();
            selectCodeMap.setMap(selectedCodes);
        }
        restoreBudgetFromDemand();
        checkHouseTypes();
    }

    public final void updateBudgetRange(double min, double max) {
        // Moves both thumbs and truncates the values to ints. Unlike the drag callbacks, it never
        // adds the "+" suffix and leaves priceStart and priceEnd alone.
        priceSeekBar.setRange(min, max);
        priceSeekBar.postInvalidate();
        rangeMin = (int) min;
        rangeMax = (int) max;
        budgetView.setText(rangeMin + "-" + rangeMax + priceUnit);
    }

    public final void restoreBudgetFromDemand() {
        // A stored end of 0 falls back to the default for its mode: 100-200 for total price,
        // 50-150 for down payment and 100-1000 for rent.
        int tempMin = 100;
        int tempMax = 1000;
        if ("2".equals(demand.getRequireType())) {
            if ("2".equals(demand.getPriceType())) {
                minBudget = 100;
                maxBudget = 2000;
                totalPriceRadio.setChecked(true);
                stepSize = 20;
                priceSeekBar.setEqual(380);
                tempMax = 200;
            } else {
                minBudget = 50;
                maxBudget = 1000;
                downPaymentRadio.setChecked(true);
                stepSize = 10;
                priceSeekBar.setEqual(190);
                tempMin = 50;
                tempMax = 150;
            }
            budgetTitleView.setText("购房预算");
            priceTypeGroup.setVisibility(View.VISIBLE);
            priceSeekBar.setBigValue(maxBudget);
            priceSeekBar.setSmallValue(minBudget);
            // setMinXYWidth uses rangeMax and rangeMin as they stand at this point, before the
            // stored range is applied below.
            priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
            priceUnit = "万";
            priceSeekBar.setRuleUnit(priceUnit);
        } else {
            minBudget = 100;
            maxBudget = 10000;
            stepSize = 100;
            budgetTitleView.setText("租房预算");
            priceTypeGroup.setVisibility(View.INVISIBLE);
            priceSeekBar.setBigValue(maxBudget);
            priceSeekBar.setSmallValue(minBudget);
            priceSeekBar.setMinXYWidth(rangeMax - rangeMin);
            priceSeekBar.setEqual(1650);
            priceUnit = "元";
            priceSeekBar.setRuleUnit("元");
        }
        // Both price strings must parse as numbers, and any fraction is dropped. Example: buying
        // by total with priceStart "0" and priceEnd "300" shows 100-300. priceStart stays 0,
        // though, so the budget is only sent if a thumb is moved.
        priceStart = (int) Double.parseDouble(demand.getPriceStart());
        priceEnd = (int) Double.parseDouble(demand.getPriceEnd());
        updateBudgetRange(priceStart == 0 ? tempMin : Double.parseDouble(demand.getPriceStart()),
                priceEnd == 0 ? tempMax : Double.parseDouble(demand.getPriceEnd()));
    }

    public final void checkHouseTypes() {
        // Checks one box for each code "1" to "6" in the comma-separated list; any other code
        // matches no case and is ignored. Boxes are only ever checked here, never cleared.
        String[] houseTypes = demand.getHouseType().split(",");
        if (houseTypes.length > 0) {
            for (String houseType : houseTypes) {
                switch (houseType) {
                    case "1":
                        houseTypeOne.setChecked(true);
                        break;
                    case "2":
                        houseTypeTwo.setChecked(true);
                        break;
                    case "3":
                        houseTypeThree.setChecked(true);
                        break;
                    case "4":
                        houseTypeFour.setChecked(true);
                        break;
                    case "5":
                        houseTypeFive.setChecked(true);
                        break;
                    case "6":
                        houseTypeSix.setChecked(true);
                        break;
                }
            }
        }
    }

    public final void back() {
        // Leaves at once when nothing was edited. Otherwise a dialog appears in which the left
        // button leaves and the right one keeps editing.
        if (dirty) {
            CommonDialog.Builder builder = new CommonDialog.Builder(AddDemandActivity.this);
            builder.setTitle("温馨提示");
            builder.setTitleBold(true);
            builder.setMessage("已输入内容将不会被保留，\n确定返回？");
            builder.setLeftText("确定返回");
            builder.setRightText("继续编辑");
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            CommonDialog commonDialog = builder.build();
            commonDialog.show();
        } else {
            finish();
        }
    }

    public final String buildHouseTypes() {
        // Joins the codes of the checked boxes in order, with commas; for example, boxes two and
        // four give "2,4". The trailing comma is cut off, and no checked box gives "".
        StringBuilder sb = new StringBuilder();
        if (houseTypeOne.isChecked()) {
            sb.append("1").append(",");
        }
        if (houseTypeTwo.isChecked()) {
            sb.append("2").append(",");
        }
        if (houseTypeThree.isChecked()) {
            sb.append("3").append(",");
        }
        if (houseTypeFour.isChecked()) {
            sb.append("4").append(",");
        }
        if (houseTypeFive.isChecked()) {
            sb.append("5").append(",");
        }
        if (houseTypeSix.isChecked()) {
            sb.append("6").append(",");
        }
        if (StringUtils.isEmpty(sb.toString())) {
            return "";
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public final void putAddressParams(JSONObject jsonObject) throws JSONException {
        // The joined area strings are always added. The province is the selected city's parent
        // code, and its name is found by looking that code up.
        jsonObject.put("purposeAreaCode", purposeAreaCode);
        jsonObject.put("purposeAreaName", purposeAreaName);

        // With no city, or a city without a parent code, both province fields are sent as empty
        // strings.
        if (selectedCity == null || TextUtils.isEmpty(selectedCity.getParentCode())) {
            jsonObject.put("provinceCode", "");
            jsonObject.put("provinceName", "");
            return;
        }
        jsonObject.put("provinceCode", StringUtils.isEmpty(selectedCity.getParentCode()) ? "" : selectedCity.getParentCode());

        CityBean cityBean = CityDataManager.getInstance().findCity(this, selectedCity.getParentCode());
        jsonObject.put("provinceName", StringUtils.isEmpty(cityBean.getName()) ? "" : cityBean.getName());
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the area picker counts. selectedTowns is replaced by the
        // returned map, or kept as it was when none came back, and the tags are rebuilt only for a
        // non-empty choice.
        if (resultCode == RESULT_OK && requestCode == areaRequestCode) {
            if (data == null) {
                return;
            }
            dirty = true;
            selectedCodes.clear();
            selectedCity = (SelectCityEntity) data.getSerializableExtra("selectCity");
            LinkedHashMapSerializable codes = (LinkedHashMapSerializable) data.getSerializableExtra("selectTown");
            if (codes != null) {
                selectedTowns = codes.getMap();
            }
            if (selectedCity != null && selectedTowns != null && selectedTowns.size() > 0) {
                buildAddressTags();
                selectCodeMap.setMap(selectedCodes);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button goes through the same unsaved-changes check as the toolbar
        // button.
        back();
    }
}
