/*
 * Collects a worker's identity and payout details, fetches the protocol list and the user's name
 * when the view is created, and then posts one JSON record of the form. Taps on the layout rows
 * open pickers (photo source, yes/no, bank, region), and each picker result or text edit calls
 * updateSubmitButton, which runs isFormValid(false) to colour the submit button. Pressing submit
 * runs isFormValid(true), uploads the avatar through QiniuUploader, and only after the upload
 * returns a key does submitPersonInfo send the form. The fields hold the state that every step
 * shares: the chosen image path, the region CityBeans, the bank list and the agreed protocol ids.
 * The loading dialog is shown before each request and dismissed in that request's callbacks.
 */
package com.ralravik.crowd.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.UpdateProtocolEntity.AgreeModel;
import com.ralravik.common.widget.CircleImageView;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticSyncActivity;
import com.ralravik.crowd.entity.BankEntity;
import com.ralravik.crowd.entity.UserBaseInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import com.ralravik.common.utils.AppInfo;
import unnamed.CityDataManager;
import unnamed.CityPickerDialog;
import unnamed.DateSelectListener;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.LoadingDialog3;
import unnamed.MediaFileUtils;
import com.ralravik.crowd.listener.OnFragmentNextListener;
import unnamed.QiniuUploader;
import unnamed.OnDictSelectedListener;
import unnamed.SelectorSheetHelper;
import unnamed.ShortToast;
import unnamed.StringUtils;
import unnamed.AppUtils;

/**
 * The host sets the payout type with setBankType and the next-step listener with
 * setOnFragmentNextListener, and it learns that submission succeeded only through
 * onNext("finish").
 */
public class AuthenticInfoFragment extends BaseFragment implements View.OnClickListener {

    //头像
    private ConstraintLayout avatarLayout;
    private CircleImageView avatarImage;
    //姓名
    private EditText nameInput;
    //邮箱
    private EditText emailInput;
    //现居住地
    private ConstraintLayout currentAddressLayout;
    private TextView currentAddressText;
    private EditText currentAddressInput;
    //是否具有房产经纪人经验，(1:有,0:无)
    private ConstraintLayout experienceLayout;
    private TextView experienceText;
    //银行账户
    private EditText bankAccountInput;
    /**
     * Hidden at the start of every submission and shown only when the server answers with error
     * code "996", carrying the server's message.
     */
    private TextView tipText;
    //银行名称
    private ConstraintLayout bankLayout;
    private TextView bankNameText;
    //银行卡号
    private EditText bankNumberInput;
    //开户地点
    private ConstraintLayout bankPlaceLayout;
    private TextView bankPlaceText;
    //紧急联系人
    private EditText emergencyNameInput;
    //紧急联系人电话
    private EditText emergencyPhoneInput;
    /**
     * Hidden at the start of every submission and shown only for server error code "995".
     */
    private TextView errorText;

    private LinearLayout protocolLayout;
    private CheckBox protocolCheckBox;
    /**
     * Filled by showProtocolDialog with HTML-styled protocol names once loadProtocols succeeds;
     * until then it keeps the layout's text.
     */
    private TextView protocolText;
    /**
     * Only its background changes with form validity; it stays clickable, so onClick checks the
     * form again before anything is sent.
     */
    private TextView submitButton;

    /**
     * Both the gallery and the camera launch with request code 1, so onActivityResult reads this
     * value to decide where the image path comes from.
     */
    private int imageSource;//1.相册 2.拍照
    /**
     * Non-empty only after a successful pick or capture; isFormValid requires it, and
     * uploadHeadPicture uploads this file.
     */
    private String imagePath;
    /**
     * Set by openCamera before the camera starts and copied into imagePath when the capture result
     * is OK.
     */
    private String cameraImagePath;

    /**
     * The region fields stay null until a picker returns; submitPersonInfo sends an empty string
     * for each one that is null.
     */
    private CityBean bankProvince;
    private CityBean bankCity;
    private CityBean currentProvince;
    private CityBean currentCity;
    private CityBean currentDistrict;

    /**
     * Sent as the "type" field; it stays 0 when setBankType is never called.
     */
    private int bankType;

    /**
     * Filled at the end of initViews. The order matters because showPhotoPicker treats index 0 as
     * the camera and any other index as the gallery.
     */
    private List<String> photoOptions = new ArrayList<>();
    private List<String> yesNoOptions = new ArrayList<>();

    /**
     * Rebuilt from bankList in the same order, so one picker index points at the same bank in both
     * lists.
     */
    private List<String> bankNames = new ArrayList<>();
    private List<BankEntity> bankList = new ArrayList<>();
    private BankEntity selectedBank;//选中的bank

    private UserBaseInfoEntity userInfo;

    private OnFragmentNextListener listener;

    /**
     * Comma-joined ids, each followed by a comma, and set only by the protocol sheet's onAgreed
     * callback.
     */
    private String protocolIds;
    /**
     * Replaced by the parsed response in loadProtocols and read both to build the label and to
     * collect ids.
     */
    private List<AgreeModel> protocols = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
        loadProtocols();
    }

    /**
     * Fetches the protocols the user must accept and, on success, builds the agreement label and
     * its click handler. Nothing happens when the fragment is not attached.
     */
    private void loadProtocols() {
        if (null == getActivity()) {
            return;
        }
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/protocol/identityVerify";
        JSONObject params = new JSONObject();
        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onError(String error_content) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), error_content, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    // parseArray may give null, which leaves the label untouched; an empty list
                    // still builds a label holding only the fixed prefix.
                    protocols = JSON.parseArray(response.getData(), AgreeModel.class);
                    if(protocols != null){
                        showProtocolDialog();
                    }
                } else {
                    AppUtils.showToast(getActivity(), response.getErrorInfo(), 2);
                }
                // Dismissed after both success branches, so the dialog stays up until the label is
                // built or the error toast is shown.
                LoadingDialog3.dismiss();
            }
        });
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentic_info, null);
        initViews(view);
        return view;
    }

    /**
     * Builds the agreement sentence as HTML: for protocols named X and Y the text becomes the
     * fixed prefix followed by 《X》《Y》, with each name coloured.
     */
    private void showProtocolDialog() {
        StringBuilder sp = new StringBuilder();
        sp.append("我已阅读并同意接受");
        for (AgreeModel p : protocols) {
            sp.append("《<font color=\"#3D5688\">" + p.getAgreeName());
            sp.append("</font>》");
        }
        protocolText.setText(Html.fromHtml(sp.toString()));
        // Tapping the row opens the protocol sheet; accepting it there is the only path that fills
        // protocolIds.
        protocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                SelectorSheetHelper.getInstance().showProtocolSheet(getActivity(), protocols, getFragmentManager(), new SelectorSheetHelper.AgreeCallback() {
                    @Override
                    public void onAgreed() {
                        if (protocols == null) {
                            return;
                        }
                        // With protocol ids 3 and 7 the loop builds "3,7,", and that trailing
                        // comma is sent to the server as is.
                        StringBuilder sb = new StringBuilder();
                        for (AgreeModel p : protocols) {
                            sb.append(p.getId());
                            sb.append(",");
                        }
                        // setChecked fires the checkbox listener, which refreshes the submit
                        // button state.
                        if (protocolCheckBox != null)
                            protocolCheckBox.setChecked(true);
                        protocolIds = sb.toString();
                    }

                }, false);
            }
        });
    }

    /**
     * Binds the views, wires the click and text listeners, and fills the fixed option lists;
     * onCreateView calls it once for each inflated view.
     */
    private void initViews(View view) {
        //头像
        avatarLayout = view.findViewById(R.id.avatarLayout);
        avatarImage = view.findViewById(R.id.avatarImg);
        //姓名
        nameInput = view.findViewById(R.id.nameInput);
        // Fake bold draws the typed text in bold without needing a bold font file.
        nameInput.getPaint().setFakeBoldText(true);

        //邮箱
        emailInput = view.findViewById(R.id.emailInput);
        emailInput.getPaint().setFakeBoldText(true);
        //现居住地
        currentAddressLayout = view.findViewById(R.id.currentAddressLayout);
        currentAddressText = view.findViewById(R.id.currentAddressText);
        currentAddressInput = view.findViewById(R.id.currentAddressInput);
        currentAddressInput.getPaint().setFakeBoldText(true);
        //是否具有房产经纪人经验，(1:有,0:无)
        experienceLayout = view.findViewById(R.id.experienceLayout);
        experienceText = view.findViewById(R.id.experienceText);
        //银行账户
        bankAccountInput = view.findViewById(R.id.bankAccountInput);
        bankAccountInput.getPaint().setFakeBoldText(true);

        tipText = view.findViewById(R.id.tipText);
        //银行名称
        bankLayout = view.findViewById(R.id.bankLayout);
        bankNameText = view.findViewById(R.id.bankNameText);

        bankNumberInput = view.findViewById(R.id.bankNumberInput);
        bankNumberInput.getPaint().setFakeBoldText(true);

        //开户地点
        bankPlaceLayout = view.findViewById(R.id.bankPlaceLayout);
        bankPlaceText = view.findViewById(R.id.bankPlaceText);

        //紧急联系人
        emergencyNameInput = view.findViewById(R.id.emergencyNameInput);
        emergencyNameInput.getPaint().setFakeBoldText(true);

        //紧急联系人电话
        emergencyPhoneInput = view.findViewById(R.id.emergencyPhoneInput);
        emergencyPhoneInput.getPaint().setFakeBoldText(true);

        errorText = view.findViewById(R.id.errorText);

        protocolLayout = view.findViewById(R.id.protocolLayout);
        protocolCheckBox = view.findViewById(R.id.protocolCheckBox);
        protocolText = view.findViewById(R.id.protocolText);

        submitButton = view.findViewById(R.id.submitButton);

        // Every row and the submit button share this fragment as the listener, and onClick routes
        // each one by view id.
        avatarLayout.setOnClickListener(this);
        currentAddressLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        bankPlaceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each watched field re-checks the whole form after every edit, so the button colour
        // follows the current input.
        bankNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        emergencyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is allowed, so clearing the name is not treated as invalid input.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // 限制不能输入数字
                Pattern p = Pattern.compile("[a-zA-Z|\u4E00-\u9FA5|\u2022|\u00B7|_| ]+");
                Matcher m = p.matcher(s.toString());
                if (!m.matches()) {
                    if (emergencyNameInput.getText().toString().length() == 0) {
                        emergencyNameInput.setText("");
                    } else {
                        // On a failed match the text is cut back to what lay before the edit
                        // point. For example, typing "1" after "张三" gives start 2, so the field is
                        // set back to "张三". The setText call fires this watcher again, but the
                        // shorter text matches and the second pass stops there.
                        emergencyNameInput.setText(s.toString().substring(0, start));
                        // After setText the cursor would jump to the start, so it is moved back to
                        // the end of the kept text.
                        emergencyNameInput.setSelection(emergencyNameInput.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        emergencyPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // Checking the box by hand also passes validation, even when onAgreed never ran and
        // protocolIds is still null.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DSAgent.onClickView(buttonView);
                updateSubmitButton();
            }
        });
        // Index 0 is the camera and index 1 is the gallery, which showPhotoPicker depends on.
        photoOptions.add("拍照");
        photoOptions.add("从手机相册选择");

        // The label "是" is the value that submitPersonInfo maps to hasExperience "1".
        yesNoOptions.add("是");
        yesNoOptions.add("否");
    }

    public void setOnFragmentNextListener(OnFragmentNextListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the user's base profile and pre-fills the name. Nothing happens when the fragment is
     * not attached.
     */
    private void loadUserInfo() {
        if (null == getActivity()) {
            return;
        }
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/baseInfo";
        JSONObject params = new JSONObject();
        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onError(String error_content) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), error_content, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                // Dismissed before the result is handled, so a parse error in the success branch
                // would not leave the dialog open.
                LoadingDialog3.dismiss();
                if (response.isSuccess()) {
                    userInfo = JSON.parseObject(response.getData(), UserBaseInfoEntity.class);
                    // The same server name fills both the name field and the bank-account holder
                    // field.
                    if (nameInput != null) {
                        nameInput.setText(userInfo.getName());
                        bankAccountInput.setText(userInfo.getName());
                    }
                } else {

                    AppUtils.showToast(getActivity(), response.getErrorInfo(), 2);
                }
            }

        });

    }

    /**
     * 设置提交信息中的type
     *
     * @param type type字段的值
     */
    public void setBankType(int type) {
        bankType = type;
    }

    /**
     * Called only from the upload's complete callback, with the loading dialog still showing from
     * uploadHeadPicture. Each callback branch here dismisses it, and headPath is the key the
     * uploader returned.
     */
    private void submitPersonInfo(String headPath) {
        // Clears any server message left from an earlier attempt before the new request.
        tipText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/personInfo";
        Map<String, String> param = new HashMap<>();
        JSONObject body = new JSONObject();
        JSONObject personInfo = new JSONObject();
        try {
            personInfo.put("type", bankType);
            personInfo.put("bankAccount", bankAccountInput.getText().toString());
            personInfo.put("bankName", bankNameText.getText().toString());
            personInfo.put("bankNumber", bankNumberInput.getText().toString());
            // The open place is the province name followed straight by the city name, for example
            // "AB" when the province is A and the city is B.
            personInfo.put("bankOpenPlace",
                    bankCity == null ? "" : bankProvince.getName() + bankCity.getName());
            personInfo.put("bankOpenCity", bankCity == null ? "" : bankCity.getCode());
            personInfo.put("bankOpenProvince", bankProvince == null ? "" : bankProvince.getCode());
            // The street address is left out entirely when empty, while the region codes below are
            // sent as empty strings.
            if (!StringUtils.isEmpty(currentAddressInput.getText().toString())) {
                personInfo.put("currentAddress", currentAddressInput.getText().toString());
            }
            // Joined with hyphens: province A, city B, district C give "A-B-C", and with no
            // district the result is "A-B".
            personInfo.put("currentPlaceName",
                    currentCity == null ? "" : currentProvince.getName() + "-" + currentCity.getName() + (currentDistrict == null ? "" : "-" + currentDistrict.getName()));
            personInfo.put("currentCity", currentCity == null ? "" : currentCity.getCode());
            personInfo.put("currentDistrict", currentDistrict == null ? "" : currentDistrict.getCode());
            personInfo.put("currentProvince", currentProvince == null ? "" : currentProvince.getCode());
            personInfo.put("emergencyCall", emergencyNameInput.getText().toString());
            personInfo.put("emergencyCallPhone", emergencyPhoneInput.getText().toString());
            personInfo.put("empName", nameInput.getText().toString());
            personInfo.put("email", emailInput.getText().toString());
            // Any label other than "是" maps to "0"; validation makes sure one of the two labels
            // has been chosen.
            personInfo.put("hasExperience", "是".equals(experienceText.getText().toString()) ? "1" : "0");
            personInfo.put("headPic", headPath);

            // When onAgreed never ran, the protocol ids are sent as an empty string.
            personInfo.put("protocolIds", StringUtils.isEmpty(protocolIds) ? "" : protocolIds);
            body.put("personInfoModel", JSON.toJSONString(personInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("x-api", "1.0.1");
        // The request body is personInfo serialized to a string, sent with an "x-api" header.
        HttpClient.getInstance().postWithHeaders(url, String.valueOf(personInfo), true, headers, new HttpResCallback(getActivity(), url, param) {
            @Override
            public void onError(String error_content) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), error_content, 2);
            }


            @Override
            public void onSuccess(HttpRes response) {
                LoadingDialog3.dismiss();
                // Success is reported to the host only through the listener; without a listener
                // set, the form stays on screen.
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onNext("finish");
                    }
                } else {
                    // Failures are routed by server error code: "996" and "995" show inline text,
                    // "998" opens another screen, and any other code becomes a toast.
                    if("996".equals(response.getErrorCode())){
                        if(tipText != null){
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(response.getErrorInfo());
                        }
                    }else
                    if ("995".equals(response.getErrorCode())){
                        if(errorText != null) {
                            errorText.setText(response.getErrorInfo());
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }else if("998".equals(response.getErrorCode())){
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", "");
                        // Opens AuthenticSyncActivity with an empty "phone" extra; this fragment
                        // stays where it is underneath.
                        ActivityNavigator.startActivity(getActivity(), AuthenticSyncActivity.class, bundle);
                    }
                    else{
                        AppUtils.showToast(getActivity(), response.getErrorInfo(), 2);
                    }
                }
            }

        });
    }

    /**
     * Starts the submit chain by uploading imagePath; only a successful upload leads to
     * submitPersonInfo.
     */
    private void uploadHeadPicture() {
        LoadingDialog3.show(getActivity());
        QiniuUploader.fetchTokenAndUpload(getActivity(), imagePath, new QiniuUploader.UploadCallback() {
            @Override
            public void complete(File file, String key) {
                // The uploaded file's key becomes the headPic value of the form.
                submitPersonInfo(key);
            }

            @Override
            public void error() {
                // The error, noToken and serverError callbacks all give the same message and
                // dismiss the dialog, so the user can simply try again.
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }

            @Override
            public void noToken() {
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }

            @Override
            public void serverError() {
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }

        });
    }

    /**
     * Downloads the bank list on every tap, rebuilds both lists, and shows a single-column picker
     * that fills the bank name label.
     */
    private void showBankPicker() {
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/banks";
        JSONObject params = new JSONObject();
        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onError(String error_content) {
                LoadingDialog3.dismiss();
                if (getActivity() == null) return;
                AppUtils.showToast(getActivity(), error_content, 2);
            }


            @Override
            public void onSuccess(HttpRes response) {
                LoadingDialog3.dismiss();
                if (response.isSuccess()) {
                    bankList = JSON.parseArray(response.getData(), BankEntity.class);
                    // Cleared before refilling, so a repeated tap does not pile up duplicate
                    // names.
                    bankNames.clear();
                    if(null != bankList) {
                        for (BankEntity cityBean : bankList) {
                            bankNames.add(cityBean.getText());
                        }
                    }
                    // A null or empty response list stops here with a toast, and no picker is
                    // shown.
                    if (bankNames.size() <= 0) {
                        AppUtils.showToast(getActivity(), "未获取银行信息，请重试", 2);
                        return;
                    }
                    CityPickerDialog.CityPickerBuilder<BankEntity> builder= new CityPickerDialog.CityPickerBuilder<>(getActivity());
                    builder.setTitleText("选择开户银行");
                    builder.setCancelText("取消");
                    builder.setConfirmText("确定");
                    builder.setItems(bankList);
                    builder.setListener(new DateSelectListener(){

                        @Override
                        public void onDateSelected(int first, int second, int third) {
                            // Only the first column index is used; second and third are ignored by
                            // this single-list picker.
                            selectedBank = bankList.get(first);
                            bankNameText.setText(bankNames.get(first));
                            updateSubmitButton();
                        }
                    });
                    builder.build().show(getFragmentManager());
                } else {
                    AppUtils.showToast(getActivity(), response.getErrorInfo(), 2);
                }
            }

        });
    }

    /**
     * Picks the bank's province and city and refreshes the button; the area argument is ignored
     * here.
     */
    private void showBankCityPicker() {
        CityDataManager.getInstance().show(2, getFragmentManager(), new CityDataManager.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityBean province, CityBean city, CityBean area) {
                bankProvince = province;
                bankCity = city;
                String provinceName = province == null ? "" : province.getName();
                String cityName = city == null ? "" : city.getName();
                // The label is the province name followed directly by the city name; a null part
                // adds nothing.
                bankPlaceText.setText(provinceName + cityName);
                updateSubmitButton();
            }
        });
    }

    /**
     * The chosen label is written into experienceText, and submitPersonInfo later maps that label
     * to "1" or "0".
     */
    private void showYesNoPicker() {
        SelectorSheetHelper.getInstance().showSelectableSheet(getActivity(), getFragmentManager(), "请选择", "", yesNoOptions, -1, false, new OnDictSelectedListener() {
            @Override
            public void onSelected(int which) {
                experienceText.setText(yesNoOptions.get(which));
                updateSubmitButton();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Picks province, city and district for the current residence and stores all three for
     * submission.
     */
    private void showCurrentAddressPicker() {
        CityDataManager.getInstance().show(1, getFragmentManager(), new CityDataManager.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityBean province, CityBean city, CityBean area) {
                currentProvince = province;
                currentCity = city;
                currentDistrict = area;
                String provinceName = province == null ? "" : province.getName();
                String cityName = city == null ? "" : city.getName();
                String areaName = area == null ? "" : area.getName();
                // The shown text has no separators, unlike the hyphenated currentPlaceName that is
                // submitted.
                currentAddressText.setText(provinceName + cityName + areaName);
                updateSubmitButton();
            }
        });
    }

    /**
     * Asks for the image source, then opens the camera or the gallery when the needed permission
     * is already granted.
     */
    private void showPhotoPicker() {
        //照相或者相册
        SelectorSheetHelper.getInstance().showSimpleTypeSheet(getActivity(), getFragmentManager(), photoOptions, -1, new OnDictSelectedListener() {
            @Override
            public void onSelected(int pos) {
                if (pos == 0) {
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        // In this branch the method only asks for the permission (request code
                        // 100) and does not open the camera; the gallery branch below works the
                        // same way.
                        EasyPermissions.requestPermissions(getActivity(), "需开启访问相机权限，方可使用拍照功能", 100, Manifest.permission.CAMERA);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openGallery();
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), "需开启存储权限，方可使用相册功能", 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Marks the source as the gallery before launching so onActivityResult knows to copy the
     * returned URI.
     */
    private void openGallery() {
        imageSource = 1;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 is shared with openCamera; onActivityResult tells them apart through
        // imageSource.
        startActivityForResult(intent, 1);
    }

    private void openCamera() {
        imageSource = 2;
        // The camera saves straight into cameraImagePath, so the path is set before launch. The parent
        // directories are created first so the target file can be written.
        cameraImagePath = MediaFileUtils.createImagePath();
        File file = new File(cameraImagePath);
        File parentFile = file.getParentFile();
        parentFile.mkdirs();

        Uri mImageUri;
        //重点：适配android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a plain file URI cannot be handed to another app, so a FileProvider
            // URI is built from the package name plus ".fileprovider".
            mImageUri = FileProvider.getUriForFile(getActivity(), AppInfo.getInstance(getActivity()).getPackageName() + ".fileprovider", file);
        } else {
            mImageUri = Uri.fromFile(file);
        }

        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These flags let the camera app write to the provider URI it receives.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 changes the image; a cancelled pick skips this
        // block.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(getActivity()==null){
                return;
            }
            switch (imageSource) {
                case 1:
                    // With no returned URI, imagePath keeps whatever value it held before.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        imagePath = MediaFileUtils.saveUriToFile(getActivity(), uri);
                    }
                    break;
                // Nothing to copy here, because the camera already wrote its output to the
                // cameraImagePath set in openCamera.
                case 2:
                    imagePath = cameraImagePath;
                    break;
                default:
                    break;
            }
            // An empty path shows a toast and returns early, which skips both the button refresh
            // and the super call.
            if (TextUtils.isEmpty(imagePath)) {
                AppUtils.showToast(getActivity(), "图片不存在或路径错误，请重新选择", 2);
                return;
            } else
                Glide.with(getActivity()).load(imagePath).into(avatarImage);
        }
        // Also runs for cancelled or other results, so the button colour is refreshed either way.
        updateSubmitButton();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Yellow when every check passes and grey otherwise; it uses isFormValid(false) so that no
     * toast appears while typing.
     */
    private void updateSubmitButton() {
        if (isFormValid(false)) {
            submitButton.setBackgroundResource(R.drawable.bg_btn_yellow_rectangle);
        } else {
            submitButton.setBackgroundResource(R.drawable.bg_btn_gray_rectangle);
        }
    }

    /**
     * Records the click for statistics first, then dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.avatarLayout) {
            showPhotoPicker();
        } else if (id == R.id.currentAddressLayout) {//现居住地址
            showCurrentAddressPicker();
        } else if (id == R.id.experienceLayout) { //是否有房产经纪人经验
            showYesNoPicker();
        } else if (id == R.id.bankLayout) { //开户银行
            showBankPicker();
        } else if (id == R.id.bankPlaceLayout) { //开户地点
            showBankCityPicker();
        } else if (id == R.id.submitButton) {
            // The same checks as the button colour, but with toasts, so the first missing field is
            // named before any upload starts.
            if (isFormValid(true)) {
                uploadHeadPicture();
            }
        }
    }

    /**
     * 校验数据
     *
     * @param showToast 是否显示toast
     * @return 是否通过校验
     */
    private boolean isFormValid(boolean showToast) {
        if (StringUtils.isEmpty(imagePath)) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请上传头像", 2);
            }
            return false;
        }
        // The empty case gets its own message before the format check, so the user is told to
        // enter an email rather than to fix its format.
        if(StringUtils.isEmpty(emailInput.getText().toString())){
            if(showToast){
                ShortToast.show("请输入邮箱");
            }
            return false;
        }
        if(!isValidEmail(emailInput.getText().toString())){
            if(showToast){
                ShortToast.show("必须符合邮箱格式，请修改");
            }
            return false;
        }
        if (StringUtils.isEmpty(currentAddressText.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请选择现居住地", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(experienceText.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请选择是否有房产经纪人经验", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(bankNameText.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请选择开户银行", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(bankNumberInput.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请输入银行卡号", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(bankPlaceText.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请选择开户地", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(emergencyNameInput.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请填写紧急联系人", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(emergencyPhoneInput.getText().toString())) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请填写紧急联系人电话", 2);
            }
            return false;
        }

        // Needs only the checked state, not protocolIds.
        if (!protocolCheckBox.isChecked()) {
            if (showToast) {
                AppUtils.showToast(getActivity(), "请阅读并同意协议", 2);
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts any non-empty string that contains "@": "a@" passes, while "ab" and null fail.
     */
    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            if (email.contains("@")) {
                return true;
            }
        }
        return false;
    }
}
