/*
 * Collects a feedback report in which the user picks one of four problem types, writes a note, may
 * attach one photo from the camera or gallery and may give a phone number. Tapping the right-hand
 * header text runs verData, which requires a chosen type, non-empty text and no hit in a
 * sensitive-word tree that initMinGanCi builds on a background thread. With no photo, confirm
 * posts the feedback at once; with one, uploadQiniu uploads the image first and passes the
 * returned URL into confirm. Photo capture runs through showSelFile, the permission checks, then
 * goCamera or enterChoosePhoto, and ends in onActivityResult; these steps share the fields
 * picType, cameraPath and imagePath.
 */
package com.ralravik.usercenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.FeedbackEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pub.devrel.easypermissions.EasyPermissions;

import com.ralravik.common.utils.AppInfo;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.MediaFileUtils;
import unnamed.OnDictSelectedListener;
import unnamed.PermissionSettings;
import unnamed.PrivacyPrefs;
import unnamed.QiniuUploader;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.SensitiveWordTree;
import unnamed.ShortToast;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * 我要反馈
 */
public class UCFeedbackActivity extends BaseActivity {

    public ImageView back;
    public TextView title;
    public TextView right;

    public RadioGroup radioGroup;
    public RadioButton rbApp;
    public RadioButton rbHouse;
    public RadioButton rbHz;
    public RadioButton rbOther;

    public EditText editOption;
    public TextView tvOptionTip;
    public ImageView imPhone;
    public ImageView imPhoneClose;
    public EditText editPhone;

    /**
     * Order matters: showSelFile treats index 0 as the camera entry and any other index as the
     * gallery entry.
     */
    public List<String> selFileWay = new ArrayList<>();
    /**
     * Local path of the attached photo. It is set in onActivityResult, reset to an empty string by
     * the close button, and read by the submit handler and uploadQiniu.
     */
    public String imagePath;

    /**
     * -1 means no type has been checked yet, and verData refuses to submit while it holds that
     * value.
     */
    public int secondSource = -1;              //问题类型:1:app功能 2：房源问题 3：合作问题  7:其他
    /**
     * This label starts at the first type while secondSource is still -1, so the submit tracking
     * event can carry this label before any button is checked.
     */
    public String secondSourceStr = "app功能"; //问题类型:app功能 ，房源问题 ，合作问题   其他

    /**
     * Written once by the background thread in initMinGanCi and read on the UI thread in
     * hasMinGanCi. Being volatile, the UI thread sees the tree only after init has finished.
     */
    public volatile SensitiveWordTree<String> acdat;

    /**
     * Target file for the camera shot, kept between goCamera and onActivityResult.
     */
    private String cameraPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_uc_feedback);
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        initView();
        // The word list loads asynchronously, so a submit made before loading finishes is checked
        // against no words at all.
        initMinGanCi();
    }

    /**
     * 确认
     */
    public final void confirm(String fileUrl) {
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/saveFeedback";

        List<FeedbackEntity.FeedbackFileBean> feedbackFileBeans = new ArrayList<>();

        // Exactly one file entry is always sent; when there is no photo its URL is the empty
        // string passed in by the submit handler.
        FeedbackEntity.FeedbackFileBean feedbackFileBean = new FeedbackEntity.FeedbackFileBean("", fileUrl);
        feedbackFileBeans.add(feedbackFileBean);

        // Text and phone are read from the views at call time, and the type code is sent as a
        // string, for example "2" for the second button.
        FeedbackEntity feedbackEntity = new FeedbackEntity(editOption.getText().toString(), feedbackFileBeans, editPhone.getText().toString(), 1, String.valueOf(secondSource));
        String s = com.alibaba.fastjson.JSON.toJSONString(feedbackEntity);

        HttpClient.getInstance().postJson(url, s, true, new HttpResCallback(this, url, new HashMap<>()) {

            @Override
            public void onError(String msg) {
                AppUtils.showToast(UCFeedbackActivity.this, msg, 2);
                // The loading dialog is closed on every outcome, including the no-photo path where
                // no dialog was opened here.
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    AppUtils.showToast(UCFeedbackActivity.this, "提交成功", 2);
                    // The screen closes only when the server reports success; otherwise it stays
                    // open with the input intact, so the user can submit again.
                    finish();
                } else {
                    AppUtils.showToast(UCFeedbackActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Records which source was launched last (1 for the gallery, 2 for the camera), since both use
     * request code 1 and onActivityResult can only tell them apart through this field.
     */
    public int picType;

    /**
     * 进入相册
     */
    public final void enterChoosePhoto() {
        // Set before launching, so the result handler reads the source of this launch.
        picType = 1;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * 调用相机
     */
    public final void goCamera() {
        picType = 2;
        // The path is chosen before the camera starts because the camera writes to EXTRA_OUTPUT
        // and may return no data Intent; onActivityResult then takes cameraPath as it is.
        cameraPath = MediaFileUtils.createImagePath();
        File file = new File(cameraPath);
        //创建当前文件夹目录
        file.getParentFile().mkdirs();
        Uri tempUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempUri = FileProvider.getUriForFile(this,
                    AppInfo.getInstance(this).getPackageName() + ".fileprovider",
                    file);
        } else {
            tempUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setFlags replaces all flags and addFlags then ORs in write access, so the camera app
        // gets both read and write grants on the Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 敏感词处理
     */
    public final boolean hasMinGanCi(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // With no tree (still loading, or an empty stored list) every text passes as clean.
        if (acdat != null) {
            try {
                // A single match anywhere in the text is enough to reject it. Any exception from
                // the search is swallowed and the text is then treated as clean.
                List<SensitiveWordTree.Match<String>> results = acdat.search(str);
                if (results != null && results.size() > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 将敏感词json数据解析
     */
    public final void initMinGanCi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because parsing the stored list and building the tree can
                // take time.
                String minganJson = PrivacyPrefs.getMinganci(BaseApplication.getInstance());
                List<String> minganci = JSON.parseArray(minganJson, String.class);
                if (minganci != null && minganci.size() > 0) {
                    // Each word maps to itself, and because the words are map keys, duplicate
                    // entries in the stored list collapse into one.
                    Map<String, String> words = new TreeMap<>();
                    for (String ganci : minganci) {
                        words.put(ganci, ganci);
                    }
                    SensitiveWordTree<String> tree = new SensitiveWordTree<String>();
                    tree.init(words);
                    // The field is assigned only after init completes, so hasMinGanCi never
                    // searches a half-built tree.
                    acdat = tree;
                }
            }
        }).start();
    }

    public final void initView() {
        back = (ImageView) findViewById(R.id.left_btn);
        title = (TextView) findViewById(R.id.top_text);
        title.setText("我要反馈");
        right = (TextView) findViewById(R.id.right_text);
        // The header's right text serves as the submit button. It is hidden by default in the
        // shared header, so it is shown here.
        right.setVisibility(View.VISIBLE);
        right.setText("提交");
        right.setTextColor(Color.parseColor("#E03236"));

        radioGroup = findViewById(R.id.radio);
        rbApp = (RadioButton) findViewById(R.id.cb_app);
        rbHouse = (RadioButton) findViewById(R.id.cb_house);
        rbHz = findViewById(R.id.cb_hz);
        rbOther = (RadioButton) findViewById(R.id.cb_other);

        editOption = (EditText) findViewById(R.id.edit_option);
        editOption.getPaint().setFakeBoldText(true);
        tvOptionTip = (TextView) findViewById(R.id.text3);
        imPhone = (ImageView) findViewById(R.id.im_photo);
        imPhoneClose = (ImageView) findViewById(R.id.im_close);
        rbApp = (RadioButton) findViewById(R.id.cb_app);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editPhone.getPaint().setFakeBoldText(true);

        // Index 0 opens the camera and index 1 the gallery; showSelFile depends on this order.
        selFileWay.add("拍照");
        selFileWay.add("从手机相册选择");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> map = new HashMap<>();
                map.put("type",secondSourceStr);
                DSAgent.onEvent("A33045504",map);
                //提交反馈
                if (verData(true)) {
                    // With no attached photo the upload is skipped and the feedback is posted
                    // straight away with an empty file URL.
                    if (StringUtils.isEmpty(imagePath)) {
                        confirm("");
                    } else {
                        uploadQiniu();
                    }
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // All four buttons are un-bolded first, so only the newly checked one ends up
                // bold.
                rbApp.getPaint().setFakeBoldText(false);
                rbHouse.getPaint().setFakeBoldText(false);
                rbHz.getPaint().setFakeBoldText(false);
                rbOther.getPaint().setFakeBoldText(false);
                if (id == R.id.cb_app) {
                    secondSource = 1;
                    secondSourceStr = "app功能";

                    rbApp.getPaint().setFakeBoldText(true);
                } else if (id == R.id.cb_house) {
                    secondSource = 2;
                    secondSourceStr = "房源问题";
                    rbHouse.getPaint().setFakeBoldText(true);
                } else if (id == R.id.cb_hz) {
                    secondSource = 3;
                    secondSourceStr = "合作问题";
                    rbHz.getPaint().setFakeBoldText(true);
                } else if (id == R.id.cb_other) {
                    secondSource = 7;
                    secondSourceStr = "其他";
                    rbOther.getPaint().setFakeBoldText(true);
                }
                // This event fires on every change, including for an id outside the four handled
                // above, in which case the previous type is kept.
                HashMap<String, String> map = new HashMap<>(1);
                map.put("type",secondSourceStr);
                DSAgent.onEvent("A28187904",map);
            }
        });

        editOption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length, for example 37 characters gives "37/200".
                // An empty field shows the hint text instead.
                if (StringUtils.isEmpty(s.toString())) {
                    tvOptionTip.setText("200字以内");
                } else {
                    tvOptionTip.setText(s.length() + "/" + "200");
                }
            }
        });
        imPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                showSelFile();
            }
        });
        imPhoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Clearing imagePath makes the next submit take the no-photo branch, and the
                // placeholder icon is loaded back into the image view.
                imPhoneClose.setVisibility(View.GONE);
                imagePath = "";
                Glide.with(UCFeedbackActivity.this).load(R.mipmap.icon_add_photo).into(imPhone);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves imagePath and the preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Gallery results are copied to a local file. For the camera, imagePath takes
                // the file set up in goCamera.
                if (picType == 2) {
                    imagePath = cameraPath;
                }
                // A gallery result without a Uri leaves imagePath unchanged. The saved copy is
                // read from a local path, both for the preview and for the upload.
                if (picType == 1 && data != null && data.getData() != null) {
                    imagePath = MediaFileUtils.saveUriToFile(this, data.getData());
                }
                // An empty path here means the copy from the gallery could not be saved, so no
                // preview is shown.
                if (TextUtils.isEmpty(imagePath)) {
                    AppUtils.showToast(this, "图片不存在或路径错误，请重新选择", 2);
                    return;
                }
                // The close button only becomes visible once there is an image to remove.
                Glide.with(this).load(imagePath).into(imPhone);
                imPhoneClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request codes passed to EasyPermissions in showSelFile, and matched again in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CALLBACK_CAMERA = 100;
    private final int PERMISSION_CALLBACK_SDCARD = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only these two codes are handled; results for any other request code do not reach super.
        if (requestCode == PERMISSION_CALLBACK_CAMERA) {
            // grantResults[0] is read only when the array is non-empty (an interrupted request gives
            // an empty one). A denial with no rationale to show is treated as permanent,
            // so the user is sent to the system settings.
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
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
                        PermissionSettings.openSettings(UCFeedbackActivity.this);
                    }
                });
                builder.build().show();
            } else {
                // Grants, and denials that can still show a rationale, go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == PERMISSION_CALLBACK_SDCARD) {
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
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
                        PermissionSettings.openSettings(UCFeedbackActivity.this);
                    }
                });
                builder.build().show();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public final void showSelFile() {
        SelectorSheetHelper.getInstance().showSimpleTypeSheet(UCFeedbackActivity.this, getSupportFragmentManager(), selFileWay, -1, new OnDictSelectedListener() {
            @Override
            public void onSelected(int index) {
                // A permission request does not reopen the camera or gallery here, so after
                // granting, the user has to pick the option again.
                if (index == 0) {
                    if (EasyPermissions.hasPermissions(UCFeedbackActivity.this, Manifest.permission.CAMERA)) {
                        goCamera();
                    } else {
                        EasyPermissions.requestPermissions(UCFeedbackActivity.this, "需开启访问相机权限，方可使用拍照功能", PERMISSION_CALLBACK_CAMERA, Manifest.permission.CAMERA);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(UCFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        enterChoosePhoto();
                    } else {
                        EasyPermissions.requestPermissions(UCFeedbackActivity.this, "需开启存储权限，方可使用相册功能", PERMISSION_CALLBACK_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    public final void uploadQiniu() {
        // The dialog stays up through the upload and the following confirm call. It is closed
        // either in confirm's callbacks or in one of the three failure callbacks below.
        showLoadingDialog();

        QiniuUploader.fetchTokenAndUpload(this, imagePath, new QiniuUploader.UploadCallback() {
            @Override
            public void complete(File file, String url) {
                // Only the returned URL is forwarded; the local file object is not used.
                confirm(url);
            }

            @Override
            public void error() {
                // The three failure paths behave the same: a generic toast, the dialog closed, and
                // the screen left open so the user can retry.
                AppUtils.showToast(UCFeedbackActivity.this, "请求服务器失败，请稍后再试", 2);
                closeLoadDialog();
            }

            @Override
            public void serverError() {
                AppUtils.showToast(UCFeedbackActivity.this, "请求服务器失败，请稍后再试", 2);
                closeLoadDialog();
            }

            @Override
            public void noToken() {
                AppUtils.showToast(UCFeedbackActivity.this, "请求服务器失败，请稍后再试", 2);
                closeLoadDialog();
            }
        });
    }

    public final boolean verData(boolean isShowTips) {

        // The checks run in order (type, then non-empty text, then sensitive words) and the first
        // failure stops submission.
        if (secondSource == -1) {
            if (isShowTips) {
                AppUtils.showToast(this, "请选择问题类型", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(editOption.getText().toString())) {
            if (isShowTips) {
                AppUtils.showToast(this, "请输入反馈意见", 2);
            }
            return false;
        }
        // The sensitive-word toast is shown even when isShowTips is false.
        if (hasMinGanCi(editOption.getText().toString())) {
            ShortToast.show
                    (BaseApplication.getInstance(), "内容存在敏感信息，请重新编辑");
            return false;
        }
        return true;
    }
}
