/*
 * Creates a new customer or edits an existing one; the mode depends on whether the launching
 * intent carries a customer id under "cId". On create it loads two area-code lists in a chain,
 * type 1 and then type 2, which feed the area-code picker. In edit mode it also fetches the
 * customer and fills the form, locking the numbers already stored. Numbers can only be entered
 * after a name and gender are given. validateInput checks the form, buildNumberList gathers the
 * numbers, and confirm posts them to the save or the edit endpoint. The shared dirty flag records
 * user edits, so leaving the screen asks for confirmation while it is set.
 */
package com.ralravik.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.AddCusNumber;
import com.ralravik.customer.entity.CusDetailEntity;
import com.ralravik.customer.entity.NumberModel;
import com.ralravik.customer.entity.PhoneCodeEntity;
import com.ralravik.customer.entity.PhoneFix;
import com.ralravik.customer.entity.SaveCustomer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CityPickerDialog;
import unnamed.CommonDialog;
import unnamed.DateSelectListener;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

public class AddCustomActivity extends BaseActivity implements View.OnClickListener {

    //标题栏
    public ImageView leftButton;
    public TextView titleText, rightText;
    /**
     * A non-empty value means edit mode. It is read from the intent in onCreate and later decides
     * the title, the endpoint, the reported event and the dialog labels.
     */
    public String customerId;//客户id

    //中部整体布局
    //新增客户输入姓名
    public EditTextWithDelete nameEdit;
    public RadioGroup genderGroup;
    public RadioButton manRadio;
    public RadioButton womanRadio;
    //联系方式
    public TextView areaCodeText;
    public EditTextWithDelete phoneEdit;
    public ImageView addPhoneButton;
    public LinearLayout phoneListLayout;

    /**
     * Comma-separated words that validateInput rejects whenever one of them appears anywhere
     * inside the name.
     */
    public String sensitiveWords = "猪,狗,哥,姐,阿姨,病,逼,麻痹,傻逼,煞笔";
    /**
     * Last picker indexes, shared by the main number and every added row, so each picker opens
     * where the previous pick ended. Only the first two indexes are used to read the chosen code.
     */
    public int selectedProvince, selectedCity, selectedDistrict;
    /**
     * Number type of the main number. It is 1 by default, otherwise the loaded number's type or
     * the picker's first-level index plus one.
     */
    public int phoneType = 1;
    /**
     * Extra number rows now on screen. addPhoneView adds them and each row's delete button removes
     * its own; buildNumberList and validateInput read the list.
     */
    public List<View> phoneViews = new ArrayList<>();//收录添加的联系方式布局
    /**
     * Second-level picker items, one list per entry of phoneFixes in the same order. They are
     * filled once both area-code loads have finished.
     */
    public List<List<PhoneCodeEntity>> phoneCodeGroups = new ArrayList<>();//组装的二级列表
    public List<PhoneCodeEntity> phoneCodeEntityList = new ArrayList<>();
    /**
     * First-level picker entries: the type 1 list first, then the type 2 list. The order is fixed
     * because the second request is sent only from the first one's success, so index plus one
     * equals the number type.
     */
    public List<PhoneFix> phoneFixes = new ArrayList<>();
    /**
     * Set by user edits to the name, the gender or any number. While it is true, back() asks
     * before leaving.
     */
    public boolean dirty = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // The same "cId" key is used by showExistingCustomerDialog when it opens the detail
        // screen.
        customerId = getIntent().getStringExtra("cId");//客户id（判断是新增客户还是编辑客户）
        setContentView(R.layout.activity_add_custom);
        initView();
        // Starts the chained area-code loads. Until both have arrived, the picker shows only an
        // error toast.
        loadRegionCodesFor(1);
        //判断是新增客户还是编辑客户
        if (!StringUtils.isEmpty(customerId)) {//编辑客户
            // Edit mode: fill the form from the server, then report an event carrying the worker
            // id and the customer id.
            loadCustomer();
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(this));
            map.put("cid", customerId);
            DSAgent.onEvent("A24217856", map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(this));
            DSAgent.onEvent("A71874048", map);
        }
    }

    /**
     * Binds the views and styles the title bar. It reads customerId for the title, so onCreate
     * must set that field first; it ends by wiring the listeners.
     */
    public final void initView() {
        leftButton = findViewById(R.id.left_btn);
        titleText = findViewById(R.id.top_text);
        if (StringUtils.isEmpty(customerId)) {
            titleText.setText("新增客户");
        } else {
            titleText.setText("编辑客户");
        }
        rightText = findViewById(R.id.right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextColor(Color.parseColor("#E03236"));
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);
        //新增客户输入姓名
        nameEdit = findViewById(R.id.edit_name);
        nameEdit.getPaint().setFakeBoldText(true);
        genderGroup = findViewById(R.id.group);
        manRadio = findViewById(R.id.cb_man);
        womanRadio = findViewById(R.id.cb_woman);
        //联系方式
        areaCodeText = findViewById(R.id.textPhone);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.getPaint().setFakeBoldText(true);
        addPhoneButton = findViewById(R.id.add_phone);
        phoneListLayout = findViewById(R.id.phone_list);

        bindListeners();
    }

    /**
     * Wires listeners that enforce input order. Choosing a gender before a name is undone with a
     * toast, and typing a number before the name or gender is cleared.
     */
    public final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text, such as after a clear, needs no trimming.
                if (TextUtils.isEmpty(s))
                    return;
                if (((nameEdit.getText().toString().length() == 0)
                        | StringUtils.isEmpty(nameEdit.getText().toString())) && StringUtils.isEmpty(s.toString()))
                    nameEdit.setText("");
                else {
                    // 空格为第一个字符时的处理
                    if (!StringUtils.isEmpty(nameEdit.getText().toString()) && start == 0 && s.toString().indexOf(" ") == 0) {
                        // 注：当通过一次全部粘贴或输入的方法调用此方法时，如果粘贴或输入的内容有多个”空格“，则只能去掉第一个。
                        nameEdit.setText(nameEdit.getText().toString().replaceFirst(" ", ""));
                        // Rewriting the text resets the cursor, so the cursor is moved back to the
                        // end.
                        nameEdit.setSelection(nameEdit.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // fillForm's setText also passes through here; fillForm clears the flag again once
                // the loaded customer is shown.
                dirty = true;
            }

        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A gender may only be picked after a name. With an empty name the pick is undone
                // and its label is reset to black.
                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    if (checkedId == R.id.cb_man) {
                        manRadio.setChecked(false);
                        manRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        womanRadio.setChecked(false);
                        womanRadio.setTextColor(Color.parseColor("#000000"));
                    }
                    AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
                } else {
                    dirty = true;
                    // The chosen label turns red and bold, the other black and regular. fillForm
                    // sets the name before calling setChecked, so a loaded customer takes this
                    // branch.
                    if (checkedId == R.id.cb_man) {
                        manRadio.setChecked(true);
                        manRadio.getPaint().setFakeBoldText(true);
                        womanRadio.getPaint().setFakeBoldText(false);
                        manRadio.setTextColor(Color.parseColor("#E03236"));
                        womanRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        womanRadio.setChecked(true);
                        womanRadio.getPaint().setFakeBoldText(true);
                        manRadio.getPaint().setFakeBoldText(false);
                        womanRadio.setTextColor(Color.parseColor("#E03236"));
                        manRadio.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing with setText("") re-enters this method with empty text, and this guard
                // stops that pass.
                if (!StringUtils.isEmpty(s.toString())) {
                    // A number typed before a name or gender is wiped, so every number that gets
                    // saved comes with both.
                    if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                        AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
                        phoneEdit.setText("");
                    } else {
                        if (!manRadio.isChecked() && !womanRadio.isChecked()) {
                            AppUtils.showToast(AddCustomActivity.this, "请完善客户性别", 2);
                            phoneEdit.setText("");
                        } else {
                            dirty = true;
                        }
                    }
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only warns; the text watcher above does the clearing.
                if (hasFocus) {
                    if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                        AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
                    } else {
                        if (!manRadio.isChecked() && !womanRadio.isChecked()) {
                            AppUtils.showToast(AddCustomActivity.this, "请完善客户性别", 2);
                        }
                    }

                }
            }
        });

        areaCodeText.setOnClickListener(this);
        addPhoneButton.setOnClickListener(this);
    }

    public final void loadCustomer() {
        // The load dialog closes on error and after any success response, whether or not the body
        // parsed.
        showLoadDialog(AddCustomActivity.this, "");
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/getPartTimeCustomerById/" + customerId;
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(AddCustomActivity.this, url, new HashMap<>()) {
            @Override
            public void onError(String errorMsg) {
                AppUtils.showToast(AddCustomActivity.this, errorMsg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {//成功回调
                    // A null parse result leaves the form blank but still closes the dialog.
                    CusDetailEntity cusDetailEntity = JSON.parseObject(response.getData(), CusDetailEntity.class);
                    if (cusDetailEntity != null) {
                        fillForm(cusDetailEntity);
                    }
                } else {
                    AppUtils.showToast(AddCustomActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Order matters here. The name is set before the gender, and the gender before the numbers,
     * because those listeners undo input while the name or gender is missing; a loaded customer
     * with an empty name would get its gender unchecked. Any sex value other than "1" shows as
     * woman, matching confirm, which sends "1" for man and "2" otherwise.
     */
    public final void fillForm(CusDetailEntity cusDetailEntity) {
        nameEdit.setText(cusDetailEntity.getUserName());
        if (!"1".equals(cusDetailEntity.getUserSex()))
            womanRadio.setChecked(true);
        else
            manRadio.setChecked(true);
        // Loaded numbers are read-only. The main field and its area code are disabled, and extra
        // rows are added with isAdd false, which hides their delete button.
        phoneEdit.setEnabled(false);
        areaCodeText.setEnabled(false);
        if (cusDetailEntity.getNumberModelList() != null) {
            if (cusDetailEntity.getNumberModelList().size() == 1) {
                // The first number fills the main field. For example, three stored numbers give
                // the main field plus two locked rows.
                phoneType = Integer.parseInt(cusDetailEntity.getNumberModelList().get(0).getNumberType());
                areaCodeText.setText(cusDetailEntity.getNumberModelList().get(0).getAreaCode());
                phoneEdit.setText(cusDetailEntity.getNumberModelList().get(0).getPtcNumber());
            } else if (cusDetailEntity.getNumberModelList().size() > 1) {
                phoneType = Integer.parseInt(cusDetailEntity.getNumberModelList().get(0).getNumberType());
                areaCodeText.setText(cusDetailEntity.getNumberModelList().get(0).getAreaCode());
                phoneEdit.setText(cusDetailEntity.getNumberModelList().get(0).getPtcNumber());
                for (int i = 1; i < cusDetailEntity.getNumberModelList().size(); i++) {
                    addPhoneView(cusDetailEntity.getNumberModelList().get(i), false);
                }
            }
        }
        dirty = false;
    }

    /**
     * Collects the non-empty numbers: the main one with phoneType, then each row in display order
     * with its tag as the type. The tag is a String when set by addPhoneView and an Integer after
     * a picker choice. String.valueOf turns both into text; for example, picking the second
     * first-level entry stores 2 and sends "2".
     */
    public final List<AddCusNumber> buildNumberList() {
        List<AddCusNumber> numberList = new ArrayList<>();
        if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
            AddCusNumber cusNumber = new AddCusNumber(areaCodeText.getText().toString(), String.valueOf(phoneType), phoneEdit.getText().toString());
            numberList.add(cusNumber);
        }
        if (phoneViews != null) {
            for (View view : phoneViews) {
                EditTextWithDelete phoneTxt = view.findViewById(R.id.edit_phone);
                // This local shadows the field of the same name, so each row's own area code is
                // read.
                TextView areaCodeText = view.findViewById(R.id.textPhone);
                if (phoneTxt != null && phoneTxt.getText() != null && !StringUtils.isEmpty(phoneTxt.getText().toString())) {
                    AddCusNumber number = new AddCusNumber(areaCodeText.getText().toString(), String.valueOf(view.getTag()), phoneTxt.getText().toString());
                    numberList.add(number);
                }
            }
        }
        return numberList;
    }

    /**
     * Inflates one extra number row. With isAdd true the row is blank, editable and deletable for
     * the user; with false it is a locked row for a loaded number. Each row gets its own picker,
     * gate watcher and delete handler, all bound to this row's views.
     */
    public final void addPhoneView(NumberModel model, boolean isAdd) {
        final View phoneItem = LayoutInflater.from(AddCustomActivity.this).inflate(R.layout.item_add_cus_phone, null);
        // The type defaults to "1" until a model or a picker choice replaces it.
        phoneItem.setTag("1");//默认 手机
        final EditTextWithDelete phoneEditText = phoneItem.findViewById(R.id.edit_phone);
        phoneEditText.getPaint().setFakeBoldText(true);
        phoneEditText.setEnabled(isAdd);
        final TextView areaCodeView = phoneItem.findViewById(R.id.textPhone);
        areaCodeView.setEnabled(isAdd);
        ImageView delete = phoneItem.findViewById(R.id.delete);
        if (isAdd) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        if (model != null) {
            phoneItem.setTag(model.getNumberType());
            areaCodeView.setText(model.getAreaCode());
            // This setText runs before the watchers below are attached, so filling a loaded row
            // neither clears it nor marks the form dirty.
            phoneEditText.setText(model.getPtcNumber());
        }
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Passing the row makes the picker store the chosen type in this row's tag instead
                // of phoneType.
                showAreaCodePicker(phoneItem, phoneEditText, areaCodeView);
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                        AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
                        phoneEditText.setText("");
                    } else {
                        if (!manRadio.isChecked() && !womanRadio.isChecked()) {
                            AppUtils.showToast(AddCustomActivity.this, "请完善客户性别", 2);
                            phoneEditText.setText("");
                        } else {
                            dirty = true;
                        }
                    }
                }
            }
        });

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                        AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
                    } else {
                        if (!manRadio.isChecked() && !womanRadio.isChecked()) {
                            AppUtils.showToast(AddCustomActivity.this, "请完善客户性别", 2);
                        }
                    }

                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Dropping the row from the list as well as the layout keeps it out of
                // buildNumberList and validateInput.
                phoneViews.remove(phoneItem);
                phoneListLayout.removeView(phoneItem);
                // Below four rows the add button shows again.
                if (phoneViews.size() >= 4) {
                    addPhoneButton.setVisibility(View.GONE);
                } else {
                    addPhoneButton.setVisibility(View.VISIBLE);
                }
            }
        });
        phoneListLayout.addView(phoneItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneViews.add(phoneItem);
        // At four extra rows, five numbers counting the main one, the add button is hidden; locked
        // loaded rows count toward the four.
        if (phoneViews.size() >= 4) {
            addPhoneButton.setVisibility(View.GONE);
        }

    }

    /**
     * Only types 1 and 2 are requested. Type 1 opens the load dialog and, on success, stores its
     * list as the first entry and requests type 2. Type 2 stores the second entry, builds
     * phoneCodeGroups from all entries and closes the dialog. A failure at either step closes the
     * dialog, shows a toast and ends the chain.
     */
    public final void loadRegionCodesFor(final int type) {
        if (type == 1)
            showLoadDialog(AddCustomActivity.this, "");
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/getRegionCode/" + type;
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(AddCustomActivity.this, url, new HashMap<>()) {
            @Override
            public void onError(String errorMsg) {
                closeLoadDialog();
                AppUtils.showToast(AddCustomActivity.this, errorMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    List<PhoneCodeEntity> phoneCodeEntities = JSON.parseArray(response.getData(), PhoneCodeEntity.class);
                    if (type == 1) {
                        phoneFixes.add(new PhoneFix("手机", phoneCodeEntities));
                        loadRegionCodesFor(2);
                    } else {
                        phoneFixes.add(new PhoneFix("固话", phoneCodeEntities));
                        if (phoneFixes != null) {
                            // This runs once both entries exist, so the groups line up with
                            // phoneFixes index by index.
                            for (PhoneFix phoneFix : phoneFixes) {
                                phoneCodeGroups.add(phoneFix.getPhoneCodeEntityList());
                            }
                        }
                    }

                    if (type == 2) {
                        closeLoadDialog();
                    }

                } else {
                    closeLoadDialog();
                    AppUtils.showToast(AddCustomActivity.this, response.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * The hardware back button goes through the same unsaved-changes check as the title bar
     * button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Handles only the views registered with this listener: the title buttons, the main area code
     * and the add button. The rows use their own listeners.
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            back();
        } else if (id == R.id.right_text) {
            // Saving starts only when validateInput passes.
            if (validateInput())
                confirm();
        } else if (id == R.id.textPhone) {
            // A null row tells the picker to store the chosen type in phoneType rather than in a
            // row tag.
            showAreaCodePicker(null, phoneEdit, areaCodeText);
        } else if (id == R.id.add_phone) {
            addPhoneView(null, true);
        }
    }

    /**
     * Leaves at once when nothing has changed. Otherwise it shows a dialog whose left button
     * discards and finishes and whose right button stays; the right label depends on add or edit
     * mode.
     */
    public final void back() {
        if (dirty) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setTitleBold(true);
            builder.setMessage("已输入内容将不会被保留，\n确定返回？");
            builder.setLeftText("确定返回");
            String rightText = StringUtils.isEmpty(customerId) ? "继续新增" : "继续编辑";
            builder.setRightText(rightText);
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            CommonDialog messageDialog = builder.build();
            messageDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Opens a two-level picker, first the type and then the code, and needs both loads to be done.
     * On a pick, "+86" caps the number at 11 characters and any other code at 20. The type goes to
     * the row tag or to phoneType, the code is shown, and the number is cleared because its length
     * limit may have changed.
     */
    public final void showAreaCodePicker(final View phoneItem, final EditText numberEdit, final TextView areaCodeView) {
        if (!(phoneFixes == null || phoneFixes.size() == 0 || phoneCodeGroups == null || phoneCodeGroups.size() == 0)) {
            CityPickerDialog.CityPickerBuilder pickerBuilder = new CityPickerDialog.CityPickerBuilder(AddCustomActivity.this);
            pickerBuilder.setTwoLevelItems(phoneFixes, phoneCodeGroups);
            pickerBuilder.setCancelText("取消");
            pickerBuilder.setConfirmText("确定");
            pickerBuilder.setTitleText("选择区号");
            pickerBuilder.setInitialIndexes(selectedProvince, selectedCity, selectedDistrict);
            pickerBuilder.setListener(new DateSelectListener() {
                @Override
                public void onDateSelected(int provinceIndex, int cityIndex, int districtIndex) {
                    selectedProvince = provinceIndex;
                    selectedCity = cityIndex;
                    selectedDistrict = districtIndex;
                    try {
                        // If the picker returns an out-of-range pair, the exception is caught here
                        // before anything is written, so only the saved indexes change.
                        if ("+86".equals(phoneFixes.get(provinceIndex).getPhoneCodeEntityList().get(cityIndex).getKey())) {
                            numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        } else {
                            numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        }
                        if (phoneItem != null) {
                            // For example, picking index 0 gives type 1 and index 1 gives type 2,
                            // matching the load order.
                            phoneItem.setTag(provinceIndex + 1);
                        } else {
                            phoneType = provinceIndex + 1;
                        }
                        areaCodeView.setText(phoneFixes.get(provinceIndex).getPhoneCodeEntityList().get(cityIndex).getKey());
                        numberEdit.setText("");
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerBuilder.build().show(getSupportFragmentManager());
        } else {
            AppUtils.showToast(AddCustomActivity.this, "获取类型失败", 2);
        }
    }

    /**
     * Checks the form in order and stops at the first failure with a toast: a name is present, the
     * name holds no listed word, a gender is chosen, and at least one number exists in the main
     * field or any extra row.
     */
    public final boolean validateInput() {
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            AppUtils.showToast(AddCustomActivity.this, "请完善客户姓名", 2);
            return false;
        } else {
            //姓名敏感词校验
            if (!TextUtils.isEmpty(sensitiveWords)) {
                StringBuilder sb = new StringBuilder();
                List<String> sensitiveWordList = AppUtils.splitToList(sensitiveWords, ",");
                StringBuffer stringBuffer = new StringBuffer();
                for (String keyword : sensitiveWordList) {
                    if (nameEdit.getText().toString().contains(keyword)) {
                        stringBuffer.append(keyword);
                        stringBuffer.append("、");
                    }
                }
                String tipStr = "";
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    // Matched words are joined with a separator and the last separator is cut off.
                    // For example, two matches give both words with one separator between them.
                    tipStr = "客户姓名不能含有：" + stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) + "，请修改";
                }
                if (!StringUtils.isEmpty(tipStr)) {
                    sb.append(tipStr);
                }
                if (!StringUtils.isEmpty(sb.toString())) {
                    AppUtils.showToast(this, sb.toString(), 2);
                    return false;
                }
            }
        }
        if (!manRadio.isChecked() && !womanRadio.isChecked()) {
            AppUtils.showToast(AddCustomActivity.this, "请完善客户性别", 2);
            return false;
        } else if (StringUtils.isEmpty(phoneEdit.getText().toString())) {

            // With the main field empty, any non-empty extra row is enough.
            if (phoneViews != null && phoneViews.size() > 0) {
                boolean isEmpty = true;
                for (View view : phoneViews) {
                    EditTextWithDelete phoneTxt = view.findViewById(R.id.edit_phone);
                    if (phoneTxt != null && phoneTxt.getText() != null && !StringUtils.isEmpty(phoneTxt.getText().toString())) {
                        isEmpty = false;
                        break;
                    }
                }
                if (!isEmpty) {
                    return true;
                } else {
                    AppUtils.showToast(AddCustomActivity.this, "请完善联系方式", 2);
                    return false;
                }
            } else {
                AppUtils.showToast(AddCustomActivity.this, "请完善联系方式", 2);
                return false;
            }
        }
        return true;
    }

    /**
     * In add mode it sends an empty id to the save endpoint; in edit mode it sends the customer id
     * to the edit endpoint.
     */
    public final void confirm() {
        showLoadDialog(AddCustomActivity.this, "");
        String url = "";
        if (StringUtils.isEmpty(customerId))
            url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePartTimeCustomer";
        else
            url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/editPartTimeCustomer";
        // The gender is "1" when man is checked and "2" otherwise; validateInput has already
        // ensured that one of the two is checked.
        SaveCustomer saveCustomer = new SaveCustomer(StringUtils.isEmpty(customerId) ? "" : customerId, buildNumberList(), nameEdit.getText().toString(), manRadio.isChecked() ? "1" : "2");
        HttpClient.getInstance().request(url, JSON.toJSONString(saveCustomer), true, new HttpResCallback(AddCustomActivity.this, url, new HashMap<>()) {
            @Override
            public void onError(String errorMsg) {
                AppUtils.showToast(AddCustomActivity.this, errorMsg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {//成功回调
                    Intent intent = new Intent();
                    // Reports success to the launching screen before finishing.
                    setResult(RESULT_OK, intent);
                    if (StringUtils.isEmpty(customerId))
                        AppUtils.showToast(AddCustomActivity.this, "保存成功", 2);
                    else
                        AppUtils.showToast(AddCustomActivity.this, "保存成功", 2);

                    finish();
                } else {
                    // Failures split three ways. Error code "button.prompt" shows the server text
                    // in a dialog; otherwise non-empty data is taken as the id of a customer
                    // already recorded; else the error text is shown as a toast.
                    if ("button.prompt".equals(response.getErrorCode())) {
                        showMessageDialog(response.getErrorInfo());
                    } else {
                        if (!StringUtils.isEmpty(response.getData())) {
                            showExistingCustomerDialog(response.getData());
                        } else {
                            AppUtils.showToast(AddCustomActivity.this, response.getErrorInfo(), 2);
                        }
                    }
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Shows the server text with a single acknowledge button that dismisses it; the left callback
     * does nothing.
     */
    public final void showMessageDialog(String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(message);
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
        CommonDialog messageDialog = builder.build();
        messageDialog.show();
    }

    /**
     * Lets the user either stay and change the form, or open the detail screen for this id, passed
     * under the same "cId" key this screen reads.
     */
    public final void showExistingCustomerDialog(final String id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("您已录入过该客户");
        builder.setLeftText("修改信息");
        builder.setRightText("立即查看");
        builder.setActionCallback(new CommonDialog.ActionCallback() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cId", id);
                ActivityNavigator.start(AddCustomActivity.this, CustomDetailActivity.class, bundle);
            }
        });
        CommonDialog messageDialog = builder.build();
        messageDialog.show();
    }

}
