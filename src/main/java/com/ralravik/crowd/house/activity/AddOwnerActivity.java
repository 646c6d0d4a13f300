/*
 * Lets a user add an owner to a house, or edit or delete an existing one, through a form with
 * these parts: owner type, surname, given name, gender, ID type and number, and a list of phone
 * rows. onCreate reads the intent extras and starts loading the two area-code lists. initView then
 * binds the widgets and, when the "isEdit" extra is "1", fills them from the passed owner and its
 * contacts. Each phone row is an OwnerTelView that calls back here to add a row, remove itself or
 * open the area-code sheet, which needs mobileCodes and fixedCodes loaded first. Submitting
 * validates the form and posts it as JSON through saveOwner or updateOwner, deleting posts the
 * owner id with a typed reason, and a successful request of either kind closes the screen.
 */
package com.ralravik.crowd.house.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.media.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.db.DictBean;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.house.entity.CommonAttributeEntity;
import com.ralravik.crowd.house.entity.OwnerListEntity;
import com.ralravik.crowd.house.view.OwnerTelView;
import com.ralravik.customer.entity.PhoneCodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AreaCodeAdapter;
import unnamed.BottomSheetInflater;
import unnamed.CommonDialog;
import unnamed.DictRepository;
import unnamed.EmptyCheckUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.OnDictSelectedListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import unnamed.UrlConfig;

/**
 * @Description 新增编辑业主activity
 */
public class AddOwnerActivity extends BaseActivity implements View.OnClickListener, OwnerTelView.OwnerTelCallback {
    public ImageView backIcon;
    public TextView titleText;
    public TextView deleteButton;
    public ConstraintLayout ownerTypeLayout;
    public TextView ownerTypeText;
    public ConstraintLayout idTypeLayout;
    public EditText surnameEdit;
    public EditText nameEdit;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public LinearLayout phoneContainer;
    public TextView idTypeText;
    public EditText idNumberEdit;
    public TextView submitButton;

    /**
     * Dictionary values of the chosen owner type and ID type. They stay 0 until a value is picked
     * or copied from the owner being edited, and each is sent alongside its displayed name.
     */
    public int ownerTypeValue;
    public int idTypeValue;

    public String editFlag;//是否为编辑，1-编辑
    public OwnerListEntity owner;
    /**
     * The edited owner's id as text, set in initView and sent by deleteOwner; it stays null in add
     * mode.
     */
    public String ownerId;
    /**
     * Set true only after the second area-code request succeeds; while it is false,
     * onAreaCodeClick fetches both lists again.
     */
    public boolean codesLoaded = false;
    /**
     * houseId (the "fhId" extra) is sent when adding an owner, and houseId2 (the "fhId2" extra)
     * when updating one.
     */
    public String houseId;
    public String houseId2;
    /**
     * Request bodies for the contact lists. Each is cleared before it is rebuilt, so a resubmit
     * after a failed request does not send duplicate rows.
     */
    public List<JSONObject> newContacts = new ArrayList<>();
    public List<JSONObject> updateContacts = new ArrayList<>();
    /**
     * Area codes for mobile and fixed-line numbers, filled by loadRegionCodes with request types 1
     * and 2 and listed in the area-code sheet.
     */
    public List<PhoneCodeEntity> mobileCodes;
    public List<PhoneCodeEntity> fixedCodes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_owner);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // Edit mode is chosen only when this extra equals "1"; any other value, or none, opens the
        // add form.
        editFlag = getIntent().getStringExtra("isEdit");
        owner = (OwnerListEntity) getIntent().getSerializableExtra("ownerList");

        houseId2 = getIntent().getStringExtra("fhId2");
        houseId = getIntent().getStringExtra("fhId");

        // Preloads both code lists with no row attached, so a later tap on an area code can open
        // the sheet without another request; the loading dialog shows meanwhile.
        loadRegionCodes(1, null);
        initView();
    }

    /**
     * 取消编辑或者添加返回
     */
    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirmation as the back icon, so input is
        // not dropped without asking.
        back();
    }

    /**
     * 页面返回
     */
    public final void back() {
        // Only the right button finishes the activity; the left one just closes the dialog and
        // keeps the form.
        CommonDialog.Builder backBuilder = new CommonDialog.Builder(this);
        backBuilder.setMessage("现在退出，将会失去编辑的内容 是否确定退出");
        backBuilder.setLeftText("取消");
        backBuilder.setRightText("确定");
        backBuilder.setActionCallback(new CommonDialog.ActionCallback() {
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
        backBuilder.build().show();
    }

    /**
     * Sets the form up for add mode first (title, hidden delete button), then switches the title,
     * shows delete and copies the owner's fields in when editFlag is "1".
     */
    public final void initView() {
        backIcon = findViewById(R.id.back);
        titleText = findViewById(R.id.tv_title);
        deleteButton = findViewById(R.id.tv_delete);
        ownerTypeLayout = findViewById(R.id.cl_owner_type);
        ownerTypeText = findViewById(R.id.tv_owner_type);
        idTypeText = findViewById(R.id.tv_id_type);
        ConstraintLayout unusedLayout = findViewById(R.id.cl_sex);
        idTypeLayout = findViewById(R.id.cl_id_type);
        surnameEdit = findViewById(R.id.et_surname);
        TextStyleUtils.makeBold(surnameEdit);
        nameEdit = findViewById(R.id.et_name);
        TextStyleUtils.makeBold(nameEdit);
        idNumberEdit = findViewById(R.id.et_id_number);
        TextStyleUtils.makeBold(idNumberEdit);
        RadioGroup sexRadioGroup = findViewById(R.id.rg_sex);
        maleRadio = findViewById(R.id.rb_male);
        femaleRadio = findViewById(R.id.rb_female);
        submitButton = findViewById(R.id.tv_submit);
        TextStyleUtils.makeBold(submitButton);
        phoneContainer = findViewById(R.id.ll_phone_container);
        titleText.setText("新增业主");
        deleteButton.setVisibility(View.GONE);
        deleteButton.setText("删除");
        deleteButton.setTextColor(Color.parseColor("#E03236"));
        backIcon.setOnClickListener(this);
        ownerTypeLayout.setOnClickListener(this);
        idTypeLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // EmptyCheckUtils is given limits of 10 for each name field and 30 for the ID number, the
        // last through its uppercase variant, matching the upper-cased value sent on submit.
        EmptyCheckUtils.setMaxLength(surnameEdit, 10);
        EmptyCheckUtils.setMaxLength(nameEdit, 10);
        EmptyCheckUtils.setMaxLengthUppercase(idNumberEdit, 30);

        try {
            if (!StringUtils.isEmpty(editFlag) && editFlag.equals("1")) {
                titleText.setText("编辑业主");
                deleteButton.setVisibility(View.VISIBLE);
                if (owner != null) {
                    // Concatenation turns the id into text; deleteOwner sends this string, while
                    // updateOwner reads owner.getId() directly.
                    ownerId = owner.getId() + "";
                    // 业主信息
                    if (owner.getLinkManType() != null) {
                        ownerTypeText.setText(owner.getLinkManType().getName());
                        ownerTypeValue = owner.getLinkManType().getValue();
                    }
                    surnameEdit.setText("" + owner.getSurname());
                    nameEdit.setText("" + owner.getName());
                    // A titles value of 1 checks male and every other value checks female, so an
                    // edited owner always starts with a gender selected.
                    if (owner.getTitles() == 1) {
                        maleRadio.setChecked(true);
                        femaleRadio.setChecked(false);
                    } else {
                        maleRadio.setChecked(false);
                        femaleRadio.setChecked(true);
                    }
                    if (owner.getCredentialsTypec() != null) {
                        idTypeText.setText(owner.getCredentialsTypec().getName());
                        idTypeValue = owner.getCredentialsTypec().getValue();
                    }
                    // The ID number is copied only when non-empty, so the field otherwise keeps
                    // its default.
                    if (!StringUtils.isEmpty(owner.getCredentialsNumber())) {
                        idNumberEdit.setText("" + owner.getCredentialsNumber());
                    }
                }
                // Called even when owner is null, in which case initContacts adds the single blank
                // first row.
                initContacts(owner);
            } else {
                initContacts(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置电话列表（多条）
     * 编辑时候的赋值调用，无数据时添加一条空的联系方式
     *
     * @param data 业主信息
     */
    public final void initContacts(OwnerListEntity data) {
        // An owner with no contacts gets one blank first row in edit mode, as in add mode.
        if (data != null && data.getContact() != null && data.getContact().size() > 0) {
            // Rebuilds one row per stored contact, in order. The first row gets view mode 0 and
            // later rows mode 1, the same values addPhoneView uses for the first and the other
            // rows.
            for (int j = 0; j < data.getContact().size(); j++) {
                OwnerTelView telView = new OwnerTelView(this);
                telView.setCallback(this);
                if (j == 0) {
                    telView.setViewMode(0);
                } else {
                    telView.setViewMode(1);
                }
                // Value 162 restores a mobile row with its international code and 163 a fixed-line
                // row with its area code; for any other value this method sets neither the row's
                // phone type nor its code.
                if (data.getContact().get(j).getType().getValue() == 162) {
                    telView.setPhoneType(1);
                    telView.setQuHaoStr(data.getContact().get(j).getIntlPhoneCode());
                } else if (data.getContact().get(j).getType().getValue() == 163) {
                    telView.setPhoneType(2);
                    telView.setQuHaoStr(data.getContact().get(j).getAreaCode());
                }
                telView.setHaoMaStr(data.getContact().get(j).getContact());
                // Keeps the server id on the row so that updateOwner can send it with the contact.
                telView.setTelId(data.getContact().get(j).getId() + "");
                phoneContainer.addView(telView);
            }
        } else {
            addPhoneView(0, 1);
        }
    }

    @Override
    public void onAddClick() {
        // Rows added by the user are non-first rows and start as mobile numbers.
        addPhoneView(1, 1);
    }

    /**
     * 添加联系方式
     *
     * @param type 0-第一条，1-其余
     * @param phoneType 1-手机，2-固话
     */
    public final void addPhoneView(int type, int phoneType) {
        // A count above five hides the first row's delete icon, and delView shows it again below
        // six. For example, adding to five rows gives six and hides the icon; removing one then
        // gives five and shows it.
        OwnerTelView telView = new OwnerTelView(this);
        telView.setCallback(this);
        telView.setViewMode(type);
        telView.setPhoneType(phoneType);
        phoneContainer.addView(telView);
        if (phoneContainer.getChildCount() > 5) {
            final OwnerTelView bean = (OwnerTelView) phoneContainer.getChildAt(0);
            bean.hideDeleteIcon();
        }
    }

    @Override
    public void delView(View view) {
        // Removes the row that asked to be deleted, then, with fewer than six rows left, shows the
        // first row's delete icon again.
        phoneContainer.removeView(view);
        if (phoneContainer.getChildCount() < 6) {
            final OwnerTelView bean = (OwnerTelView) phoneContainer.getChildAt(0);
            bean.showDeleteIcon();
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            // 返回
            case R.id.back:
                back();
                break;
            // 业主类型
            case R.id.cl_owner_type:
                // Options come from the local dictionary under LINK_MAN_TYPE, and the current text
                // is passed to the sheet. Picking a row stores both the shown name and its value
                // for the request.
                List<DictBean> ownerTypes = DictRepository.getInstance().queryDictByCode("LINK_MAN_TYPE");
                SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择业主类型", "",
                        ownerTypes, -1, ownerTypeText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                            @Override
                            public void onSelected(int position) {
                                ownerTypeText.setText(ownerTypes.get(position).getName());
                                ownerTypeValue = ownerTypes.get(position).getValue();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            // 证件类型
            case R.id.cl_id_type:
                // Same flow for ID types, read under ID_TYPE.
                List<DictBean> idTypes = DictRepository.getInstance().queryDictByCode("ID_TYPE");
                SelectorSheetHelper.getInstance().showEditableSheet(this, getSupportFragmentManager(), "请选择证件类型", "",
                        idTypes, -1, idTypeText.getText().toString().trim(), "1", false, new OnDictSelectedListener() {
                            @Override
                            public void onSelected(int position) {
                                idTypeText.setText(idTypes.get(position).getName());
                                idTypeValue = idTypes.get(position).getValue();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            // 提交
            case R.id.tv_submit:
                // Checks run in this order and stop at the first failure with a toast: owner type,
                // surname, given name, gender, then every phone row's number.
                if (StringUtils.isEmpty(ownerTypeText.getText().toString())) {
                    AppUtils.showToast(this, "请选择业主类型", 2);
                    return;
                }
                if (StringUtils.isEmpty(surnameEdit.getText().toString())) {
                    AppUtils.showToast(this, "请输入真实姓", 2);
                    return;
                }
                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    AppUtils.showToast(this, "请输入真实名", 2);
                    return;
                }
                if ((!maleRadio.isChecked() && !femaleRadio.isChecked())) {
                    AppUtils.showToast(this, "请选择性别", 2);
                    return;
                }
                for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                    final OwnerTelView bean = (OwnerTelView) phoneContainer.getChildAt(i);
                    if (StringUtils.isEmpty(bean.getHaoMaStr())) {
                        AppUtils.showToast(this, "请输入电话号码", 2);
                        return;
                    }
                }
                // The ID number is required only once an ID type has been picked; with no type,
                // both may stay empty.
                if (!StringUtils.isEmpty(idTypeText.getText().toString())) {
                    if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
                        AppUtils.showToast(this, "请输入证件号码", 2);
                        return;
                    }
                }
                // The same editFlag test as in initView chooses between update and create.
                if (!StringUtils.isEmpty(editFlag) && editFlag.equals("1")) {
                    updateOwner();
                } else {
                    saveOwner();
                }
                break;
            // 删除
            case R.id.tv_delete:
                CommonDialog.Builder deleteBuilder = new CommonDialog.Builder(this);
                // The delete dialog ignores taps outside it but can be closed with the back key.
                deleteBuilder.setCanceledOnTouchOutside3(false);
                deleteBuilder.setBackCancelable(true);
                deleteBuilder.setHorizontalPadding(AppUtils.scaleByDensity(this, 25));
                deleteBuilder.setCustomView(R.layout.dialog_delete_reason, new CommonDialog.ViewCallback() {
                    @Override
                    public void onBindView(View view, final Dialog dialog) {
                        TextView deleText = view.findViewById(R.id.title);
                        final EditText deleEdit = view.findViewById(R.id.et_delete_reason);
                        deleEdit.getPaint().setFakeBoldText(true);
                        TextView calcel = view.findViewById(R.id.tv_cancel);
                        TextView sure = view.findViewById(R.id.tv_sure);
                        calcel.setText("取消");
                        sure.setText("确定");
                        deleText.setText("确认删除");

                        calcel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                dialog.dismiss();
                            }
                        });

                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                // An empty reason only shows a toast; a non-empty one starts the
                                // delete request with that text.
                                String content = deleEdit.getText().toString();
                                if (StringUtils.isEmpty(content)) {
                                    AppUtils.showToast(AddOwnerActivity.this, "请输入删除理由", 2);
                                    return;
                                }
                                deleteOwner(content);
                            }
                        });
                    }
                });
                deleteBuilder.build().show();
                break;
        }
    }

    @Override
    public void onAreaCodeClick(OwnerTelView view) {
        // With both lists loaded the sheet opens at once. Otherwise both lists are fetched again,
        // and the sheet opens for this row when the second one arrives.
        if (codesLoaded) {
            showPhoneEditDialog(view);
        } else {
            loadRegionCodes(1, view);
        }
    }

    // 获取区号，编码
    public final void loadRegionCodes(final int type, final OwnerTelView view) {
        // Only the first request of the pair shows the loading dialog; it is closed when the
        // second succeeds or when either one fails.
        if (type == 1) showLoadDialog(this, "");
        // The request type ends the path: 1 for mobile codes, 2 for fixed-line codes.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/getRegionCode/" + type;
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, Object>()) {
            @Override
            public void onError(String errorMsg) {
                closeLoadDialog();
                AppUtils.showToast(AddOwnerActivity.this, errorMsg, 2);
                codesLoaded = false;
            }

            @Override
            public void onSuccess(HttpRes data) {
                if (data.isSuccess()) {
                    List<PhoneCodeEntity> list = JSON.parseArray(data.getData(), PhoneCodeEntity.class);
                    // A type 1 success chains the type 2 request with the same row, so both lists
                    // are filled before codesLoaded becomes true. Trace: onCreate sends 1, its
                    // success sends 2, and that success closes the dialog and sets the flag.
                    if (type == 1) {
                        loadRegionCodes(2, view);
                        mobileCodes = list;
                    } else {
                        fixedCodes = list;
                    }
                    if (type == 2) {
                        closeLoadDialog();
                        // The row is null for the preload from onCreate, so the sheet opens only
                        // when a row's tap started the load.
                        if (view != null) {
                            showPhoneEditDialog(view);
                        }
                        codesLoaded = true;
                    }
                } else {
                    closeLoadDialog();
                    AppUtils.showToast(AddOwnerActivity.this, data.getErrorInfo(), 2);
                    codesLoaded = false;
                }
            }
        });
    }

    // 弹出编辑联系方式弹窗
    public final void showPhoneEditDialog(final OwnerTelView telView) {
        // Opens a bottom sheet that lists area codes for the row's current phone type, with the
        // row's current code preselected.
        BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(mContext);
        builder.setContent(R.layout.view_owner_phone_code, new BottomSheetInflater() {
            @Override
            public void bindView(View contentView, final DialogFragment fragment) {

                RadioGroup radioButton = contentView.findViewById(R.id.rg_phone_type);
                final RadioButton phoneMobile = contentView.findViewById(R.id.rb_phone_mobile);
                setRadioBold(true, phoneMobile);
                final RadioButton phoneFixed = contentView.findViewById(R.id.rb_phone_fixed);

                final ListView areaCodeListView = contentView.findViewById(R.id.lv_area_code);

                TextView save = contentView.findViewById(R.id.tv_save);

                final AreaCodeAdapter adapter = new AreaCodeAdapter(AddOwnerActivity.this);
                adapter.setSelectedCode(telView.getQuHaoStr());
                areaCodeListView.setAdapter(adapter);
                if (telView.getPhoneType() == 1) {
                    phoneMobile.setChecked(true);
                    phoneFixed.setChecked(false);
                    adapter.setData(mobileCodes);
                } else {
                    phoneMobile.setChecked(false);
                    phoneFixed.setChecked(true);
                    adapter.setData(fixedCodes);
                }

                // Switching type swaps the list and clears the selection, so a code from the other
                // list cannot be saved with the new type.
                radioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_phone_mobile) {
                            setRadioBold(true, phoneMobile);
                            setRadioBold(false, phoneFixed);
                            adapter.setData(mobileCodes);
                            adapter.setSelectedCode("");
                        } else {
                            setRadioBold(false, phoneMobile);
                            setRadioBold(true, phoneFixed);
                            adapter.setData(fixedCodes);
                            adapter.setSelectedCode("");
                        }
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // Saving needs a selected code. It then writes the code and type back to
                        // the row and empties the number, so the user types it again for the new
                        // code.
                        if (!StringUtils.isEmpty(adapter.getSelectedCode())) {
                            telView.setQuHaoStr(adapter.getSelectedCode());
                            telView.setPhoneType(phoneMobile.isChecked() ? 1 : 2);
                            telView.setHaoMaStr("");
                            fragment.dismiss();
                        } else {
                            AppUtils.showToast(AddOwnerActivity.this, "请选择联系方式", 2);
                        }
                    }
                });
            }
        });
        builder.setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        builder.build().show(getSupportFragmentManager(), BottomSheetBaseFragment.class.getSimpleName());
    }

    /**
     * Fake bold marks which phone type is selected in the sheet.
     */
    public final void setRadioBold(boolean isBold, RadioButton radioButton) {
        radioButton.getPaint().setFakeBoldText(isBold);
    }

    /**
     * 新增业主
     */
    public final void saveOwner() {
        showLoadDialog(this, "数据保存中");
        // Builds the body as fhId, owner and ownerContact using houseId. Gender is sent as titles
        // "1" for male and "0" otherwise, which initView reads back as male only for 1.
        final JSONObject obj = new JSONObject();
        obj.put("fhId", houseId + "");
        JSONObject owner = new JSONObject();
        owner.put("titles", maleRadio.isChecked() ? "1" : "0");
        owner.put("linkManType", JSON.toJSON(new CommonAttributeEntity(ownerTypeValue, ownerTypeText.getText().toString())));
        owner.put("surname", surnameEdit.getText().toString() + "");
        owner.put("name", nameEdit.getText().toString() + "");
        owner.put("credentialsTypec", JSON.toJSON(new CommonAttributeEntity(idTypeValue, idTypeText.getText().toString())));
        // The ID number is upper-cased and sent only when typed, while the ID type is always sent
        // with the current idTypeValue and text.
        if (!StringUtils.isEmpty(idNumberEdit.getText().toString())) {
            owner.put("credentialsNumber", idNumberEdit.getText().toString().toUpperCase());
        }
        owner.put("fhId", houseId + "");
        obj.put("owner", owner);
        final JSONObject phone = new JSONObject();
        newContacts.clear();
        // Adds one contact per row in screen order, each tagged with houseId.
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            JSONObject contact = new JSONObject();
            final OwnerTelView bean = (OwnerTelView) phoneContainer.getChildAt(i);
            // A contact is sent as mobile (type 162, intlPhoneCode) when the row's phone type is
            // mobile, and otherwise as fixed-line (type 163, areaCode).
            if (bean.getPhoneType() == 1) {
                contact.put("intlPhoneCode", bean.getQuHaoStr() + "");
                contact.put("type", JSON.toJSON(new CommonAttributeEntity(162L, "手机")));
            } else {
                contact.put("areaCode", bean.getQuHaoStr() + "");
                contact.put("type", JSON.toJSON(new CommonAttributeEntity(163L, "固话")));
            }
            contact.put("contact", bean.getHaoMaStr() + "");
            contact.put("fhId", houseId + "");
            newContacts.add(contact);
        }
        obj.put("ownerContact", newContacts);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/saveOwner";
        // The loading dialog closes on every outcome. Only a successful response shows the success
        // toast and closes the screen; otherwise the form stays open for another try.
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(this, url, new HashMap<String, Object>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(AddOwnerActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(AddOwnerActivity.this, "新增业主成功", 2);
                    finish();
                } else {
                    AppUtils.showToast(AddOwnerActivity.this, httpRes.getErrorMsg(), 2);
                }
            }
        });
    }

    /**
     * 编辑业主
     */
    public final void updateOwner() {
        showLoadDialog(this, "数据保存中");
        // Same body as saveOwner, but keyed by houseId2 and carrying the owner's id, so it relies
        // on the owner passed in the intent.
        final JSONObject obj = new JSONObject();
        obj.put("fhId", houseId2 + "");
        JSONObject owner = new JSONObject();
        owner.put("titles", maleRadio.isChecked() ? "1" : "0");
        owner.put("linkManType", JSON.toJSON(new CommonAttributeEntity(ownerTypeValue, ownerTypeText.getText().toString())));
        owner.put("surname", surnameEdit.getText().toString() + "");
        owner.put("name", nameEdit.getText().toString() + "");
        owner.put("credentialsTypec", JSON.toJSON(new CommonAttributeEntity(idTypeValue, idTypeText.getText().toString())));
        if (!StringUtils.isEmpty(idNumberEdit.getText().toString())) {
            owner.put("credentialsNumber", idNumberEdit.getText().toString().toUpperCase());
        }
        owner.put("id", this.owner.getId());
        owner.put("fhId", houseId2 + "");
        obj.put("owner", owner);
        updateContacts.clear();
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            JSONObject contact = new JSONObject();
            final OwnerTelView bean = (OwnerTelView) phoneContainer.getChildAt(i);
            // Same rule as in saveOwner: a mobile row gives type 162 with intlPhoneCode, and
            // anything else gives type 163 with areaCode.
            if (bean.getPhoneType() == 1) {
                contact.put("intlPhoneCode", bean.getQuHaoStr() + "");
                contact.put("type", JSON.toJSON(new CommonAttributeEntity(162L, "手机")));
            } else {
                contact.put("areaCode", bean.getQuHaoStr() + "");
                contact.put("type", JSON.toJSON(new CommonAttributeEntity(163L, "固话")));
            }
            // Rows loaded from the server are sent with their id; rows added on this screen have
            // none.
            if (!StringUtils.isEmpty(bean.getTelId())) {
                contact.put("id", bean.getTelId());
            }
            contact.put("contact", bean.getHaoMaStr() + "");
            obj.put("fhId", houseId2 + "");
            updateContacts.add(contact);
        }
        obj.put("ownerContact", updateContacts);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/updateOwner";
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(this, url, new HashMap<String, Object>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(AddOwnerActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(AddOwnerActivity.this, "编辑业主成功", 2);
                    finish();
                } else {
                    AppUtils.showToast(AddOwnerActivity.this, httpRes.getErrorMsg(), 2);
                }
            }
        });
    }

    // 删除业主信息
    public final void deleteOwner(String content) {
        // Posts the owner id and the reason as a JSON body with no loading dialog; only a
        // successful response closes the screen.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/delOwner";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", ownerId);
        map.put("reason", content);
        HttpClient.getInstance().post(url, JSON.toJSONString(map), true, new HttpResCallback(this, url, map) {
            @Override
            public void onError(String errorMsg) {
                AppUtils.showToast(AddOwnerActivity.this, errorMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes data) {
                if (data.isSuccess()) {
                    AppUtils.showToast(AddOwnerActivity.this, "删除成功", 2);
                    finish();
                } else {
                    AppUtils.showToast(AddOwnerActivity.this, data.getErrorMsg(), 2);
                }
            }
        });
    }
}
