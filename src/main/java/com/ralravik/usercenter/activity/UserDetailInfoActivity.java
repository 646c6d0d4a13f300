/*
 * Shows one person's profile (avatar, name, referrer, city, masked phone, address, bank number and
 * contact list) and sends the user to edit screens for each part. On creation it binds views,
 * fills the avatar option list and posts to the personDetail endpoint. The parsed
 * PersonDetailEntity is kept in a field that every edit action reads and that init() renders.
 * Edits run through startActivityForResult. The avatar is the exception: a camera shot or gallery
 * pick is uploaded with QiniuUploader, and the returned URL is saved through editHeadPic. On
 * return, a phone change is patched in place, while address, bank and contact changes reload the
 * whole profile.
 */
package com.ralravik.usercenter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.common.widget.MyListView;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.BankCardModel;
import com.ralravik.usercenter.entity.ContactInfoModel;
import com.ralravik.usercenter.entity.PersonBaseModel;
import com.ralravik.usercenter.entity.PersonDetailEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import com.ralravik.common.utils.AppInfo;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.MediaFileUtils;
import unnamed.OnDictSelectedListener;
import unnamed.PermissionSettings;
import unnamed.QiniuUploader;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;
import unnamed.ContactListAdapter;

/**
 * One activity handles both clicks and results, so request codes tie each launched screen to its
 * result branch: 1 is an avatar image, 2 a phone number, 3 an address, 4 a bank card and 5 a
 * contact add or edit. Permission requests use 100 for the camera and 101 for storage.
 */
public class UserDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    public ImageView back;
    public TextView title;

    public ConstraintLayout clHead;
    public ImageView imHead;
    public MidBlackTextView tvName;
    public MidBlackTextView tvReferrer;
    public MidBlackTextView tvCity;
    public ConstraintLayout clPhone;
    public MidBlackTextView tvPhone;
    public ConstraintLayout clAddress;
    public MidBlackTextView tvAddress;
    public ConstraintLayout clBankNumber;
    public MidBlackTextView tvBankNumber;
    public TextView tvAddContact;
    public MyListView llContactList;

    public ContactListAdapter adapter;
    public PersonDetailEntity personDetailEntity;
    /**
     * Labels for the avatar source sheet. Only the index is used: position 0 opens the camera and
     * any other position opens the gallery, so the camera entry must stay first.
     */
    public List<String> headWay = new ArrayList<>();

    /**
     * The order matters. initView creates the adapter and views that init() writes into when the
     * loadData response arrives, and initData must fill headWay before the avatar sheet can be
     * shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_info);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        initView();
        initData();
        loadData();
    }

    /**
     * Every clickable row routes to onClick on this activity. Contact rows go through the
     * adapter's own item listener instead, which passes the clicked ContactInfoModel.
     */
    public final void initView() {
        back = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        clHead = findViewById(R.id.cl_head);
        imHead = findViewById(R.id.im_head);
        tvName = findViewById(R.id.tv_name);
        tvReferrer = findViewById(R.id.tv_recommended);
        tvCity = findViewById(R.id.tv_city);
        clPhone = findViewById(R.id.cl_phone);
        tvPhone = findViewById(R.id.tv_phone);
        clAddress = findViewById(R.id.cl_address);
        tvAddress = findViewById(R.id.tv_addr);
        clBankNumber = findViewById(R.id.cl_bank_number);
        tvBankNumber = findViewById(R.id.tv_bank_number);
        tvAddContact = findViewById(R.id.tv_add_contact);
        llContactList = findViewById(R.id.ll_contact_lsit);
        adapter = new ContactListAdapter(this);
        llContactList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContactListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactInfoModel entity) {
                changeContact(entity);
            }
        });

        title.setText("详细资料");
        back.setOnClickListener(this);
        clHead.setOnClickListener(this);
        clPhone.setOnClickListener(this);
        clAddress.setOnClickListener(this);
        clBankNumber.setOnClickListener(this);
        tvAddContact.setOnClickListener(this);
    }

    public final void initData() {
        headWay.add("拍照");
        headWay.add("从手机相册选择");
    }

    /**
     * Posts an empty JSON object as the body. The endpoint takes no parameters here and identifies
     * the person on its own side. The loading dialog is closed on the error path and on both
     * success branches.
     */
    public final void loadData() {
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/personDetail";
        JSONObject json = new JSONObject();
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(this, url, new HashMap<String, String>()) {

            @Override
            public void onError(String message) {
                AppUtils.showToast(UserDetailInfoActivity.this, message, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    // Replaces the whole cached entity. Edit screens launched later read ids and
                    // current values from this object, so they stay disabled until it arrives.
                    personDetailEntity = JSON.parseObject(res.getData(), PersonDetailEntity.class);
                    init();
                } else {
                    AppUtils.showToast(UserDetailInfoActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Renders the cached entity. When a sub-model is null, its views keep whatever text they
     * already had, because nothing is cleared for that case.
     */
    public final void init() {
        if (personDetailEntity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        BankCardModel bankCardModel = personDetailEntity.getBankCardModel();
        List<ContactInfoModel> contactInfoModels = personDetailEntity.getContactInfoModels();

        if (personBaseModel != null) {
            if (!StringUtils.isEmpty(personBaseModel.getFullHeadPic())) {
                // An empty picture URL leaves the current image in place rather than loading an
                // empty source.
                Glide.with(this).load(personBaseModel.getFullHeadPic()).into(imHead);
            }
            tvName.setText(StringUtils.isEmpty(personBaseModel.getRealName()) ? "" : personBaseModel.getRealName());
            tvReferrer.setText(StringUtils.isEmpty(personBaseModel.getRecommName()) ? "" : personBaseModel.getRecommName());
            // The builder has only one part here; it is reused below to join the four parts of the
            // current address.
            StringBuilder addr = new StringBuilder();
            addr.append(StringUtils.isEmpty(personBaseModel.getLocationAddress()) ? "" : personBaseModel.getLocationAddress());
            tvCity.setText(StringUtils.isEmpty(addr.toString()) ? "" : addr.toString());
            // mask the middle digits of the phone number
            if (!StringUtils.isEmpty(personBaseModel.getContactPhone())) {
                // Characters at indices 3 to 6 are replaced, so "13812345678" is shown as
                // "138****5678". Only the display is masked; the model keeps the full number.
                StringBuilder b = new StringBuilder(personBaseModel.getContactPhone());
                tvPhone.setText(StringUtils.isEmpty(personBaseModel.getContactPhone()) ? "" : b.replace(3, 7, "****"));
            } else {
                tvPhone.setText("");
            }
            // Province, city, district and street are joined with no separator. For example,
            // "Guangdong", "Shenzhen", "Nanshan" and "Road 1" become "GuangdongShenzhenNanshanRoad
            // 1".
            addr = new StringBuilder();
            addr.append(StringUtils.isEmpty(personBaseModel.getCurrentProvince()) ? "" : personBaseModel.getCurrentProvince());
            addr.append(StringUtils.isEmpty(personBaseModel.getCurrentCity()) ? "" : personBaseModel.getCurrentCity());
            addr.append(StringUtils.isEmpty(personBaseModel.getCurrentDistrict()) ? "" : personBaseModel.getCurrentDistrict());
            addr.append(StringUtils.isEmpty(personBaseModel.getCurrentAddress()) ? "" : personBaseModel.getCurrentAddress());
            tvAddress.setText(StringUtils.isEmpty(addr.toString()) ? "" : addr.toString());
        }
        if (bankCardModel != null) {
            // Only the displayed text is reformatted; bankCardModel itself is left unchanged for
            // the edit screen.
            tvBankNumber.setText(StringUtils.isEmpty(bankCardModel.getBankNumber()) ? "" : AppUtils.insertSeparator(bankCardModel.getBankNumber(), " ", 4));
        }

        // A null list is turned into an empty one, so a reload that returns no contacts clears the
        // rows that were shown before.
        if (contactInfoModels != null) {
            adapter.setData(contactInfoModels);
        } else {
            adapter.setData(new ArrayList<ContactInfoModel>());
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to DSAgent before dispatching, so every tracked view is recorded even
        // when its id matches no branch.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.cl_head) {
            setHead();
        } else if (id == R.id.cl_phone) {
            changePhone();
        } else if (id == R.id.cl_address) {
            changeAddress();
        } else if (id == R.id.cl_bank_number) {
            changeBankInfo();
        } else if (id == R.id.tv_add_contact) {
            addContact();
        }
    }

    /**
     * Shows the source sheet and checks the needed permission before opening the camera or the
     * gallery. When the permission is missing, it is requested instead. The action is not retried
     * in this class after it is granted, so the user picks the option again.
     */
    public final void setHead() {
        SelectorSheetHelper.getInstance().showSimpleTypeSheet(this, getSupportFragmentManager(), headWay, -1, new OnDictSelectedListener() {
            @Override
            public void onSelected(int position) {
                if (position == 0) {
                    if (EasyPermissions.hasPermissions(UserDetailInfoActivity.this, Manifest.permission.CAMERA)) {
                        goCamera();
                    } else {
                        EasyPermissions.requestPermissions(UserDetailInfoActivity.this, "需开启访问相机权限，方可使用拍照功能", 100, Manifest.permission.CAMERA);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(UserDetailInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        enterChoosePhoto();
                    } else {
                        EasyPermissions.requestPermissions(UserDetailInfoActivity.this, "需开启存储权限，方可使用相册功能", 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * headImgPath is the local file that uploadQiNiu sends. goCamera sets it before launching, and
     * onActivityResult overwrites it for gallery picks. picType tells onActivityResult which
     * source request code 1 came from: 2 for camera, 1 for gallery.
     */
    public String headImgPath;
    public int picType;

    /**
     * The camera app writes straight into the file at headImgPath, so the path is fixed and its
     * parent directories are created before launch. The result intent then carries no data that is
     * needed.
     */
    public final void goCamera() {
        picType = 2;
        headImgPath = MediaFileUtils.createImagePath();
        File file = new File(headImgPath);
        file.getParentFile().mkdirs();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(UserDetailInfoActivity.this, AppInfo.getInstance(this).getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent_paishe = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setFlags replaces any existing flags and addFlags then adds write access, so the camera
        // app gets both read and write grants on the output URI.
        intent_paishe.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent_paishe.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent_paishe.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent_paishe, 1);
    }

    /**
     * Uses the same request code 1 as the camera. picType = 1 is what makes onActivityResult copy
     * the returned content URI into a local file.
     */
    public final void enterChoosePhoto() {
        picType = 1;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }


    /**
     * Every branch needs RESULT_OK; a cancelled screen changes nothing. super is called on every
     * path, so the base class still sees the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (picType == 1 && data != null && data.getData() != null) {
                    // Gallery results arrive as content URIs, which the uploader cannot read as
                    // paths. MediaFileUtils copies the content into a file and returns its path.
                    headImgPath = MediaFileUtils.saveUriToFile(UserDetailInfoActivity.this, data.getData());
                }
                if (TextUtils.isEmpty(headImgPath)) {
                    AppUtils.showToast(UserDetailInfoActivity.this, "图片不存在或路径错误，请重新选择", 2);
                    return;
                }
                uploadQiNiu();
            } else if (requestCode == 2) {
                // The phone screen returns the new number in the "newPhone" extra. It is written
                // into the cached model, shown masked the same way as in init(), and stored with
                // UserPrefs, with no server reload.
                if (data != null) {
                    String newPhone = data.getStringExtra("newPhone");
                    if (personDetailEntity != null && personDetailEntity.getPersonBaseModel() != null) {
                        personDetailEntity.getPersonBaseModel().setContactPhone(newPhone);
                    }
                    if (tvPhone != null && !StringUtils.isEmpty(newPhone)) {
                        StringBuilder b = new StringBuilder(newPhone);
                        tvPhone.setText(b.replace(3, 7, "****"));
                        UserPrefs.savePhone(UserDetailInfoActivity.this, newPhone);
                    }
                }
            } else if (requestCode == 4 || requestCode == 5 || requestCode == 3) {
                loadData();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A denial where shouldShowRequestPermissionRationale returns false is treated as one the
     * system will no longer prompt for. A dialog then offers to open the app settings. Every other
     * outcome, including a grant, is passed to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(UserDetailInfoActivity.this);
                builder.setMessage("请在设置中打开相册访问权限");
                builder.setLeftText("暂不");
                builder.setRightText("去授权");
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        PermissionSettings.openSettings(UserDetailInfoActivity.this);
                    }
                });
                builder.build().show();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(UserDetailInfoActivity.this);
                builder.setMessage("请在设置中打开存储权限");
                builder.setLeftText("暂不");
                builder.setRightText("去授权");
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        PermissionSettings.openSettings(UserDetailInfoActivity.this);
                    }
                });
                builder.build().show();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Runs the upload, then saveHead on completion. saveHead closes the loading dialog opened
     * here, so every path closes it exactly once. The three failure callbacks post their toast
     * with runOnUiThread because they may arrive off the main thread.
     */
    public final void uploadQiNiu() {
        showLoadDialog(UserDetailInfoActivity.this, "头像更新中");
        QiniuUploader.fetchTokenAndUpload(this, headImgPath, new QiniuUploader.UploadCallback() {
            @Override
            public void complete(final File file, String netUrl) {
                saveHead(netUrl);
            }

            @Override
            public void error() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(UserDetailInfoActivity.this, "请求服务器失败，请稍后再试", 2);
                    }
                });
                closeLoadDialog();
            }

            @Override
            public void noToken() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(UserDetailInfoActivity.this, "请求服务器失败，请稍后再试", 2);
                    }
                });
                closeLoadDialog();
            }

            @Override
            public void serverError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(UserDetailInfoActivity.this, "请求服务器失败，请稍后再试", 2);
                    }
                });
                closeLoadDialog();
            }
        });
    }

    /**
     * Tells the server to store the uploaded URL as the avatar. With no cached entity, it only
     * closes the dialog that uploadQiNiu opened. The id falls back to an empty string when the
     * base model is null.
     */
    public final void saveHead(String netUrl) {
        if (personDetailEntity == null) {
            closeLoadDialog();
            return;
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editHeadPic";
        JSONObject json = new JSONObject();
        try {
            json.put("headPic", netUrl);
            json.put("id", personDetailEntity.getPersonBaseModel() == null ? "" : personDetailEntity.getPersonBaseModel().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(this, url, new HashMap<String, String>()) {

            @Override
            public void onError(String message) {
                AppUtils.showToast(UserDetailInfoActivity.this, message, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    try {
                        // The image view is refreshed from the headPic value in the response, not
                        // from netUrl. If that key is missing, getString throws, the exception is
                        // printed and the old image stays. The cached model's head picture is not
                        // updated here either way.
                        JSONObject jsonObject = new JSONObject(res.getData());
                        String headPic = jsonObject.getString("headPic");
                        Glide.with(UserDetailInfoActivity.this).load(headPic).into(imHead);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(UserDetailInfoActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Passes the text shown in tvPhone as oldPhone, so the edit screen receives the masked form,
     * such as 138****5678, not the stored number.
     */
    public final void changePhone() {
        if (personDetailEntity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        if (personBaseModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", personBaseModel.getId());
        bundle.putString("oldPhone", tvPhone.getText().toString());
        ActivityNavigator.startForResult(UserDetailInfoActivity.this, UCChangePhoneActivity.class, bundle, 2);
    }

    public final void changeAddress() {
        if (personDetailEntity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        if (personBaseModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", personBaseModel.getId());
        // The region is sent as one concatenated string and the street separately. The province,
        // city and district codes go too, so the edit screen can preselect the region.
        bundle.putString("address", (StringUtils.isEmpty(personBaseModel.getCurrentProvince()) ? "" : personBaseModel.getCurrentProvince())
                + (StringUtils.isEmpty(personBaseModel.getCurrentCity()) ? "" : personBaseModel.getCurrentCity())
                + (StringUtils.isEmpty(personBaseModel.getCurrentDistrict()) ? "" : personBaseModel.getCurrentDistrict()));
        bundle.putString("addressDetail", personBaseModel.getCurrentAddress());
        bundle.putString("currentCityCode", personBaseModel.getCurrentCityCode());
        bundle.putString("currentDistrictCode", personBaseModel.getCurrentDistrictCode());
        bundle.putString("currentProvinceCode", personBaseModel.getCurrentProvinceCode());
        ActivityNavigator.startForResult(UserDetailInfoActivity.this, UCChangeAddressActivity.class, bundle, 3);
    }

    public final void changeBankInfo() {
        if (personDetailEntity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        BankCardModel bankCardModel = personDetailEntity.getBankCardModel();
        // Both models are needed: the person id identifies the owner, and the bank card is sent
        // whole as JSON for the edit screen to prefill.
        if (bankCardModel == null || personBaseModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", personBaseModel.getId());
        bundle.putString("bankJson", JSON.toJSONString(bankCardModel));
        ActivityNavigator.startForResult(UserDetailInfoActivity.this, UCChangeBankActivity.class, bundle, 4);
    }

    /**
     * Type 1 opens the contact screen in add mode with no prefilled data. Like changeContact it
     * uses request code 5, so either outcome triggers a full reload.
     */
    public final void addContact() {
        if (personDetailEntity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        if (personBaseModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        ActivityNavigator.startForResult(UserDetailInfoActivity.this, UCContactActivity.class, bundle, 5);
    }

    public final void changeContact(ContactInfoModel entity) {
        if (personDetailEntity == null) return;
        if (entity == null) return;
        PersonBaseModel personBaseModel = personDetailEntity.getPersonBaseModel();
        if (personBaseModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", personBaseModel.getId());
        bundle.putInt("type", 2);
        bundle.putString("json", JSON.toJSONString(entity));
        // canDelete is true only when more than one contact exists, so the edit screen is told not
        // to offer deletion of the last remaining contact.
        bundle.putBoolean("canDelete", personDetailEntity.getContactInfoModels().size() > 1);
        ActivityNavigator.startForResult(UserDetailInfoActivity.this, UCContactActivity.class, bundle, 5);
    }
}
