/*
 * Runs a three-step identity check: card details, then face verification, then info entry, each
 * shown as a fragment in one shared container. onCreate reads the starting state from intent
 * extras, and initView picks the first step. Each fragment's listener moves the flow forward
 * through next, which swaps the fragment and repaints the step indicator. faceLink is shared
 * state: the card step sets it and step 2 hands it to the face fragment. The toolbar back button
 * and system back both go through a confirmation dialog before finishing.
 */
package com.ralravik.crowd.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.crowd.fragment.AuthenticCardFragment;
import com.ralravik.crowd.fragment.AuthenticFaceFragment;
import com.ralravik.crowd.fragment.AuthenticInfoFragment;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import com.ralravik.crowd.listener.OnFragmentNextListener;
import unnamed.PermissionSettings;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;

/**
 * 认证页面
 */

public class AuthenticActivity extends BaseActivity {


    /**
     * True when the caller reports face verification as done, which starts the flow at step 3.
     */
    public boolean faceSuccess;
    /**
     * Bank type passed to the info fragment; it is 2 when the extra is missing.
     */
    public int curType;
    public ImageView back;
    public TextView title;
    public AuthenticCardFragment authenticCardFragment;
    public AuthenticFaceFragment authenticFaceFragment;
    public AuthenticInfoFragment authenticInfoFragment;
    /**
     * Caller tag; the value "other" starts the flow at the face step instead of the card step.
     */
    public String from;
    public ImageView imCard, imFace, imInfo;
    public TextView tvCard, tvFace, tvInfo;
    /**
     * Face verification address. It is read from the intent, overwritten by the card step, and
     * handed to the face fragment when step 2 is shown.
     */
    public String faceLink;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentic);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF").init();
        faceSuccess = getIntent().getBooleanExtra("faceSuccess", false);
        curType = getIntent().getIntExtra("curType", 2);
        from = getIntent().getStringExtra("from");
        faceLink = getIntent().getStringExtra("faceLink");
        // Must run after the extras are read, since initView chooses the first step from them.
        initView();

    }

    public final void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.tv_title);
        imCard = findViewById(R.id.im_card);
        imFace = findViewById(R.id.im_face);
        imInfo = findViewById(R.id.im_info);

        tvCard = findViewById(R.id.tv_card);
        tvFace = findViewById(R.id.tv_face);
        tvInfo = findViewById(R.id.tv_info);

        // Each fragment is created once here and reused, so a step shown again gets the same
        // instance.
        authenticCardFragment = new AuthenticCardFragment();
        authenticFaceFragment = new AuthenticFaceFragment();
        authenticInfoFragment = new AuthenticInfoFragment();
        authenticInfoFragment.setBankType(curType);
        // faceSuccess takes priority over from, so with both set the info step opens. Otherwise
        // "other" gives step 2, and any other value, including null, gives step 1.
        if (faceSuccess) {
            next(3);
        } else {
            next("other".equals(from) ? 2 : 1);
        }
        // The card step reports the face address. An empty result keeps step 1 on screen and shows
        // a toast instead.
        authenticCardFragment.setOnFragmentNextListener(new OnFragmentNextListener() {
            @Override
            public void onNext(String next) {
                faceLink = next;
                if (!StringUtils.isEmpty(faceLink)) {
                    next(2);
                }else{
                    AppUtils.showToast(AuthenticActivity.this, "获取人脸识别接口失败", 2);
                }
            }
        });

        authenticFaceFragment.setOnFragmentNextListener(new OnFragmentNextListener() {
            @Override
            public void onNext(String next) {
                // "back" from the face step clears the card fields and closes the activity with no
                // confirmation; any other value moves on to step 3.
                if ("back".equals(next)) {
                    if (authenticCardFragment != null) {
                        authenticCardFragment.clearFields();
                    }
                    finish();
                } else {
                    next(3);
                }
            }
        });

        authenticInfoFragment.setOnFragmentNextListener(new OnFragmentNextListener() {
            @Override
            public void onNext(String next) {
                // Only "finish" is handled: it sets result code 2 for the caller and closes the
                // activity. Other values are ignored.
                if ("finish".equals(next)) {
                    setResult(2);
                    finish();
                }
            }
        });

        title.setText("实名认证");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                back();
            }
        });
    }

    public final void next(int step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                switch (step) {
                    case 1:
                        transaction.replace(R.id.content, authenticCardFragment);
                        imCard.setBackgroundResource(R.mipmap.ic_authentic_step_current);
                        imFace.setBackgroundResource(R.mipmap.ic_authentic_step_todo);
                        imInfo.setBackgroundResource(R.mipmap.ic_authentic_step_todo);
                        TextStyleUtils.setBold(tvCard, true);
                        TextStyleUtils.setBold(tvFace, false);
                        TextStyleUtils.setBold(tvInfo, false);
                        break;
                    case 2:
                        // The URL is set before the replace and the commit. It may be null when
                        // step 2 is the first step shown and the intent gave no faceLink.
                        authenticFaceFragment.setUrl(faceLink);
                        transaction.replace(R.id.content, authenticFaceFragment);
                        imCard.setBackgroundResource(R.mipmap.ic_authentic_step_done);
                        imFace.setBackgroundResource(R.mipmap.ic_authentic_step_current);
                        imInfo.setBackgroundResource(R.mipmap.ic_authentic_step_todo);
                        TextStyleUtils.setBold(tvCard, false);
                        TextStyleUtils.setBold(tvFace, true);
                        TextStyleUtils.setBold(tvInfo, false);
                        break;
                    case 3:
                        transaction.replace(R.id.content, authenticInfoFragment);
                        imCard.setBackgroundResource(R.mipmap.ic_authentic_step_done);
                        imFace.setBackgroundResource(R.mipmap.ic_authentic_step_done);
                        imInfo.setBackgroundResource(R.mipmap.ic_authentic_step_current);
                        TextStyleUtils.setBold(tvCard, false);
                        TextStyleUtils.setBold(tvFace, false);
                        TextStyleUtils.setBold(tvInfo, true);
                        break;
                }

                // Commits synchronously and allows the commit after state has been saved, so the
                // screen changes at once even late in the lifecycle. A change made that way can be
                // lost if the activity is later restored.
                transaction.commitNowAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Asks before leaving: the left button only closes the dialog, while the right button closes
     * it and finishes the activity.
     */
    public final void back() {
        CommonDialog.Builder builder = new CommonDialog.Builder(AuthenticActivity.this);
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
     * Request code 100 is checked against the camera permission and 101 against storage. When the
     * first result is a denial and the system will show no rationale, which happens after the user
     * chose not to be asked again, a dialog offers the app settings page. Otherwise the result
     * goes to the base class. Other request codes never reach the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 100) {
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(AuthenticActivity.this);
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
                        PermissionSettings.openAppSettings(AuthenticActivity.this);
                    }
                });
                builder.build().show();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonDialog.Builder builder = new CommonDialog.Builder(AuthenticActivity.this);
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
                        PermissionSettings.openAppSettings(AuthenticActivity.this);
                    }
                });
                builder.build().show();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }
}
