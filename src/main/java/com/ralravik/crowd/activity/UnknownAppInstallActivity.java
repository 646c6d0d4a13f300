/*
 * Asks the user to allow installs from unknown sources, then hands the APK at the path in the
 * "appUrl" extra to the system installer. onCreate stores the path and shows the prompt dialog.
 * The settings button either opens this package's unknown-sources settings screen under request
 * code 10086 or, if installs are already allowed, calls installApk directly. onActivityResult
 * checks the permission again for that request code, installs if it is now granted, and finishes
 * the activity whichever way it went.
 */
package com.ralravik.crowd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.crowd.R;

import java.io.File;

import unnamed.CommonDialog;

public class UnknownAppInstallActivity extends BaseActivity {

     /**
      * Local file path of the APK, set from the intent extra in onCreate; it is null when the
      * extra is absent, and the TextUtils.isEmpty checks cover that case.
      */
     public String  appUrl = "";

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          appUrl = getIntent().getStringExtra("appUrl");
          setContentView(R.layout.activity_app_install);
          showInstallPermissionDialog();
     }

     public final void showInstallPermissionDialog() {
          CommonDialog.Builder builder = new CommonDialog.Builder(this);
          builder.setTitle("提示");
          builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
          builder.setLeftText("取消");
          builder.setRightText("设置");
          builder.setLeftColor(Color.parseColor("#333333"));
          builder.setRightColor(Color.parseColor("#B5B5B5"));
          builder.setActionCallback(new CommonDialog.ActionCallback() {
               @Override
               public void onLeftClick(Dialog dialog) {
                    finish();
               }

               @Override
               public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                    // The install-permission query only exists from API 26, so below that this
                    // button just dismisses the dialog and the activity stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                         boolean b = getPackageManager().canRequestPackageInstalls();
                         if (!b) {
                              openUnknownSourcesSettings();
                         } else {
                              if (!TextUtils.isEmpty(appUrl))
                                   installApk(appUrl);
                         }
                    }

               }
          });
          CommonDialog commonDialog = builder.build();
          commonDialog.show();
     }

     @RequiresApi(api = Build.VERSION_CODES.O)
     public final void openUnknownSourcesSettings() {
          // The URI names this package so settings opens on its own toggle; the 10086 request code
          // must match the check in onActivityResult.
          Uri uri = Uri.parse("package:com.ralravik.crowd");
          Intent unKnownAppIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
          startActivityForResult(unKnownAppIntent, 10086);
     }

     public final void installApk(String path) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               Uri apkUri = FileProvider.getUriForFile(this, "com.ralravik.crowd.fileprovider", new File(path));
               intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
          } else {
               intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          }
          startActivity(intent);
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // The result code is ignored and the permission is queried again, so the outcome depends
          // only on the current system setting.
          if (requestCode == 10086) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                         if (!TextUtils.isEmpty(appUrl))
                              installApk(appUrl);
                    }
               }
          }
          // Finishing here covers every request code and outcome, so the activity does not outlive
          // the settings round trip.
          finish();
     }

}
