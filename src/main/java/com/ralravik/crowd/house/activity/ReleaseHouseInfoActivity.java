/*
 * Runs a form for publishing a new property listing or editing an existing one, chosen by the
 * isEdit extra: "1" or "2" means edit, and anything else, null included, means new. onCreate reads
 * prefilled values in edit mode or starts loading phone region codes in new mode, registers a
 * receiver through which a picked building, floor and house arrive, builds the views in initView,
 * and then asks the server through checkRsTypeInfo whether the chosen listing type may be
 * published. Each selectable row opens a dictionary-backed bottom sheet whose choice is kept
 * twice, as display text in a TextView and as a numeric value in a matching int field; the two are
 * paired into one JSON object on submit. The submit button runs required-field checks that stop at
 * the first gap, then posts saveEntrust for a new listing or updateHouseInfo for an edit. rsType
 * (1 rent, 2 sale, 3 both) decides which rent and sale rows are shown, checked and sent.
 */
package com.ralravik.crowd.house.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.db.DictBean;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.CommonAttributeEntity;
import com.ralravik.crowd.house.entity.HouseDetailFhInfo;
import com.ralravik.crowd.house.entity.HouseFhInfo;
import com.ralravik.crowd.house.entity.OwnerListEntity;
import com.ralravik.crowd.house.entity.SeachCommunity;
import com.ralravik.crowd.house.view.OwnerTelView;
import com.ralravik.customer.entity.PhoneCodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AreaCodeAdapter;
import unnamed.BottomSheetInflater;
import unnamed.CityDataManager;
import unnamed.CommonDialog;
import unnamed.DictRepository;
import unnamed.EmptyCheckUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.ActivityNavigator;
import unnamed.OnDictSelectedListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import unnamed.UrlConfig;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so every tappable row registered in initView is dispatched
 * through onClick by view id, and OwnerTelView.OwnerTelCallback so a tap on a phone row's area
 * code reaches onAreaCodeClick.
 */
public class ReleaseHouseInfoActivity extends BaseActivity implements View.OnClickListener, OwnerTelView.OwnerTelCallback {

    /**
     * Title-bar views bound in initView; submitButton is enabled or disabled by the server's
     * answer in checkRsTypeInfo, so a refused listing type blocks submission.
     */
    public TextView submitButton;
    public ImageView backButton;
    public TextView titleText;
    public ImageView closeIcon;
    public TextView ruleText;
    public RelativeLayout tipLayout;

    /**
     * Type selector block; the radio group's listener sets rsType and the row visibility, and in
     * edit mode this whole block is hidden so rsType keeps the value passed in the intent.
     */
    public LinearLayout baseLayout;
    public RadioGroup houseTypeGroup;
    public RadioButton saleRadio;
    public RadioButton rentRadio;
    public RadioButton mixedRadio;
    public View typeDivider;

    /**
     * Location rows; they are shown and required only in new mode, since an edited listing keeps
     * its existing location.
     */
    public ConstraintLayout regionLayout;
    public ConstraintLayout buildingLayout;
    public ConstraintLayout roomNumberLayout;

    public TextView regionText;
    public TextView buildingNameText;
    public TextView roomNumberText;

    /**
     * Building, floor and house ids and names are written by HouseAddReceiver; buildingId and
     * houseId are cleared again in onActivityResult when a different community is chosen, because
     * the old house belonged to the previous community.
     */
    public String lupanFlag,buildingId,floorId,houseId;
    public String buildingName,floorName,houseName;

    /**
     * roomLayout is visible only while the property type name equals 住宅; the submit checks on the
     * five room counts run only while it is visible.
     */
    public ConstraintLayout roomLayout;
    public EditText roomEdit;
    public EditText hallEdit;
    public EditText bathroomEdit;
    public EditText kitchenEdit;
    public EditText balconyEdit;
    public ConstraintLayout propertyTypeLayout;
    public TextView propertyTypeText;
    public ConstraintLayout orientationLayout;
    public TextView orientationText;
    /**
     * buildAreaText is a TextView rather than an EditText, so its value comes from loadFhInfo or
     * the edit extras and is not typed by the user.
     */
    public ConstraintLayout areaLayout;
    public TextView buildAreaText;
    public EditText indoorAreaEdit;
    public EditText giveAreaEdit;
    public ConstraintLayout fitmentLayout;
    public TextView fitmentText;
    public ConstraintLayout presentStatusLayout;
    public TextView presentStatusText;
    public ConstraintLayout certificateLayout;
    public TextView certificateText;

    /**
     * Rent rows are shown for rsType 1 and 3 and hidden for 2; the rent-mode text can only ever
     * hold 整租, because the sheet resets any choice to it.
     */
    public ConstraintLayout rentModeLayout;
    public TextView rentModeText;
    public ConstraintLayout paymentLayout;
    public ConstraintLayout firstPaymentLayout;
    public TextView firstPaymentText;

    /**
     * rentPriceEdit and salePriceEdit share decimalFilter, which limits them to eight characters
     * and two decimal places.
     */
    public ConstraintLayout paymentWayLayout;
    public TextView paymentWayText;
    public EditText rentPriceEdit;
    public ConstraintLayout salePriceLayout;
    public EditText salePriceEdit;

    /**
     * Contact section; in edit mode it is hidden, its checks in onClick are skipped and
     * updateHouseInfo sends none of its fields.
     */
    public LinearLayout contactLayout;
    public ConstraintLayout linkManLayout;
    public TextView linkManText;
    public ConstraintLayout nameLayout;
    public EditText surnameEdit;
    public EditText nameEdit;
    public ConstraintLayout credentialsTypeLayout;
    public TextView credentialsTypeText;
    public EditText credentialsNumberEdit;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public ConstraintLayout propertyCertLayout;
    public EditText fcz1Edit;
    public ConstraintLayout houseNumberLayout;
    public EditText houseNumberEdit;

    /**
     * Holds OwnerTelView rows; saveEntrust and the submit checks walk its children and cast each
     * to OwnerTelView, so nothing else may be added to it.
     */
    public LinearLayout phoneContainer;

    /** 1 出租  2 出售  3 租售 */
    public int rsType = 0;

    /**
     * Mode switch read once in onCreate; "1" or "2" selects edit mode and also picks which refresh
     * event updateHouseInfo posts after a successful save.
     */
    public String isEdit;

    /**
     * Community id and name come from the SearchBuildingActivity result; the region names and
     * codes below are written both by that result and by the region picker, so whichever happened
     * last wins.
     */
    public String communityName;
    public String communityId;
    public String cityName;
    public String areaName;
    public String placeName;

    /**
     * Region codes; cityCode and placeCode are also passed to the detail screen opened after
     * saveEntrust succeeds.
     */
    public String cityCode;
    public String areaCode;
    public String placeCode;

    /**
     * Community handed to BuildingListActivity; if still null when the room row is tapped it is
     * created from communityName and communityId.
     */
    public SeachCommunity community;

    /** 整租/合租 */
    public List<String> rentModes = new ArrayList<>();

    /**
     * Filled by loadRegionCode, type 1 into mobilePhoneCodes and type 2 into fixedPhoneCodes;
     * showPhoneTypeSheet hands one of them to the list adapter depending on the selected phone
     * type.
     */
    public List<PhoneCodeEntity> mobilePhoneCodes;
    public List<PhoneCodeEntity> fixedPhoneCodes;
    /**
     * Set true only after the type 2 request succeeds, which itself runs only after a successful
     * type 1 request; any failure in either step sets it false so the next area-code tap reloads
     * both.
     */
    public boolean regionLoaded = false;

    /**
     * Display strings taken from the intent extras in edit mode and copied into the views in
     * initView.
     */
    public String roomValue,hallValue,bathroomValue,kitchenValue,balconyValue,orientationName,buildAreaValue,indoorAreaValue,giveAreaValue,fitmentName,presentStatusName,certificateStatusName,rentEntrustName,saleEntrustName,paymentWayName,houseIdValue,fcz1Value,houseNumberValue;
    /**
     * Code strings from the edit extras; initView parses each into the matching int value, using
     * -1 when the code is empty.
     */
    public String orientationCode,fitmentCode,presentStatusCode,certificateStatusCode,rentEntrustCode,saleEntrustCode,paymentWayCode;

    /**
     * Numeric halves of each chosen dictionary item; on submit each is paired with its view's text
     * in a CommonAttributeEntity. A value never chosen stays at the Java default of 0.
     */
    public int propertyTypeValue;
    public int orientationValue;
    public int fitmentValue;
    public int presentStatusValue;
    public int certificateStatusValue;
    public int firstPaymentValue;
    public int paymentWayValue;
    public int linkManTypeValue;
    public int credentialsTypeValue;

    /**
     * One InputFilter instance shared by the indoor area, given area, sale price and rent price
     * fields.
     */
    public InputFilter decimalFilter;
    /**
     * Levels picked in the region picker; their codes are passed to SearchBuildingActivity so the
     * building search can be narrowed to that region.
     */
    public CityBean province,city,district;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public HouseAddReceiver houseAddReceiver;

    /**
     * Registers the receiver for HSL_HOUSE_ADD; RECEIVER_NOT_EXPORTED keeps broadcasts from other
     * apps from reaching it.
     */
    public final void registerHouseAddReceiver(){
        //创建BroadcastReceiver
        houseAddReceiver = new HouseAddReceiver();
        //配置广播接收器
        IntentFilter intentFilter = new IntentFilter(HSL_HOUSE_ADD);
        intentFilter.addAction(HSL_HOUSE_ADD);
        //注册广播接收器
        ContextCompat.registerReceiver(this, houseAddReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Action name that a sender must use for its broadcast to reach HouseAddReceiver.
     */
    public static final String HSL_HOUSE_ADD = "HOUSE_ADD";

    /**
     * Receives the building, floor and house picked on another screen as string extras, and either
     * blocks the pick with a dialog or displays it and loads the house details.
     */
    public class HouseAddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the action again, since onReceive is called for any intent matched by the
            // filter.
            if (HSL_HOUSE_ADD.equals(intent.getAction())) {
                // All ids and names are stored before the lupanFlag check, so they are overwritten
                // even when the pick is then rejected with the dialog.
                lupanFlag = intent.getStringExtra("isLupan");
                buildingId = intent.getStringExtra("dgId");
                houseId = intent.getStringExtra("fhId");
                floorId = intent.getStringExtra("lcId");

                buildingName = intent.getStringExtra("dgName");
                floorName = intent.getStringExtra("lcName");
                houseName = intent.getStringExtra("fhName");

                // A lupanFlag of "2" shows a dialog saying the house already exists in the system
                // and cannot be entered; the room text is left unchanged and no details are
                // loaded.
                if(!TextUtils.isEmpty(lupanFlag) && lupanFlag.equals("2")){
                    CommonDialog.Builder builder = new CommonDialog.Builder(ReleaseHouseInfoActivity.this);
                    builder.setTitle("该房源在系统已存在");
                    builder.setTitleBold(true);
                    builder.setMessage("该房源在系统已存在，暂不支持录入，如有疑问请联系安居宝经纪人");
                    builder.setLeftText("我知道了");
                    builder.setRightText("联系客服");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();

                            // Right button dismisses the dialog and dials the support number
                            // through AppUtils.callPhone.
                            AppUtils.callPhone(ReleaseHouseInfoActivity.this, "400-000-0000");
                        }
                    });

                    Dialog dialog = builder.build();

                    // The broadcast can arrive while the activity is closing; showing a dialog
                    // then can fail because the window is going away, so it is skipped.
                    if(!ReleaseHouseInfoActivity.this.isFinishing()) {
                        dialog.show();
                    }
                }else{
                    // Details are fetched only when a house id came with the broadcast; the names
                    // are shown either way.
                    if(!TextUtils.isEmpty(houseId)){
                        loadFhInfo();
                    }

                    // Shows the three names separated by two spaces, for example building A, floor
                    // 3 and house 301 give "A  3  301"; the submit check only tests that this text
                    // is non-empty.
                    roomNumberText.setText(buildingName+"  "+floorName+"  "+houseName);
                }
            }
        }
    }

    /**
     * The order matters: the intent is read before initView because initView branches on isEdit
     * and rsType, and checkRsTypeInfo runs last because in new mode rsType gets its default of 2
     * inside initView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_house_info);

        // Dark status-bar text and SOFT_INPUT_ADJUST_RESIZE with keyboardEnable, so the window
        // resizes when the keyboard opens and lower form fields can be scrolled into view.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.fffafafa)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();

        // Edit mode needs no region-code preload here; the phone row sits in the contact section,
        // which is hidden in edit mode.
        isEdit = getIntent().getStringExtra("isEdit");
        if (!TextUtils.isEmpty(isEdit) && (isEdit.equals("1") || isEdit.equals("2"))) {
            roomValue = getIntent().getStringExtra("roomStr");
            hallValue = getIntent().getStringExtra("hallStr");
            bathroomValue = getIntent().getStringExtra("bathroomStr");
            kitchenValue = getIntent().getStringExtra("kitchenStr");
            balconyValue = getIntent().getStringExtra("balconyStr");
            orientationName = getIntent().getStringExtra("orientationStr");
            buildAreaValue = getIntent().getStringExtra("buildAreaStr");
            indoorAreaValue = getIntent().getStringExtra("indoorAreaStr");
            giveAreaValue = getIntent().getStringExtra("giveAreaStr");
            fitmentName = getIntent().getStringExtra("fitmentStr");
            presentStatusName = getIntent().getStringExtra("presentStatusStr");
            certificateStatusName = getIntent().getStringExtra("certificateStatusStr");
            rentEntrustName = getIntent().getStringExtra("rentEntrustStr");
            saleEntrustName = getIntent().getStringExtra("saleEntrustStr");
            paymentWayName = getIntent().getStringExtra("paymentWayStr");
            houseIdValue = getIntent().getStringExtra("fhIdStr");
            getIntent().getStringExtra("fczTypeStr");
            fcz1Value = getIntent().getStringExtra("fcz1Str");
            houseNumberValue = getIntent().getStringExtra("houseNumberStr");

            orientationCode = getIntent().getStringExtra("orientationCode");
            fitmentCode = getIntent().getStringExtra("fitmentCode");
            presentStatusCode = getIntent().getStringExtra("presentStatusCode");
            certificateStatusCode = getIntent().getStringExtra("certificateStatusCode");
            rentEntrustCode = getIntent().getStringExtra("rentEntrustCode");
            saleEntrustCode = getIntent().getStringExtra("saleEntrustCode");
            paymentWayCode = getIntent().getStringExtra("paymentWayCode");

            // The listing type comes as an int under the key rsTypeStr with default 0; with 0 none
            // of the rsType branches in initView match, so the rent and sale rows keep their
            // layout visibility.
            rsType = getIntent().getIntExtra("rsTypeStr",0);
        }else {
            // New mode starts loading mobile codes at once; the type 1 success chains the type 2
            // request with a null row, so both lists are ready before the user taps an area code
            // and no sheet opens by itself.
            loadRegionCode(1, null);
        }

        registerHouseAddReceiver();

        // Runs after the receiver is registered and the extras are stored; initView reads rsType
        // and the stored values.
        initView();

        // Checks the type set during initView: in new mode rsType 2, in edit mode the value from
        // the intent.
        checkRsTypeInfo();
    }

    /**
     * Strips trailing zeros after a decimal point and then a dangling point. Examples: "50.00"
     * becomes "50." and then "50"; "12.50" becomes "12.5"; "0.0" becomes "0"; "100" has no point
     * and is returned unchanged. An empty string returns null.
     */
    public static String trimTrailingZeros(String originStr) {
        // Empty input returns null instead of a string.
        if (originStr.isEmpty()) {
            return null;
        } else if (originStr.indexOf(".") > 0) {
            // 如果原始字符串包含“.”，则直接截取掉末尾的0
            originStr = originStr.replaceAll("0+?$", "");
            // 最终可能出现类似“50.”格式，因此需要再次裁剪
            originStr = originStr.replaceAll("[.]$", "");
        }
        // The point check uses indexOf > 0, so a string that starts with the point, such as ".50",
        // is returned as it is.
        return originStr;
    }

    /**
     * Posts houseId to queryFhInfo and copies the returned house's areas, room counts and property
     * type into the form. Network errors are ignored and parse failures are only printed, so the
     * form keeps what it had.
     */
    public final void loadFhInfo() {
        Map<String, Object> reqParamMap = new HashMap<>();
        // The id goes into the JSON body as a string.
        reqParamMap.put("fhId", houseId + "");

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/entrust/queryFhInfo";
        HttpClient.getInstance().post(url, JSON.toJSONString(reqParamMap), true, new HttpResCallback(this, url, reqParamMap) {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // Only a successful response is parsed; a failed one leaves the form unchanged
                // without a message.
                if (httpRes.isSuccess()) {
                    try {
                        // The payload nests the house under getFh(); a response without it leaves
                        // fhInfo null and nothing is filled.
                        HouseDetailFhInfo houseDetailFhInfo = JSON.parseObject(httpRes.getData(), HouseDetailFhInfo.class);
                        HouseFhInfo fhInfo = houseDetailFhInfo.getFh();

                        if (fhInfo != null) {
                            // A zero area is shown as blank so the field reads as not entered: a
                            // value of 0.0 becomes "0.0", trimTrailingZeros turns it into "0", and
                            // the field is cleared.
                            if (trimTrailingZeros(fhInfo.getBuildArea()+"").equals("0")) {
                                buildAreaText.setText("");
                            } else {
                                buildAreaText.setText(trimTrailingZeros(fhInfo.getBuildArea()+""));
                            }

                            if (trimTrailingZeros(fhInfo.getIndoorArea()+"").equals("0")) {
                                indoorAreaEdit.setText("");
                            } else {
                                indoorAreaEdit.setText(trimTrailingZeros(fhInfo.getIndoorArea()+""));
                            }

                            if (trimTrailingZeros(fhInfo.getGiveArea()+"").equals("0")) {
                                giveAreaEdit.setText("");
                            } else {
                                giveAreaEdit.setText(trimTrailingZeros(fhInfo.getGiveArea()+""));
                            }

                            // Room counts are shown as the string form of whatever the getters
                            // return.
                            roomEdit.setText(fhInfo.getRoom()+"");
                            hallEdit.setText(fhInfo.getHall()+"");
                            bathroomEdit.setText(fhInfo.getBathroom()+"");
                            kitchenEdit.setText(fhInfo.getKitchen()+"");
                            balconyEdit.setText(fhInfo.getBalcony()+"");

                            // The property type is applied only when its name is non-empty; the
                            // value field is set together with the text so the pair sent on submit
                            // matches.
                            if(fhInfo.getPropertyType() != null && !TextUtils.isEmpty(fhInfo.getPropertyType().name)){
                                propertyTypeText.setText(fhInfo.getPropertyType().name);
                                propertyTypeValue = fhInfo.getPropertyType().value;

                                // Same 住宅 rule as the property type sheet in onClick: only that
                                // type shows and requires the room counts.
                                if(propertyTypeText.getText().toString().equals("住宅")){
                                    roomLayout.setVisibility(View.VISIBLE);
                                }else{
                                    roomLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Back goes through the same confirmation dialog as the title-bar back icon instead of
     * finishing at once.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Undoes registerHouseAddReceiver from onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(houseAddReceiver);
    }

    /**
     * Asks before leaving because the entered values are not kept; the left button only dismisses,
     * and the right button dismisses and finishes.
     */
    public final void back(){
        CommonDialog.Builder builder = new CommonDialog.Builder(ReleaseHouseInfoActivity.this);
        builder.setMessage("现在退出，将会失去编辑的内容 是否确定退出");
        builder.setLeftText("取消");
        builder.setRightText("确定");
        builder.setActionCallback(new CommonDialog.ActionCallback() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });

        builder.build().show();
    }

    /**
     * Binds the views, wires the listeners, sets the default listing type, installs the input
     * filters, and then lays out and prefills the form either for edit mode or for new mode,
     * ending with the first phone row.
     */
    public final void initView(){
        View reg = findViewById(R.id.reg);
        // The reg view is hidden unless made visible here.
        reg.setVisibility(View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.imageview);
        titleText = (TextView) findViewById(R.id.textview);
        ruleText = (TextView) findViewById(R.id.textview_right);
        closeIcon = (ImageView) findViewById(R.id.imageview_close);
        submitButton = (TextView) findViewById(R.id.textview2);

        // makeBold is applied to the submit button and to each input field as it is bound.
        TextStyleUtils.makeBold(submitButton);

        tipLayout = (RelativeLayout) findViewById(R.id.reg_note);
        baseLayout = (LinearLayout) findViewById(R.id.llt);
        houseTypeGroup = (RadioGroup) findViewById(R.id.radio);
        saleRadio = (RadioButton) findViewById(R.id.radiobutton);
        rentRadio = (RadioButton) findViewById(R.id.radiobutton2);
        mixedRadio = (RadioButton) findViewById(R.id.radiobutton3);
        typeDivider = findViewById(R.id.release_type_divider);

        // Layout rows that take clicks; each one's id is matched in onClick.
        regionLayout = (ConstraintLayout) findViewById(R.id.reg_area);
        buildingLayout = (ConstraintLayout) findViewById(R.id.belong_build);
        roomNumberLayout = (ConstraintLayout) findViewById(R.id.ling);
        roomLayout = (ConstraintLayout) findViewById(R.id.release_room_layout);
        propertyTypeLayout = (ConstraintLayout) findViewById(R.id.ling_nopro);
        orientationLayout = (ConstraintLayout) findViewById(R.id.ling_toe);
        fitmentLayout = (ConstraintLayout) findViewById(R.id.ling_fixup);
        presentStatusLayout = (ConstraintLayout) findViewById(R.id.ling_nowstatus);
        certificateLayout = (ConstraintLayout) findViewById(R.id.ling_cert);
        rentModeLayout = (ConstraintLayout) findViewById(R.id.lrent_rent);
        paymentLayout = (ConstraintLayout) findViewById(R.id.lrent_pay);
        firstPaymentLayout = (ConstraintLayout) findViewById(R.id.lrent_pays);
        paymentWayLayout = (ConstraintLayout) findViewById(R.id.lrent_payd);
        salePriceLayout = (ConstraintLayout) findViewById(R.id.lrent_sellprice);

        regionText = (TextView) findViewById(R.id.reg2);
        buildingNameText = (TextView) findViewById(R.id.belong_build2);
        roomNumberText = (TextView) findViewById(R.id.tv2);
        propertyTypeText = (TextView) findViewById(R.id.tvnopro2);
        orientationText = (TextView) findViewById(R.id.tvtoe2);
        fitmentText = (TextView) findViewById(R.id.tvfixup2);
        presentStatusText = (TextView) findViewById(R.id.tvnowstatus2);
        roomEdit = (EditText) findViewById(R.id.roome);
        TextStyleUtils.makeBold(roomEdit);

        hallEdit = (EditText) findViewById(R.id.halle);
        TextStyleUtils.makeBold(hallEdit);

        bathroomEdit = (EditText) findViewById(R.id.bathroome);
        TextStyleUtils.makeBold(bathroomEdit);

        kitchenEdit = (EditText) findViewById(R.id.kitchene);
        TextStyleUtils.makeBold(kitchenEdit);

        balconyEdit = (EditText) findViewById(R.id.balconye);
        TextStyleUtils.makeBold(balconyEdit);

        areaLayout = (ConstraintLayout) findViewById(R.id.area);
        buildAreaText = (TextView) findViewById(R.id.area2);
        TextStyleUtils.makeBold(buildAreaText);

        indoorAreaEdit = (EditText) findViewById(R.id.indoore);
        TextStyleUtils.makeBold(indoorAreaEdit);

        giveAreaEdit = (EditText) findViewById(R.id.givee);
        TextStyleUtils.makeBold(giveAreaEdit);

        certificateText = (TextView) findViewById(R.id.tvcert2);
        rentModeText = (TextView) findViewById(R.id.lrent_rent2);
        firstPaymentText = (TextView) findViewById(R.id.lrent_pays2);
        paymentWayText = (TextView) findViewById(R.id.lrent_payd2);
        rentPriceEdit = (EditText) findViewById(R.id.lrent_moneye);
        TextStyleUtils.makeBold(rentPriceEdit);

        salePriceEdit = (EditText) findViewById(R.id.lrent_sellpricee);
        TextStyleUtils.makeBold(salePriceEdit);

        contactLayout = (LinearLayout) findViewById(R.id.tra_message);
        linkManLayout = (ConstraintLayout) findViewById(R.id.belong_build5);
        nameLayout = (ConstraintLayout) findViewById(R.id.reg_dan5);
        credentialsTypeLayout = (ConstraintLayout) findViewById(R.id.ling_idn);
        linkManText = (TextView) findViewById(R.id.belong_build6);
        credentialsTypeText = (TextView) findViewById(R.id.tvidn2);
        credentialsNumberEdit = (EditText) findViewById(R.id.idne);
        TextStyleUtils.makeBold(credentialsNumberEdit);

        surnameEdit = (EditText) findViewById(R.id.reg_surname6);
        TextStyleUtils.makeBold(surnameEdit);

        nameEdit = (EditText) findViewById(R.id.reg_dane5);
        TextStyleUtils.makeBold(nameEdit);

        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.tra_gender);
        maleRadio = (RadioButton) findViewById(R.id.tra_radio1);
        femaleRadio = (RadioButton) findViewById(R.id.tra_female);
        propertyCertLayout = (ConstraintLayout) findViewById(R.id.ling_reg);
        fcz1Edit = (EditText) findViewById(R.id.rege);
        TextStyleUtils.makeBold(fcz1Edit);

        houseNumberLayout = (ConstraintLayout) findViewById(R.id.ling_cbh);
        houseNumberEdit = (EditText) findViewById(R.id.cbhe);
        TextStyleUtils.makeBold(houseNumberEdit);

        phoneContainer = findViewById(R.id.llt_traephop);
        // Every new or edited listing shows the same title.
        titleText.setText("发布房源信息");

        backButton.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        buildingLayout.setOnClickListener(this);
        roomNumberLayout.setOnClickListener(this);
        orientationLayout.setOnClickListener(this);
        fitmentLayout.setOnClickListener(this);
        presentStatusLayout.setOnClickListener(this);
        // The certificate row responds to taps only in new mode; in edit mode its prefilled value
        // is shown and cannot be changed.
        if (TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
            certificateLayout.setOnClickListener(this);
        }
        rentModeLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        firstPaymentLayout.setOnClickListener(this);
        paymentWayLayout.setOnClickListener(this);
        salePriceLayout.setOnClickListener(this);
        linkManLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        credentialsTypeLayout.setOnClickListener(this);

        // New mode defaults to sale. The radio button is checked before the group's listener is
        // attached below, so this does not fire onCheckedChanged and checkRsTypeInfo runs once
        // from onCreate rather than twice.
        if (TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
            saleRadio.setChecked(true);
            TextStyleUtils.setBold(saleRadio, true);
            TextStyleUtils.setBold(rentRadio, false);
            TextStyleUtils.setBold(mixedRadio, false);
            // Value meanings as in the field's comment: 1 rent, 2 sale, 3 both.
            rsType = 2;

            rentModeLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            firstPaymentLayout.setVisibility(View.GONE);
            paymentWayLayout.setVisibility(View.GONE);
            salePriceLayout.setVisibility(View.VISIBLE);
        }

        // Each branch sets the bold state of the three radio buttons, shows the rows for its type
        // and stores rsType, then asks the server again whether the new type may be published.
        houseTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radiobutton is sale (rsType 2, price row only), radiobutton2 is rent (rsType 1,
                // rent rows only), radiobutton3 is both (rsType 3, all rows).
                if (checkedId == R.id.radiobutton) {
                    TextStyleUtils.setBold(saleRadio, true);
                    TextStyleUtils.setBold(rentRadio, false);
                    TextStyleUtils.setBold(mixedRadio, false);

                    rentModeLayout.setVisibility(View.GONE);
                    paymentLayout.setVisibility(View.GONE);
                    firstPaymentLayout.setVisibility(View.GONE);
                    paymentWayLayout.setVisibility(View.GONE);
                    salePriceLayout.setVisibility(View.VISIBLE);
                    rsType = 2;//1出租    2 出售   3 租售
                } else if (checkedId == R.id.radiobutton2) {
                    TextStyleUtils.setBold(saleRadio, false);
                    TextStyleUtils.setBold(rentRadio, true);
                    TextStyleUtils.setBold(mixedRadio, false);

                    rentModeLayout.setVisibility(View.VISIBLE);
                    paymentLayout.setVisibility(View.VISIBLE);
                    firstPaymentLayout.setVisibility(View.VISIBLE);
                    paymentWayLayout.setVisibility(View.VISIBLE);
                    salePriceLayout.setVisibility(View.GONE);
                    rsType = 1;//1出租     2 出售  3 租售
                } else if (checkedId == R.id.radiobutton3) {
                    TextStyleUtils.setBold(saleRadio, false);
                    TextStyleUtils.setBold(rentRadio, false);
                    TextStyleUtils.setBold(mixedRadio, true);

                    rentModeLayout.setVisibility(View.VISIBLE);
                    paymentLayout.setVisibility(View.VISIBLE);
                    firstPaymentLayout.setVisibility(View.VISIBLE);
                    paymentWayLayout.setVisibility(View.VISIBLE);
                    salePriceLayout.setVisibility(View.VISIBLE);
                    rsType = 3;//1出租     2 出售  3 租售
                }

                // A refused type disables the submit button until a later check passes or fails
                // with a different error.
                checkRsTypeInfo();
            }
        });

        // Keeps amount fields to at most eight characters and two decimal places, and turns a
        // leading point into "0.". Returning "" drops the typed text; returning null keeps it as
        // typed.
        decimalFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 检测首个字符
                if (dest.length() == 0 && source.equals(".")) {
                    // Replaces the typed point so the field reads "0." instead of ".".
                    return "0.";
                }
                // 控制总长度为8
                if (dest.length() == 8) {
                    // Tests the current text length, not the result, so any further input is
                    // dropped once the field holds eight characters.
                    return "";
                }
                // split drops trailing empty parts, so "12." gives one part and the decimal rule
                // below does not apply until a digit follows the point.
                String[] str = dest.toString().split("\\.");
                // 控制小数位为两位
                if (str.length > 1) {
                    // str[1] holds the digits after the first point and len is the integer part's
                    // length.
                    String str2 = str[1];
                    int len = str[0].length();
                    // With two decimals already present, input at a position after the integer
                    // part is dropped. For "12.34", typing at the end (dend 5, len 2) is refused,
                    // while typing at position 1 gives "152.34".
                    if (str2.length() == 2 && dend > len) {
                        return "";
                    }
                }
                // Every other input is kept as typed.
                return null;
            }
        };

        // setFilters replaces the whole filter array of these fields, so decimalFilter is the only
        // filter left on each.
        indoorAreaEdit.setFilters(new InputFilter[]{decimalFilter});
        giveAreaEdit.setFilters(new InputFilter[]{decimalFilter});
        salePriceEdit.setFilters(new InputFilter[]{decimalFilter});
        rentPriceEdit.setFilters(new InputFilter[]{decimalFilter});

        EmptyCheckUtils.setMaxLength(surnameEdit, 10);

        EmptyCheckUtils.setMaxLength(nameEdit, 10);

        EmptyCheckUtils.setMaxDigits(credentialsNumberEdit, 30);

        // Entries for the rent-mode sheet; choosing 合租 only shows a notice and the text is reset
        // to 整租.
        rentModes.add("整租");
        rentModes.add("合租");

        // Edit mode hides the location, type, property type and area rows and the contact section,
        // and shows only the rent rows that updateHouseInfo sends; paymentLayout and the sale
        // price row are hidden for every type.
        if (!TextUtils.isEmpty(isEdit) && (isEdit.equals("1") || isEdit.equals("2"))) {
            baseLayout.setVisibility(View.GONE);
            typeDivider.setVisibility(View.GONE);
            regionLayout.setVisibility(View.GONE);
            buildingLayout.setVisibility(View.GONE);
            roomNumberLayout.setVisibility(View.GONE);
            propertyTypeLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            // Rent: rent mode, first payment and payment way rows are shown.
            if (rsType == 1) {
                rentModeLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.GONE);
                firstPaymentLayout.setVisibility(View.VISIBLE);
                paymentWayLayout.setVisibility(View.VISIBLE);
                salePriceLayout.setVisibility(View.GONE);
            } else if (rsType == 2) {
                // Sale: none of the rent or price rows are shown, because updateHouseInfo sends no
                // price.
                salePriceLayout.setVisibility(View.GONE);

                rentModeLayout.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.GONE);
                firstPaymentLayout.setVisibility(View.GONE);
                paymentWayLayout.setVisibility(View.GONE);
            } else if (rsType == 3) {
                rentModeLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.GONE);
                firstPaymentLayout.setVisibility(View.VISIBLE);
                paymentWayLayout.setVisibility(View.VISIBLE);
                salePriceLayout.setVisibility(View.GONE);
            }
            // The contact checks in onClick are also skipped in edit mode, so the hidden fields
            // never block saving.
            contactLayout.setVisibility(View.GONE);

            // Prefills the views from the extras read in onCreate.
            roomEdit.setText(roomValue+"");
            hallEdit.setText(hallValue+"");
            bathroomEdit.setText(bathroomValue+"");
            kitchenEdit.setText(kitchenValue+"");
            balconyEdit.setText(balconyValue+"");
            orientationText.setText(orientationName+"");

            // Each code extra becomes the int value sent with its text; an empty code gives -1. A
            // code that is not numeric makes Integer.parseInt throw NumberFormatException, which
            // is not caught here.
            if (!TextUtils.isEmpty(orientationCode)) {
                orientationValue = Integer.parseInt(orientationCode);
            } else {
                orientationValue = -1;
            }

            buildAreaText.setText(buildAreaValue+"");
            indoorAreaEdit.setText(indoorAreaValue+"");
            giveAreaEdit.setText(giveAreaValue+"");
            fitmentText.setText(fitmentName+"");
            if (!TextUtils.isEmpty(fitmentCode)) {
                fitmentValue = Integer.parseInt(fitmentCode);
            } else {
                fitmentValue = -1;
            }

            presentStatusText.setText(presentStatusName+"");
            if (!TextUtils.isEmpty(presentStatusCode)) {
                presentStatusValue = Integer.parseInt(presentStatusCode);
            } else {
                presentStatusValue = -1;
            }

            certificateText.setText(certificateStatusName+"");
            if (!TextUtils.isEmpty(certificateStatusCode)) {
                certificateStatusValue = Integer.parseInt(certificateStatusCode);
            } else {
                certificateStatusValue = -1;
            }

            // Rent mode always starts as 整租 here, matching the only value the rent-mode sheet can
            // set.
            rentModeText.setText("整租");

            // First payment shows the rent entrust name when present, otherwise the sale entrust
            // name, each with its own code parsed into firstPaymentValue.
            if(!TextUtils.isEmpty(rentEntrustName)){
                firstPaymentText.setText(rentEntrustName+"");
                if (!TextUtils.isEmpty(rentEntrustCode)) {
                    firstPaymentValue = Integer.parseInt(rentEntrustCode);
                } else {
                    firstPaymentValue = -1;
                }
            }else if(!TextUtils.isEmpty(saleEntrustName)){
                firstPaymentText.setText(saleEntrustName+"");
                if (!TextUtils.isEmpty(saleEntrustCode)) {
                    firstPaymentValue = Integer.parseInt(saleEntrustCode);
                } else {
                    firstPaymentValue = -1;
                }
            }else if(!TextUtils.isEmpty(saleEntrustName)){
                firstPaymentText.setText("");
                firstPaymentValue = -1;
            }

            paymentWayText.setText(paymentWayName+"");
            if (!TextUtils.isEmpty(paymentWayCode)) {
                paymentWayValue = Integer.parseInt(paymentWayCode);
            } else {
                paymentWayValue = -1;
            }

            // Certificate number fields are shown only when the status name is set and is neither
            // 无 nor 未出房产证, the same rule the certificate sheet applies; saved values fill them
            // only when non-empty.
            if(!TextUtils.isEmpty(certificateStatusName) && !certificateStatusName.equals("无") && !certificateStatusName.equals("未出房产证")){
                propertyCertLayout.setVisibility(View.VISIBLE);
                houseNumberLayout.setVisibility(View.VISIBLE);

                if (!EmptyCheckUtils.isEmpty(fcz1Value)) {
                    fcz1Edit.setText(fcz1Value+"");
                }
                if (!EmptyCheckUtils.isEmpty(houseNumberValue)) {
                    houseNumberEdit.setText(houseNumberValue+"");
                }
            }else{
                propertyCertLayout.setVisibility(View.GONE);
                houseNumberLayout.setVisibility(View.GONE);
            }
        } else{
            // New mode shows every section; rsType was set to 2 above, so the sale price row is
            // shown.
            baseLayout.setVisibility(View.VISIBLE);
            typeDivider.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.VISIBLE);
            buildingLayout.setVisibility(View.VISIBLE);
            roomNumberLayout.setVisibility(View.VISIBLE);
            propertyTypeLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
            if (rsType == 1) {
                rentModeLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.VISIBLE);
                firstPaymentLayout.setVisibility(View.VISIBLE);
                paymentWayLayout.setVisibility(View.VISIBLE);
            } else if (rsType == 2) {
                salePriceLayout.setVisibility(View.VISIBLE);
            } else if (rsType == 3) {
                rentModeLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.VISIBLE);
                firstPaymentLayout.setVisibility(View.VISIBLE);
                paymentWayLayout.setVisibility(View.VISIBLE);
                salePriceLayout.setVisibility(View.VISIBLE);
            }
            contactLayout.setVisibility(View.VISIBLE);

        }

        // Adds the single phone row, a mobile row in mode 0; the entity argument is not used.
        addInitialPhoneView(null);


    }

    /**
     * Saves an edited listing to updateHouseInfo. It sends the house id from the edit extras, room
     * counts, areas and the dictionary pairs, adds the payment pairs only for rent and both, and
     * sends no community, property type, price or contact data.
     */
    public final void updateHouseInfo(){
        showLoadDialog(this, "数据保存中");

        JSONObject json = new JSONObject();

        // Uses the id from the fhIdStr extra, not houseId, which is set only by the house
        // broadcast in new mode.
        json.put("fhId", "" + houseIdValue);
        json.put("rsType", "" + rsType);
        json.put("room", "" + roomEdit.getText().toString());
        json.put("hall", "" + hallEdit.getText().toString());
        json.put("kitchen", "" + kitchenEdit.getText().toString());
        json.put("bathroom", "" + bathroomEdit.getText().toString());
        json.put("balcony", "" + balconyEdit.getText().toString());
        // Each dictionary field is sent as a value and name pair built from the int field and the
        // view's text; an empty code from the edit extras is sent as -1.
        json.put("orientation", JSON.toJSON(new CommonAttributeEntity(orientationValue, orientationText.getText().toString())));
        json.put("buildArea", "" + buildAreaText.getText().toString());
        json.put("indoorArea", "" + indoorAreaEdit.getText().toString());
        json.put("giveArea", "" + giveAreaEdit.getText().toString());
        json.put("presentStatus", JSON.toJSON(new CommonAttributeEntity(presentStatusValue, presentStatusText.getText().toString())));
        json.put("fitment", JSON.toJSON(new CommonAttributeEntity(fitmentValue, fitmentText.getText().toString())));
        json.put("source", "0");
        json.put("certificateStatus", JSON.toJSON(new CommonAttributeEntity(certificateStatusValue, certificateText.getText().toString())));
        // Payment fields are included for rsType 1 and 3 only, the same types whose rows are shown
        // in edit mode.
        if (rsType == 1) {
            json.put("payment", JSON.toJSON(new CommonAttributeEntity(firstPaymentValue, firstPaymentText.getText().toString())));
            json.put("paymentWay", JSON.toJSON(new CommonAttributeEntity(paymentWayValue, paymentWayText.getText().toString())));
        } else if (rsType == 3) {
            json.put("payment", JSON.toJSON(new CommonAttributeEntity(firstPaymentValue, firstPaymentText.getText().toString())));
            json.put("paymentWay", JSON.toJSON(new CommonAttributeEntity(paymentWayValue, paymentWayText.getText().toString())));
        }

        // Fixed values that updateHouseInfo and saveEntrust both send.
        json.put("fczType", "1");
        json.put("fcz1", fcz1Edit.getText().toString());
        json.put("houseNumber", houseNumberEdit.getText().toString());
        json.put("isROwnerNotaryEntrusted", "0");
        json.put("isRentPool", "1");
        json.put("isSalePool", "1");

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/houseLibrary/updateHouseInfo";
        // The loading dialog opened above is closed in both callbacks.
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(ReleaseHouseInfoActivity.this, url, new HashMap<>()) {

            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "网络错误", 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "保存成功！", 2);

                    // finish does not stop this callback, so the refresh event below is still
                    // posted.
                    finish();

                    if(!TextUtils.isEmpty(isEdit) && isEdit.equals("1")){//整租
                        // isEdit "1" posts refreshZHouseDetail and "2" posts refreshSHouseDetail;
                        // EventBus subscribers for those strings reload their detail screens.
                        EventBus.getDefault().post("refreshZHouseDetail");
                    }else if(!TextUtils.isEmpty(isEdit) && isEdit.equals("2")){//二手房
                        EventBus.getDefault().post("refreshSHouseDetail");
                    }
                } else {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, httpRes.getErrorMsg(), 2);
                }
            }
        });
    }

    /**
     * Saves a new listing to saveEntrust with the community, building and house, all form values,
     * prices chosen by rsType, the contact person and the phone row. On success it finishes and
     * opens the matching detail screen.
     */
    public final void saveEntrust(){
        showLoadDialog(this, "数据保存中");

        JSONObject json = new JSONObject();

        // Ids and names come from the building search result and the house broadcast;
        // concatenation with "" sends them as strings.
        json.put("comId", "" + communityId);
        json.put("comName", "" + communityName);
        json.put("dgId", "" + buildingId);
        json.put("dgName", "" + buildingName);
        json.put("fhId", "" + houseId);
        json.put("fhName", "" + houseName);
        json.put("rsType", "" + rsType);
        json.put("room", "" + roomEdit.getText().toString());
        json.put("hall", "" + hallEdit.getText().toString());
        json.put("kitchen", "" + kitchenEdit.getText().toString());
        json.put("bathroom", "" + bathroomEdit.getText().toString());
        json.put("balcony", "" + balconyEdit.getText().toString());
        json.put("orientation", JSON.toJSON(new CommonAttributeEntity(orientationValue, orientationText.getText().toString())));
        json.put("propertyType", JSON.toJSON(new CommonAttributeEntity(propertyTypeValue, propertyTypeText.getText().toString())));
        json.put("buildArea", "" + buildAreaText.getText().toString());
        json.put("indoorArea", "" + indoorAreaEdit.getText().toString());
        json.put("giveArea", "" + giveAreaEdit.getText().toString());
        json.put("presentStatus", JSON.toJSON(new CommonAttributeEntity(presentStatusValue, presentStatusText.getText().toString())));
        json.put("fitment", JSON.toJSON(new CommonAttributeEntity(fitmentValue, fitmentText.getText().toString())));
        json.put("source", "0");
        json.put("certificateStatus", JSON.toJSON(new CommonAttributeEntity(certificateStatusValue, certificateText.getText().toString())));
        // rsType 1 sends rent price and payment pairs, 2 sends only the sale price, and 3 sends
        // both sets.
        if (rsType == 1) {
            json.put("rentPrice", "" + rentPriceEdit.getText().toString());
            json.put("payment", JSON.toJSON(new CommonAttributeEntity(firstPaymentValue, firstPaymentText.getText().toString())));
            json.put("paymentWay", JSON.toJSON(new CommonAttributeEntity(paymentWayValue, paymentWayText.getText().toString())));
        } else if (rsType == 2) {
            json.put("salePrice", "" + salePriceEdit.getText().toString());
        } else if (rsType == 3) {
            json.put("rentPrice", "" + rentPriceEdit.getText().toString());
            json.put("payment", JSON.toJSON(new CommonAttributeEntity(firstPaymentValue, firstPaymentText.getText().toString())));
            json.put("paymentWay", JSON.toJSON(new CommonAttributeEntity(paymentWayValue, paymentWayText.getText().toString())));
            json.put("salePrice", "" + salePriceEdit.getText().toString());
        }

        // Contact fields are sent as typed; submit has already required a contact type, both name
        // parts, a gender and a number in every phone row.
        json.put("linkManType", JSON.toJSON(new CommonAttributeEntity(linkManTypeValue, linkManText.getText().toString())));
        json.put("surname", "" + surnameEdit.getText().toString());
        json.put("name", "" + nameEdit.getText().toString());
        // "1" when male is checked and "0" otherwise; submit requires one of the two to be
        // checked.
        json.put("titles", maleRadio.isChecked() ? "1" : "0");

        // Every phone view writes the same keys, so with several views the last one's values are
        // the ones sent. In this class only addInitialPhoneView adds a view, and it adds one. A
        // mobile row (phone type 1) is sent as intlPhoneCode with type 162. Any other row is
        // sent as a fixed-line areaCode with type 163.
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            OwnerTelView ownerTelView = (OwnerTelView) phoneContainer.getChildAt(i);
            if (ownerTelView.getPhoneType() == 1) {
                json.put("intlPhoneCode", "" + ownerTelView.getQuHaoStr());
                json.put("type", JSON.toJSON(new CommonAttributeEntity(162L, "手机")));
            } else {
                json.put("areaCode", "" + ownerTelView.getQuHaoStr());
                json.put("type", JSON.toJSON(new CommonAttributeEntity(163L, "固话")));
            }
            json.put("contact", "" + ownerTelView.getHaoMaStr());
        }

        // Credential type is always sent, as value 0 with the view's text if never chosen.
        json.put("credentialsTypec", JSON.toJSON(new CommonAttributeEntity(credentialsTypeValue, credentialsTypeText.getText().toString())));
        // The number is sent only when entered, upper-cased, for example "a12x" becomes "A12X".
        if(!TextUtils.isEmpty(credentialsNumberEdit.getText().toString())) {
            json.put("credentialsNumber", credentialsNumberEdit.getText().toString().toUpperCase());
        }

        json.put("fczType", "1");
        json.put("fcz1", fcz1Edit.getText().toString());
        json.put("houseNumber", houseNumberEdit.getText().toString());
        json.put("isROwnerNotaryEntrusted", "0");
        json.put("isRentPool", "1");
        json.put("isSalePool", "1");

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/entrust/saveEntrust";
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(ReleaseHouseInfoActivity.this, url, new HashMap<>()) {

            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "网络错误", 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "保存成功！", 2);

                    finish();

                    // Keys read by the detail screen; houseId here is the id from the house
                    // broadcast.
                    Bundle bundle = new Bundle();
                    bundle.putString("houseId", houseId);
                    bundle.putString("cityCode", cityCode);
                    bundle.putString("placeCode", placeCode);
                    bundle.putString("comId", communityId);

                    // Rent listings open MyZFHouseDetailsActivity; sale and both open
                    // MyESFHouseDetailsActivity.
                    if(rsType == 1){
                        ActivityNavigator.navigate(ReleaseHouseInfoActivity.this, MyZFHouseDetailsActivity.class, bundle);
                    }else{
                        ActivityNavigator.navigate(ReleaseHouseInfoActivity.this, MyESFHouseDetailsActivity.class, bundle);
                    }


                } else {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, httpRes.getErrorMsg(), 2);
                }
            }
        });
    }

    /**
     * Asks the server whether the current rsType may be published. A failure with error code C500
     * disables the submit button and explains why in a dialog; other failures only show a toast;
     * success or a network error leaves the button enabled.
     */
    public final void checkRsTypeInfo() {
        showLoadDialog(this, "");

        JSONObject json = new JSONObject();
        // Only the listing type is sent, so the answer depends on rsType at the time of the call.
        json.put("rsType", "" + rsType);

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/entrust/checkRsTypeInfo";
        // The loading dialog opened above is closed on every path below.
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(ReleaseHouseInfoActivity.this, url, new HashMap<>()) {

            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(ReleaseHouseInfoActivity.this, error, 2);
                submitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // Re-enables first so a refusal from an earlier type does not stay after the type
                // changes and passes.
                submitButton.setEnabled(true);
                if (!httpRes.isSuccess()) {
                    // Only C500 blocks submission; its message is shown with a single acknowledge
                    // button.
                    if ("C500".equals(httpRes.getErrorCode())) {
                        submitButton.setEnabled(false);

                        CommonDialog.Builder builder = new CommonDialog.Builder(ReleaseHouseInfoActivity.this);
                        builder.setMessage(httpRes.getErrorMsg());
                        builder.setRightText("我知道了");
                        builder.setRightColor(Color.parseColor("#333333"));
                        builder.setActionCallback(new CommonDialog.ActionCallback() {

                            @Override
                            public void onLeftClick(Dialog dialog) {

                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();

                    } else {
                        // Other failures show getErrorInfo, while the C500 dialog shows
                        // getErrorMsg.
                        AppUtils.showToast(ReleaseHouseInfoActivity.this, httpRes.getErrorInfo(), 2);
                    }
                }
                // Closed after both branches so the loading dialog also goes away when the C500
                // dialog is shown.
                closeLoadDialog();
            }
        });
    }

    /**
     * Each tappable view of the form routes here; the submit branch validates and saves, and the
     * other branches open pickers or sheets.
     */
    @Override
    public void onClick(View v) {
        // DSAgent.onClickView receives every tapped view before the dispatch.
        DSAgent.onClickView(v);
        // Branches by id; the certificate row reaches its branch only in new mode, since only then
        // it was given this listener.
        int id = v.getId();
        if (id == R.id.imageview) {
            back();
        } else if (id == R.id.textview_right) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/queryEntrustRule");
            ActivityNavigator.navigate(ReleaseHouseInfoActivity.this, WebViewActivity.class, bundle);
        } else if (id == R.id.imageview_close) {
            tipLayout.setVisibility(View.GONE);
        } else if (id == R.id.textview2) {
            //判断区域，楼盘，房号
            if (TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
                // Location and type checks run only in new mode. Each check shows one toast and
                // returns, so only the first missing field is reported per tap.
                if (!saleRadio.isChecked() && !rentRadio.isChecked() && !mixedRadio.isChecked()) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择发布类型", 2);
                    return;
                }

                // Text emptiness is tested on the views rather than the stored ids and codes.
                if (StringUtils.isEmpty(regionText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择区域地段", 2);
                    return;
                }

                if (StringUtils.isEmpty(buildingNameText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择楼盘名称", 2);
                    return;
                }

                if (StringUtils.isEmpty(roomNumberText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择栋阁房号", 2);
                    return;
                }
            }

            //判断房间数量
            if (roomLayout.getVisibility() == View.VISIBLE) {
                // Room counts are required only while roomLayout is visible, that is while the
                // property type is 住宅.
                if (StringUtils.isEmpty(roomEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择室", 2);
                    return;
                }

                if (StringUtils.isEmpty(hallEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择厅", 2);
                    return;
                }

                if (StringUtils.isEmpty(bathroomEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择卫", 2);
                    return;
                }

                if (StringUtils.isEmpty(kitchenEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择厨", 2);
                    return;
                }

                if (StringUtils.isEmpty(balconyEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择阳", 2);
                    return;
                }
            }

            if(TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
                // Property type is chosen only in new mode; edit mode neither shows nor sends it.
                if (StringUtils.isEmpty(propertyTypeText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择物业用途", 2);
                    return;
                }
            }

            if (StringUtils.isEmpty(orientationText.getText().toString())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择房屋朝向", 2);
                return;
            }

            // Indoor area is required; build area and given area are not checked.
            if (StringUtils.isEmpty(indoorAreaEdit.getText().toString())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入套内面积", 2);
                return;
            }

            if (StringUtils.isEmpty(fitmentText.getText().toString())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择装修情况", 2);
                return;
            }

            if (StringUtils.isEmpty(presentStatusText.getText().toString())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择房屋现状", 2);
                return;
            }

            // Certificate status is required in both modes; in edit mode it comes prefilled.
            if (StringUtils.isEmpty(certificateText.getText().toString())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择产证状况", 2);
                return;
            }

            if (rsType == 1 || rsType == 3) {
                // Rent mode, first payment and payment way are required for rent and both.
                if (StringUtils.isEmpty(rentModeText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择租赁方式", 2);
                    return;
                }

                if (TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
                    // Monthly rent is required only in new mode, since updateHouseInfo does not
                    // send it.
                    if (StringUtils.isEmpty(rentPriceEdit.getText().toString())) {
                        AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入月租", 2);
                        return;
                    }
                }

                if (StringUtils.isEmpty(firstPaymentText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择首次支付方式", 2);
                    return;
                }

                if (StringUtils.isEmpty(paymentWayText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择付租方式", 2);
                    return;
                }
            }

            if (rsType == 2 || rsType == 3) {
                if(TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
                    // Sale price is required only in new mode, since updateHouseInfo does not send
                    // it.
                    if (StringUtils.isEmpty(salePriceEdit.getText().toString())) {
                        AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入售价", 2);
                        return;
                    }
                }
            }

            if(TextUtils.isEmpty(isEdit) || (!isEdit.equals("1") && !isEdit.equals("2"))) {
                // Contact checks run only in new mode, where the contact section is visible and
                // saveEntrust sends it.
                if (StringUtils.isEmpty(linkManText.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择联系人类型", 2);
                    return;
                }

                if (StringUtils.isEmpty(surnameEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入真实姓", 2);
                    return;
                }

                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入真实名", 2);
                    return;
                }

                if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择性别", 2);
                    return;
                }

                // Every phone row must hold a number; area codes are not checked.
                for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                    OwnerTelView ownerTelView = (OwnerTelView) phoneContainer.getChildAt(i);
                    if (StringUtils.isEmpty(ownerTelView.getHaoMaStr())) {
                        AppUtils.showToast(ReleaseHouseInfoActivity.this, "请输入电话号码", 2);
                        return;
                    }
                }
            }

            // This condition is the De Morgan form of the new-mode test used elsewhere, so the
            // same mode decides both validation and which endpoint is called.
            if(TextUtils.isEmpty(isEdit) || !(isEdit.equals("1") || isEdit.equals("2"))) {
                saveEntrust();
            } else {
                updateHouseInfo();
            }
        } else if (id == R.id.reg_area) {

            // Opens the three-level region picker; any exception thrown while opening it is
            // printed and the row stays unchanged.
            try {
                CityDataManager.getInstance().show(3, getSupportFragmentManager(), new CityDataManager.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(CityBean level1, CityBean level2, CityBean level3) {
                        // Levels are kept for the building search extras and their names and codes
                        // fill the region fields.
                        province = level1;
                        city = level2;
                        district = level3;

                        // Names are joined with single spaces, for example "A B C", while a
                        // community result in onActivityResult joins them with "-".
                        regionText.setText(level1.getName() + " "
                                + level2.getName() + " "
                                + level3.getName());

                        // The first level goes to the city fields, the second to the area fields
                        // and the third to the place fields.
                        cityName = level1.getName();
                        cityCode = level1.getCode();

                        areaName = level2.getName();
                        areaCode = level2.getCode();

                        placeName = level3.getName();
                        placeCode = level3.getCode();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.belong_build) {
            // With a region chosen, the search gets the codes of the picked levels that are
            // non-empty; without one it opens unfiltered. Both use request code 100, handled in
            // onActivityResult.
            if (!TextUtils.isEmpty(regionText.getText().toString())) {
                Intent intent = new Intent(ReleaseHouseInfoActivity.this, SearchBuildingActivity.class);
                if (city != null && !EmptyCheckUtils.isEmpty(city.getCode())) {
                    intent.putExtra("curCity", city.getCode() + "");
                }

                if (province != null && !EmptyCheckUtils.isEmpty(province.getCode())) {
                    intent.putExtra("curProvince", province.getCode() + "");
                }

                if (district != null && !EmptyCheckUtils.isEmpty(district.getCode())) {
                    intent.putExtra("curArea", district.getCode() + "");
                }

                startActivityForResult(intent, 100);
            }else{
                startActivityForResult(new Intent(ReleaseHouseInfoActivity.this, SearchBuildingActivity.class), 100);
            }
        } else if (id == R.id.ling) {
            // A building must be chosen first; whitespace-only text counts as empty.
            if (TextUtils.isEmpty(buildingNameText.getText().toString().trim())) {
                AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择楼盘名称", 2);
                return;
            }

            // Started without a request code, so no result comes back here; building, floor and
            // house return through HouseAddReceiver.
            Intent intent = new Intent(this, BuildingListActivity.class);
            // Refreshes or creates the community object from the stored id and name so the list
            // screen gets the current community.
            if (!TextUtils.isEmpty(communityName) && !TextUtils.isEmpty(communityId)) {
                if (community == null)
                    community = new SeachCommunity();
                community.setName(communityName);
                community.setId(communityId);
            }
            // Passes this class's simple name, the listing type and the community as extras.
            intent.putExtra("clz", ReleaseHouseInfoActivity.class.getSimpleName());
            intent.putExtra("saleType",rsType);
            intent.putExtra("seachCommunity", community);
            startActivity(intent);
        } else if (id == R.id.ling_nopro) {
            // Dictionary sheets all work the same way: the list comes from DictRepository by its
            // code, the current text is passed so the sheet can mark it, and onSelected stores the
            // item's name in the view and its value in the int field.
            List<DictBean> propertyTypes = DictRepository.getInstance().queryDictByCode("PROPERTY_TYPE");
            // The listener keeps propertyTypes, a local list, so the position it receives indexes
            // the same items the sheet showed.
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择物业用途", "", propertyTypes, -1, propertyTypeText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    propertyTypeText.setText(propertyTypes.get(position).getName());
                    propertyTypeValue = propertyTypes.get(position).getValue();

                    // Shows the room counts only for 住宅; hiding them also removes their submit
                    // checks.
                    if(propertyTypes.get(position).getName().equals("住宅")){
                        roomLayout.setVisibility(View.VISIBLE);
                    }else{
                        roomLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void cancel() {

                }
            });

        } else if (id == R.id.ling_toe) {
            // Orientation name and value are sent together as one pair on submit.
            List<DictBean> orientationTypes = DictRepository.getInstance().queryDictByCode("ORIENTATION");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择房屋朝向", "", orientationTypes, -1, orientationText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    orientationText.setText(orientationTypes.get(position).getName());
                    orientationValue = orientationTypes.get(position).getValue();
                }

                @Override
                public void cancel() {
                }
            });

        } else if (id == R.id.ling_fixup) {
            // Fitment name and value are sent together as one pair on submit.
            List<DictBean> fitmentTypes = DictRepository.getInstance().queryDictByCode("FITMENT");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择装修情况", "", fitmentTypes, -1, fitmentText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    fitmentText.setText(fitmentTypes.get(position).getName());
                    fitmentValue = fitmentTypes.get(position).getValue();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (id == R.id.ling_nowstatus) {
            // Present-status name and value are sent together as one pair on submit.
            List<DictBean> presentStatuss = DictRepository.getInstance().queryDictByCode("HSL_PRESENT_STATUS");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择房屋现状", "", presentStatuss, -1, presentStatusText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    presentStatusText.setText(presentStatuss.get(position).getName());
                    presentStatusValue = presentStatuss.get(position).getValue();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.ling_cert) {
            // Certificate status also decides whether the certificate number fields are shown.
            List<DictBean> certificateStatuss = DictRepository.getInstance().queryDictByCode("HSL_CERTIFICATE_STATUS");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择产证状况", "", certificateStatuss, -1, certificateText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    certificateText.setText(certificateStatuss.get(position).getName());
                    certificateStatusValue = certificateStatuss.get(position).getValue();

                    // 无 and 未出房产证 hide both certificate number fields; any other status shows
                    // them. Their contents are sent either way.
                    if(certificateStatuss.get(position).getName().equals("无") || certificateStatuss.get(position).getName().equals("未出房产证")){
                        propertyCertLayout.setVisibility(View.GONE);
                        houseNumberLayout.setVisibility(View.GONE);
                    }else{
                        propertyCertLayout.setVisibility(View.VISIBLE);
                        houseNumberLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.lrent_rent) {
            // Plain string list with no values; the stored text can only become 整租.
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择租赁方式", "", rentModes, -1, rentModeText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    // Choosing 合租 shows a notice that shared rentals cannot be entered here and
                    // resets the text to 整租 when the notice is acknowledged.
                    if (!TextUtils.isEmpty(rentModes.get(position)) && rentModes.get(position).equals("合租")) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(ReleaseHouseInfoActivity.this);
                        builder.setMessage("示例通不支持录入合租房源，请到电脑端新系统录盘。");
                        builder.setRightText("我知道了");
                        builder.setRightColor(Color.parseColor("#333333"));
                        builder.setActionCallback(new CommonDialog.ActionCallback() {

                            @Override
                            public void onLeftClick(Dialog dialog) {
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                // Reset to the one supported mode.
                                rentModeText.setText("整租");
                            }
                        });
                        builder.build().show();
                    } else {
                        // Any other choice also stores 整租.
                        rentModeText.setText("整租");
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.lrent_pays) {
            // First-payment name and value are sent together as one pair for rent and both.
            List<DictBean> firstPayments = DictRepository.getInstance().queryDictByCode("HSL_PAYMENT");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择首次支付方式", "", firstPayments, -1, firstPaymentText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    firstPaymentText.setText(firstPayments.get(position).getName());
                    firstPaymentValue = firstPayments.get(position).getValue();
                }

                @Override
                public void cancel() {

                }
            });

        } else if (id == R.id.lrent_payd) {
            // Payment-way name and value are sent together as one pair for rent and both.
            List<DictBean> paymentWays = DictRepository.getInstance().queryDictByCode("HSL_PAYMENT_WAY");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择付租方式", "", paymentWays, -1, paymentWayText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    paymentWayText.setText(paymentWays.get(position).getName());
                    paymentWayValue = paymentWays.get(position).getValue();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.belong_build5) {
            // Contact-type name and value are sent as one pair by saveEntrust.
            List<DictBean> linkManTypes = DictRepository.getInstance().queryDictByCode("LINK_MAN_TYPE");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择联系人类型", "", linkManTypes, -1, linkManText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    linkManText.setText(linkManTypes.get(position).getName());
                    linkManTypeValue = linkManTypes.get(position).getValue();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.ling_idn) {
            // Credential-type name and value are sent as one pair by saveEntrust.
            List<DictBean> credentialsTypes = DictRepository.getInstance().queryDictByCode("ID_TYPE");
            SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择证件类型", "", credentialsTypes, -1, credentialsTypeText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                @Override
                public void onSelected(int position) {
                    credentialsTypeText.setText(credentialsTypes.get(position).getName());
                    credentialsTypeValue = credentialsTypes.get(position).getValue();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Handles the building search result; anything but RESULT_OK with data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the current building, house and region unchanged.
        if (resultCode == RESULT_OK) {
            if(data == null){
                return;
            }

            // Request code 100 is the one used by both building search launches in onClick.
            if (requestCode == 100) {
                community = (SeachCommunity) data.getSerializableExtra("seachCommunity");
                buildingNameText.setText(community == null ? "" : community.getName());
                communityId = community.getId() + "";
                communityName = community.getName() + "";

                // The chosen house belonged to the old community, so its ids and the room text are
                // cleared and the room row must be picked again.
                buildingId = null;
                houseId = null;
                roomNumberText.setText("");

                // The community's own region replaces anything chosen in the region picker.
                cityName = community.getCityName();
                cityCode = community.getCity();
                areaName = community.getAreaName();
                community.getArea();
                placeName = community.getPlaceName();
                placeCode = community.getPlace();

                // Shows the region joined with "-" through joinAddress.
                regionText.setText(joinAddress(cityName,areaName,placeName));
            }
        }
    }

    /**
     * Appends each non-empty part to the city with "-": for example ("C", "A", "P") gives "C-A-P"
     * and ("C", "A", "") gives "C-A".
     */
    public String joinAddress(String city,String area,String place){
        if (!TextUtils.isEmpty(area)){
            city += "-"+area;
        }
        if (!TextUtils.isEmpty(place)){
            city += "-"+place;
        }
        return city;
    }

    /**
     * Adds the form's single phone row: view mode 0, phone type 1 (mobile).
     */
    public final void addInitialPhoneView(OwnerListEntity entity) {
        addPhoneView(0, 1);
    }

    /**
     * Creates an OwnerTelView that reports back to this activity, sets its view mode and phone
     * type, and appends it to phoneContainer.
     */
    public final void addPhoneView(int mode, int type) {
        OwnerTelView otv = new OwnerTelView(this);
        otv.setCallback(this);
        otv.setViewMode(mode);
        otv.setPhoneType(type);
        // Rows are read back by position in saveEntrust and in the submit checks.
        phoneContainer.addView(otv);
        // The first row's delete icon is hidden after each add.
        if (phoneContainer.getChildCount() > 0) {
            ((OwnerTelView)phoneContainer.getChildAt(0)).hideDeleteIcon();
        }
    }

    /**
     * Part of OwnerTelCallback; this screen keeps the one row from addInitialPhoneView.
     */
    @Override
    public void onAddClick() {

    }

    @Override
    public void delView(View v) {

    }

    /**
     * Loads mobile codes (type 1) and then fixed-line codes (type 2) in a chain. The loading
     * dialog opens at type 1 and closes after type 2 or on any failure, and otv, when given, gets
     * the code sheet once both lists are in.
     */
    public final void loadRegionCode(int type, OwnerTelView otv) {
        // Only the first step opens the loading dialog; the chained second step reuses it.
        if (type == 1) {
            showLoadDialog(this, "");
        }

        // The type is the last path segment, for example getRegionCode/1 for mobile codes.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/getRegionCode/" + type;
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(ReleaseHouseInfoActivity.this, url, new HashMap<>()) {

            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(ReleaseHouseInfoActivity.this, error, 2);
                regionLoaded = false;
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    // The data is parsed as a list of PhoneCodeEntity and stored by type below.
                    List<PhoneCodeEntity> phoneCodeList = JSON.parseArray(httpRes.getData(), PhoneCodeEntity.class);

                    // The type 1 step starts the type 2 request with the same row and stores the
                    // mobile list.
                    if (type == 1) {
                        loadRegionCode(2, otv);
                        mobilePhoneCodes = phoneCodeList;
                    } else {
                        fixedPhoneCodes = phoneCodeList;
                    }

                    // Only the type 2 step closes the loading dialog, opens the sheet for the
                    // waiting row and marks both lists as loaded.
                    if (type == 2) {
                        closeLoadDialog();
                        if (otv != null) {
                            showPhoneTypeSheet(otv);
                        }
                        regionLoaded = true;
                    }
                } else {
                    closeLoadDialog();
                    AppUtils.showToast(ReleaseHouseInfoActivity.this, httpRes.getErrorInfo(), 2);
                    regionLoaded = false;
                }
            }
        });
    }

    /**
     * With both lists loaded the sheet opens at once; otherwise both lists are loaded first and
     * the sheet opens after the second request succeeds.
     */
    @Override
    public void onAreaCodeClick(OwnerTelView otv) {
        // Set true only after the type 2 request succeeds.
        if (regionLoaded) {
            showPhoneTypeSheet(otv);
        } else {
            loadRegionCode(1, otv);
        }
    }

    /**
     * Shows a bottom sheet for choosing a phone row's type and area code. It starts on the row's
     * current type and code, clears the selection when the type is switched, and on confirm writes
     * the chosen code and type back to the row.
     */
    public final void showPhoneTypeSheet(OwnerTelView otv) {
        BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(mContext);
        builder.setContent(R.layout.smcore_bottom_sheet_layout_tel, new BottomSheetInflater() {
            @Override
            public void bindView(View view, DialogFragment fragment) {
                RadioGroup phoneTypeGroup = view.findViewById(R.id.area_code_phone_type_group);
                RadioButton mobileButton = view.findViewById(R.id.area_code_mobile_type);
                setRadioBold(true,mobileButton);
                RadioButton fixedButton = view.findViewById(R.id.area_code_fixed_type);
                ListView areaCodeList = view.findViewById(R.id.area_code_list);
                TextView confirmView = view.findViewById(R.id.area_code_confirm);

                // The row's current code is preselected so reopening the sheet shows the earlier
                // choice.
                AreaCodeAdapter adapter = new AreaCodeAdapter(ReleaseHouseInfoActivity.this);
                adapter.setSelectedCode(otv.getQuHaoStr());
                areaCodeList.setAdapter(adapter);

                // Phone type 1 opens on the mobile list; any other value opens on the fixed-line
                // list.
                if (otv.getPhoneType() == 1) {
                    mobileButton.setChecked(true);
                    fixedButton.setChecked(false);
                    adapter.setData(mobilePhoneCodes);
                } else {
                    mobileButton.setChecked(false);
                    fixedButton.setChecked(true);
                    adapter.setData(fixedPhoneCodes);
                }

                // Switching the type swaps the list and clears the selection, since a code from
                // one list is not an entry of the other.
                phoneTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.area_code_mobile_type) {
                            setRadioBold(true,mobileButton);
                            setRadioBold(false,fixedButton);
                            adapter.setData(mobilePhoneCodes);
                            adapter.setSelectedCode("");
                        } else {
                            setRadioBold(false,mobileButton);
                            setRadioBold(true,fixedButton);
                            adapter.setData(fixedPhoneCodes);
                            adapter.setSelectedCode("");
                        }
                    }
                });

                // Confirm requires a selected code; without one a toast asks the user to choose
                // and the sheet stays open.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (!TextUtils.isEmpty(adapter.getSelectedCode())) {
                            otv.setQuHaoStr(adapter.getSelectedCode());
                            // Mobile is stored as 1 and fixed-line as 2; saveEntrust sends 1 as a
                            // mobile contact and anything else as a fixed-line contact.
                            otv.setPhoneType(mobileButton.isChecked() ? 1 : 2);
                            // The number is cleared because it was entered for the previous code.
                            otv.setHaoMaStr("");
                            fragment.dismiss();
                        } else {
                            AppUtils.showToast(ReleaseHouseInfoActivity.this, "请选择联系方式", 2);
                        }
                    }
                });
            }
        });

        // Dismissal needs no action; the row already holds the confirmed values.
        builder.setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Shown with the fragment class's simple name as its tag.
        builder.build().show(getSupportFragmentManager(), BottomSheetBaseFragment.class.getSimpleName());
    }

    /**
     * Bolds or unbolds a radio button's label by turning fake bold on its TextPaint.
     */
    public final void setRadioBold(boolean bold,RadioButton radioButton){
        TextPaint paint = radioButton.getPaint();
        paint.setFakeBoldText(bold);
    }
}
