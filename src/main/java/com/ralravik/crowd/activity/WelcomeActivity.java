/*
 * Runs the splash screen: it gates startup on privacy consent, records the device location, then
 * after a one-second delay loads shared data and routes to login or the main screen. If consent is
 * not stored as "1", onCreate shows the privacy dialog and waits. Agreeing stores the flag and
 * runs the same path as an already-consented start, while disagreeing finishes the activity. That
 * path calls onGranted, which posts navigateToNextPage, and it starts a single location fix only
 * when both location permissions are held. onDenied also ends in onGranted, so a refused
 * permission does not block navigation.
 */
package com.ralravik.crowd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.utils.Common;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.YinSiBaseActivity;
import com.ralravik.common.base.ui.YinSiWebViewActivity;
import com.ralravik.crowd.R;
import com.ralravik.crowd.base.JJSApplication;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.DictRepository;
import unnamed.ActivityNavigator;
import unnamed.LocationReceiver;
import com.ralravik.common.base.customInterface.OnPermissionListener;
import unnamed.RatioConfig;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.AppInfoHelper;
import com.ralravik.crowd.house.utils.CitysLaodUitls;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/************************************
 * 页面名称：欢迎页
 ***********************************/
public class WelcomeActivity extends YinSiBaseActivity implements OnPermissionListener {

     /**
      * Read from the launching intent; when true, navigateToNextPage shows the floating marquee
      * view using workerId and token, which are only used there.
      */
     public boolean isQuanXuan = false;
     public String workerId = "";
     public String token = "";

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setTheme(R.style.AppTheme);
          setContentView(R.layout.activity_welcome);
          ImmersionBar.with(this)
                  .statusBarDarkFont(true, RatioConfig.ratio)
                  .fitsSystemWindows(false)
                  .statusBarColor(R.color.transparent)
                  .init();

          isQuanXuan = getIntent().getBooleanExtra("isQuanXuan", false);
          workerId = getIntent().getStringExtra("workerId");
          token = getIntent().getStringExtra("token");

          // Consent is stored as the string "1", so any other value, including an unset one, shows
          // the dialog.
          if (!"1".equals(AppInfoHelper.getInstance(this).getPrivacyAgreed())){
               CommonDialog.Builder builder = new CommonDialog.Builder(this);
               // Touches outside cannot dismiss the dialog, but back can, and nothing in this
               // class then stores consent or navigates.
               builder.setCanceledOnTouchOutside3(false);
               builder.setBackCancelable(true);
               builder.setHorizontalPadding(AppUtils.scaleByDensity(this, 25));
               builder.setCustomView(R.layout.dialog_privacy, new CommonDialog.ViewCallback() {
                    @Override
                    public void onBindView(View view, Dialog dialog) {
                         setupPrivacyDialog(view, dialog);
                    }
               });
               CommonDialog commonDialog = builder.build();
               commonDialog.show();
          } else {
               onGranted();
               // Navigation is already scheduled by onGranted, so returning here only skips the
               // location lookup when either permission is missing.
               if (!Common.checkPermissions(this, "android.permission.ACCESS_FINE_LOCATION")
                       || !Common.checkPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    return;
               }
               getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
                    @Override
                    public void onLocation(BDLocation bdLocation) {
                         AppInfoHelper.getInstance(WelcomeActivity.this).setProvince(bdLocation.getProvince());
                         AppInfoHelper.getInstance(WelcomeActivity.this).setCity(bdLocation.getCity());
                         AppInfoHelper.getInstance(WelcomeActivity.this).setCityCode(bdLocation.getCityCode());
                         AppInfoHelper.getInstance(WelcomeActivity.this).setAddress(bdLocation.getAddrStr());
                         AppInfoHelper.getInstance(WelcomeActivity.this).setLatitude(bdLocation.getLatitude());
                         AppInfoHelper.getInstance(WelcomeActivity.this).setLongitude(bdLocation.getLongitude());
                         stopLocation();
                    }

                    @Override
                    public void onLocationFailed() {
                    }
               }));

          }

          // Runs on both branches, even while the privacy dialog is still open.
          saveAppConfig();

     }

     /**
      * Binds the privacy dialog's custom layout: builds the agreement text with two tappable links
      * and wires the agree and disagree buttons.
      */
     public final void setupPrivacyDialog(View view, Dialog dialog) {
          TextView txtAgreementContent = view.findViewById(R.id.txtAgreementContent);
          TextView tvDisagree = view.findViewById(R.id.tvDisagree);
          TextView tvAgree = view.findViewById(R.id.tvAgree);
          SpannableStringBuilder ssAgreementContent = new SpannableStringBuilder();
          ssAgreementContent.append("感谢您使用示例云服务！我们非常重视您的隐私和个人信息保护，也感谢您对我们的信任。为更好向您提供服务，我们将通过《用户协议》及《隐私政策》向您说明示例云服务会如何收集、储存、保护、使用您的信息以及您对应享有的权利，请您务必审慎阅读、充分理解上述协议内容。如果您同意我们的协议及政策内容，请点击同意并继续使用本软件。");
          // Opens the user agreement page (rules type 1) in the web view activity; the second span
          // below opens the privacy policy (type 2).
          ClickableSpan clickableSpan = new ClickableSpan() {
               @Override
               public void onClick(@NonNull View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFitStatus", true);
                    bundle.putBoolean("isShowTitleBar", true);
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/1");
                    ActivityNavigator.openWithBundle(WelcomeActivity.this, YinSiWebViewActivity.class, bundle);
               }

               @Override
               public void updateDrawState(@NonNull TextPaint ds) {
                    // Links are drawn in red with no underline instead of the default link style.
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#E03026"));
               }
          };
          ClickableSpan clickableSpan1 = new ClickableSpan() {
               @Override
               public void onClick(@NonNull View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFitStatus", true);
                    bundle.putBoolean("isShowTitleBar", true);
                    bundle.putString("title", "隐私政策");
                    bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/2");
                    ActivityNavigator.openWithBundle(WelcomeActivity.this, YinSiWebViewActivity.class, bundle);
               }

               @Override
               public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#E03026"));
               }
          };

          // The span ranges are fixed character offsets into the text appended above, so any edit
          // to that text means recomputing these indices; end indices are exclusive, so 55 to 61
          // covers six characters.
          ssAgreementContent.setSpan(clickableSpan, 55, 61,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          ssAgreementContent.setSpan(clickableSpan1, 62, 68,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          txtAgreementContent.setText(ssAgreementContent);
          // LinkMovementMethod is what lets the spans receive taps; the fully transparent
          // highlight hides the press background.
          txtAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
          txtAgreementContent.setHighlightColor(Color.parseColor("#00FFFFFF"));
          // Declining closes the dialog and finishes the activity without storing consent, so the
          // dialog appears again on the next start.
          tvDisagree.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dialog.dismiss();
                    finish();
               }
          });
          tvAgree.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dialog.dismiss();
                    // The flag is written before onGranted so a later start skips the dialog. The
                    // rest mirrors the consented branch of onCreate: location is only requested
                    // when both permissions are already granted.
                    AppInfoHelper.getInstance(WelcomeActivity.this).setPrivacyAgreed("1");
                    onGranted();
                    if (Common.checkPermissions(WelcomeActivity.this, "android.permission.ACCESS_FINE_LOCATION")
                            && Common.checkPermissions(WelcomeActivity.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                         getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
                              @Override
                              public void onLocation(BDLocation bdLocation) {
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setProvince(bdLocation.getProvince());
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setCity(bdLocation.getCity());
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setCityCode(bdLocation.getCityCode());
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setAddress(bdLocation.getAddrStr());
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setLatitude(bdLocation.getLatitude());
                                   AppInfoHelper.getInstance(WelcomeActivity.this).setLongitude(bdLocation.getLongitude());
                                   stopLocation();
                              }

                              @Override
                              public void onLocationFailed() {
                              }
                         }));

                    }
               }
          });
     }

     /**
      * Writes fixed build identifiers into AppInfoHelper on every start.
      */
     public final void saveAppConfig() {
          AppInfoHelper.getInstance(this).putString("flavor", "online");
          AppInfoHelper.getInstance(this).putString("application_id", "com.ralravik.crowd");
     }

     @Override
     public void onDenied(int requestCode, @NonNull List<String> permissions) {
          // The loop counter is offset by 200 and shifted back on access, so for two denied
          // permissions i runs 200 and 201 and reads indices 0 and 1. Only storage and phone state
          // get a toast.
          for (int i = 200; i < 200 + permissions.size(); i++) {
               if (permissions.get(i - 200).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AppUtils.showToast(this, "为了应用功能正常安装使用，请前往权限管理页授予存储权限",2);
               } else if (permissions.get(i - 200).equals("android.permission.READ_PHONE_STATE")) {
                    AppUtils.showToast(this, "为了应用功能正常安装使用，请前往权限管理页授予读取手机状态权限",2);
               }
          }
          // Startup continues whichever permissions were denied.
          onGranted();
     }

     @Override
     public void onGranted() {
          // Holds the splash for 1000 ms before navigating. The handler uses the calling thread's
          // looper, and runOnUiThread puts navigation on the main thread.
          new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                    runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                              navigateToNextPage();
                         }
                    });
               }
          }, 1000);
     }

     public final void navigateToNextPage() {
          CitysLaodUitls.getInstance().loadLocaData();
          DictRepository.getInstance().startDictLoad();
          // Third-party SDK setup runs only while the stored flag is not "1", and the flag is set
          // right after the first call.
          if (!"1".equals(AppInfoHelper.getInstance(this).getThirdPartyInitFlag())){
               JJSApplication.getInstance2().initThirdParty();
               AppInfoHelper.getInstance(this).setThirdPartyInitFlag("1");
          }

          // Both branches finish this activity, so back does not return to the splash.
          if (!UserPrefs.isLoggedIn(BaseApplication.getInstance())){
               ArouteGoActivityUtil.goToActivity("/login1/vercodeLogin");
               finish();
          }else {
               ActivityNavigator.open(WelcomeActivity.this, MainActivity.class);
               finish();
          }

          // Runs after finish() has been called, and passes the application context rather than
          // this finishing activity.
          if (isQuanXuan){
               Navigator.getInstance().showMarqueeBallView(getApplicationContext(),workerId,token);
          }
     }

}
