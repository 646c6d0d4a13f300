/*
 * Lets a user whose identity is tied to another account either sync that account or log out. The
 * JSON "info" extra supplies the title shown and a "content" value kept as the account id. Sync
 * posts that id to the accountSync endpoint; on success a dialog's confirm button calls logout.
 * The logout button asks for confirmation and then calls logout too. logout posts to the logout
 * endpoint and, on success, dismisses the dialog it was given and hands over to LogoutUtil. Each
 * request shows a loading dialog that both callbacks close.
 */
package com.ralravik.crowd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.LogoutUtil;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;

//认证信息同步
public class AuthenticSyncActivity extends BaseActivity {

    public TextView tvSync;
    public TextView tvLogout;
    public ImageView back;
    public TextView tvTitle;

    /**
     * Expected to be a JSON object string with "title" and "content" keys.
     */
    public String info;
    /**
     * Stays null when info is empty or fails to parse; JSONObject.put with a null value removes
     * the key, so the sync body would then carry no accountId.
     */
    public String content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentic_sync);

        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor("#FFFFFF").init();

        info = getIntent().getStringExtra("info");

        initView();
    }

    public final void initView() {
        back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tip_title);
        tvSync = findViewById(R.id.tv_sync);
        tvLogout = findViewById(R.id.tv_logout);

        // With no info the title keeps its layout text and nothing is parsed.
        if (!StringUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                // getString throws when a key is missing, so a missing "title" also skips reading
                // "content"; the exception is only printed.
                tvTitle.setText(json.getString("title"));
                content = json.getString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        tvSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                syncAccount();
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Right button passes this dialog to logout, which dismisses it only after the
                // server confirms; on left it is just dismissed.
                CommonDialog.Builder builder = new CommonDialog.Builder(AuthenticSyncActivity.this);
                builder.setMessage("确定使用原账号重新登录，请重新登录");
                builder.setLeftText("取消");
                builder.setRightText("确定");
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        logout(dialog);
                    }
                });
                builder.build().show();
            }
        });
    }

    //同步数据
    public final void syncAccount() {
        // The loading dialog opened here is closed in onError and after both branches of
        // onSuccess.
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/accountSync";
        JSONObject json = new JSONObject();
        try {
            json.put("accountId", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(AuthenticSyncActivity.this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                closeLoadDialog();
                AppUtils.showToast(AuthenticSyncActivity.this, msg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                // The success dialog sets only the right button's text; its right button also
                // routes to logout with this dialog.
                if (response.isSuccess()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(AuthenticSyncActivity.this);
                    builder.setMessage("数据同步成功，请重新登录");
                    builder.setRightText("确定");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            logout(dialog);
                        }
                    });
                    builder.build().show();
                } else {
                    // A response that arrives but is not successful shows the server's error text
                    // and leaves the user on this screen.
                    AppUtils.showToast(AuthenticSyncActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    //退出登录
    public final void logout(final Dialog dialog) {
        // The dialog passed in stays open on a network error or a failed response, so the user can
        // press confirm again.
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/logout";
        // The logout request sends an empty body; the session is identified by whatever HttpClient
        // attaches.
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(AuthenticSyncActivity.this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                closeLoadDialog();
                AppUtils.showToast(AuthenticSyncActivity.this, msg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    dialog.dismiss();
                    // Local sign-out is delegated to LogoutUtil only after the server call
                    // succeeds.
                    LogoutUtil.getInstance().logout(AuthenticSyncActivity.this, "", false);
                } else {
                    AppUtils.showToast(AuthenticSyncActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }
}
