/*
 * Static helpers for an Android app: dp, sp and pixel conversion, screen and system-bar
 * measurement, MD5 hex hashing, number and string formatting, phone-number and bank-card checks,
 * WebView setup, phone dialing behind a runtime-permission check, and a share popup. All three
 * shareInfo overloads end in the five-argument one, which shows a JobPopShareView. The other two
 * overloads pass it a click listener that builds one share text from the ShareInfo and sends
 * positions 6 and 7 to sendMsg and copy. The only shared mutable state is the cached screenHeight
 * and screenWidth pair, and most user feedback goes through toast.
 */
package com.ralravik.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.PopShareView;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.JobPopShareView;
import com.ralravik.common.widget.entity.HouseSourceType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ShortToast;

/**
 * 工具类封装
 */
public class CommonUtil {

    /**
     * dip转pix
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Converts dp to pixels by the display density and truncates instead of rounding. For
        // example, 10.5 dp at density 1.5 gives 15.75, which is returned as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics());
    }


    /**
     * sp转pix
     *
     * @param context
     * @param spValue
     * @return
     */
    public static float px2sp(Context context, float spValue) {
        // Goes from sp to pixels, whatever the name says. It multiplies by scaledDensity, which
        // includes the user's font-size setting, and returns the unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources()
                .getDisplayMetrics()
        );
    }


    /**
     * pxb转sp
     */
    public static int pxToSp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides by scaledDensity and adds 0.5 before the int cast, so positive results round
        // half up. At scaledDensity 3, 45 px gives 15 and 47 px gives 15.67 + 0.5, cast to 16.
        return (int) (px / displayMetrics.scaledDensity + 0.5f);
    }


    public static int dpToPx(Context context, int dp) {
        // This scales by the logical density. Example: density 2.0 makes 10 dp 20 px, with
        // rounding.
        return Math.round(dp * getPixelScaleFactor(context));
    }

    public static int px2dip(Context cx, float value) {
        // Uses plain density, not scaledDensity, so the font-size setting has no effect. At
        // density 2, 31 px gives 15.5 + 0.5, cast to 16.
        float scale = cx.getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }

    /**
     * Logical density shared by dpToPx; unlike scaledDensity, the user's font scale does not
     * change it.
     */
    private static float getPixelScaleFactor(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    //升级为自定义的提示
    public static void toast(Context cx, String text, int duration) {
        // The 1500 and 0 arguments go to ShortToast as given. The caller's duration is passed
        // through unchanged.
        ShortToast.makeText(cx, text, duration, 1500).show(0);
    }


    /**
     * 从assert读取配置
     *
     * @param cx
     * @param fileName
     * @return
     */
    public static String getFromAssets(Context cx, String fileName) {
        // Stays "" when the asset cannot be opened. If reading fails partway, it holds whatever
        // was read before the error; errors are only printed.
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(cx.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined with no separator, so line breaks are lost: an asset with lines
                // "a" and "b" gives "ab".
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encode32(String str) {
        StringBuffer str32 = new StringBuffer("");
        try {
            // Hashes the default-charset bytes of str with MD5 and hex-encodes the 16 digest bytes
            // into 32 lowercase characters. If an exception is thrown, whatever was already built
            // is returned, usually "".
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            int j = digest.length;
            for (int i = 0; i < j; i++) {
                int x = digest[i];
                // Java bytes are signed, so adding 256 maps -1 to 255 and toHexString gives "ff"
                // instead of "ffffffff".
                if (x < 0) {
                    x += 256;
                }
                // Values below 16 have one hex digit, so a leading 0 keeps every byte at two
                // characters; byte 10 becomes "0a".
                if (x < 16) {
                    str32.append("0");
                }
                str32.append(Integer.toHexString(x));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str32.toString();
    }

    /**
     * 去掉小数点后无用的0
     *
     * @param input
     * @return
     */
    public static String formantDot(double input) {
        if (input == 0) return "0";
        String re;
        // Values below 1 use "0.00" so the leading zero stays: 0.5 becomes "0.50". With ".00" it
        // would be ".50", whose dot at index 0 would fail the check below and skip trimming.
        // Negative inputs also take this branch, for example -2 gives "-2.00".
        if (input < 1) re = new DecimalFormat("0.00").format(input);
        else {
            // For values of 1 or more this keeps the integer digits and forces two decimals: 12.3
            // becomes "12.30" and 1 becomes "1.00".
            re = new DecimalFormat(".00").format(input);
        }

        if (re.indexOf(".") > 0) {
            // Strips trailing zeros, then a dot left at the end: "12.30" becomes "12.3", and
            // "1.00" becomes "1." and then "1". The dot check keeps zeros in a string without a
            // decimal part from being touched.
            re = re.replaceAll("0+?$", "");
            re = re.replaceAll("[.]$", "");
        }

        return re;
    }

    /**
     * Each value is computed on the first call that finds it zero. Later calls return the cached
     * value whatever context they pass, so it reflects the display size at first use.
     */
    private static int screenHeight, screenWidth;

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // getSize reports the area usable by the app, which can leave out space taken by
            // system bars.
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    /**
     * 分享信息
     *
     * @param attachActivity
     * @param parentView
     * @param shareInfo
     */
    public static void shareInfo(Activity attachActivity, View parentView, ShareInfo shareInfo) {
        // The share text leaves out the title when the summary already contains it, and adds the
        // URL only when the summary lacks it. Example: title "T", summary "T in city" and URL "u"
        // give " T in city u", with a leading space because the summary is always appended after a
        // space.
        shareInfo(attachActivity, parentView, shareInfo, new PopShareView.OnItemShareClickListener() {
            @Override
            public void onItemClick(int position) {
                StringBuffer shareMsg = new StringBuffer();
                if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
                    shareMsg.append(shareInfo.getTitle());
                }
                shareMsg.append(" " + shareInfo.getSummary());
                if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
                    shareMsg.append(" " + shareInfo.getTargetUrl());
                }
                // Only positions 6 (SMS) and 7 (copy) are acted on here; any other position does
                // nothing in this listener.
                switch (position) {
                    case 6:
                        sendMsg(attachActivity, shareInfo);
                        break;
                    case 7:
                        copy(attachActivity.getApplicationContext(), shareMsg.toString());
                        // The duration 2 goes unchanged through toast to ShortToast.
                        toast(attachActivity.getApplicationContext(), "复制成功", 2);
                        break;
                }
            }
        }, new OnShareListener() {
            // Each outcome only shows a toast; the channel code and message passed in are ignored.
            @Override
            public void onCancel(int i, String errorString) {
                toast(attachActivity.getApplicationContext(), "分享取消", Toast.LENGTH_LONG);
            }

            @Override
            public void onComplete(int i, String target) {
                toast(attachActivity.getApplicationContext(), "分享成功", Toast.LENGTH_LONG);

            }

            @Override
            public void onError(int i, String errorString) {
                toast(attachActivity.getApplicationContext(), "分享失败", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 分享信息
     *
     * @param attachActivity
     * @param parentView
     * @param shareInfo
     * @param listener
     */
    public static void shareInfo(Activity attachActivity, View parentView, ShareInfo shareInfo,
                                 PopShareView.OnItemShareClickListener listener, OnShareListener onShareListener) {
        // The popup is shown before its PopupWindow is handed to StatisticUtil.initPopupWindow.
        JobPopShareView jobPopShareView = new JobPopShareView(attachActivity, parentView, shareInfo, listener, onShareListener);
        jobPopShareView.show();
        StatisticUtil.initPopupWindow(jobPopShareView.getPopupWindow());
    }


    public static void shareInfo(Activity attachActivity, View parentView, ShareInfo shareInfo, String houseID, String staticType, HouseSourceType type) {
        // An open event with the house id and employee number is recorded before the popup
        // appears. ESF and ZF each have their own event id; other types record nothing at this
        // point.
        HashMap<String, String> dataStatistics = new HashMap<>();
        dataStatistics.put("fhId", houseID);
        dataStatistics.put("ptworkerID", UserInfoUtil.getEmpNo(attachActivity));
        if (type == HouseSourceType.ESF) {
            DSAgent.onEvent("A15542272", dataStatistics);
        } else if (type == HouseSourceType.ZF) {
            DSAgent.onEvent("A63220736", dataStatistics);
        }
        shareInfo(attachActivity, parentView, shareInfo, new PopShareView.OnItemShareClickListener() {
            @Override
            public void onItemClick(int position) {
                StringBuffer shareMsg = new StringBuffer();
                if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
                    shareMsg.append(shareInfo.getTitle());
                }
                shareMsg.append(" " + shareInfo.getSummary());
                if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
                    shareMsg.append(" " + shareInfo.getTargetUrl());
                }
                // A new map is built on each click, separate from the open event recorded above.
                HashMap<String, String> dataStatistics = new HashMap<>();
                // ESF and ZF record the id as fhId, and YSL and NEWXF record it as lpId; any other
                // type adds no id.
                switch (type) {
                    case ESF:
                        dataStatistics.put("fhId", houseID);
                        break;
                    case ZF:
                        dataStatistics.put("fhId", houseID);
                        break;
                    case YSL:
                    case NEWXF:
                        dataStatistics.put("lpId", houseID);
                        break;
                    default:
                        break;
                }
                // Positions 1 to 7 are recorded as the same channel number, and 99 is recorded as
                // "8". Any other position gets no channel, but the event is still sent.
                switch (position) {
                    case 1:
                        dataStatistics.put("channel", "1");
                        break;
                    case 2:
                        dataStatistics.put("channel", "2");
                        break;
                    case 3:
                        dataStatistics.put("channel", "3");
                        break;
                    case 4:
                        dataStatistics.put("channel", "4");
                        break;
                    case 5:
                        dataStatistics.put("channel", "5");
                        break;
                    case 6:
                        sendMsg(attachActivity, shareInfo);
                        dataStatistics.put("channel", "6");
                        break;
                    case 7:
                        copy(attachActivity.getApplicationContext(), shareMsg.toString());
                        dataStatistics.put("channel", "7");
                        toast(attachActivity.getApplicationContext(), "复制成功", 2);
                        break;
                    case 99:
                        dataStatistics.put("channel", "8");
                        break;
                }
                // Every click sends onSpecialEvent under the caller's staticType, after any SMS or
                // copy action above has run.
                dataStatistics.put("ptworkerID", UserInfoUtil.getEmpNo(attachActivity));
                StatisticUtil.onSpecialEvent(staticType, dataStatistics);
            }
        }, new OnShareListener() {
            @Override
            public void onCancel(int i, String errorString) {
                toast(attachActivity.getApplicationContext(), "分享取消", Toast.LENGTH_LONG);
            }

            @Override
            public void onComplete(int i, String target) {
                toast(attachActivity.getApplicationContext(), "分享成功", Toast.LENGTH_LONG);

            }

            @Override
            public void onError(int i, String errorString) {
                toast(attachActivity.getApplicationContext(), "分享失败", Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 发短信处理
     *
     * @param activity
     * @param shareInfo
     */
    public static void sendMsg(Activity activity, ShareInfo shareInfo) {
        // Uses the same title and URL de-duplication as the share listeners, so the SMS body
        // matches the copied text, minus the copy suffix.
        StringBuffer shareMsg = new StringBuffer();
        if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
            shareMsg.append(shareInfo.getTitle());
        }
        shareMsg.append(" " + shareInfo.getSummary());
        if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
            shareMsg.append(" " + shareInfo.getTargetUrl());
        }
        // 直接跳转拉起短信app的界面
        Uri uri = Uri.parse("smsto:");
        // "smsto:" with no recipient opens a message composer with no number filled in; the text
        // travels in the sms_body extra.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", shareMsg.toString());
        activity.startActivity(it);
    }

    /**
     * 分享信息处理
     *
     * @param activity
     * @param shareType
     * @param shareInfo
     * @param onShareListener
     */
    public static void shareInfoByType(Activity activity, int shareType, ShareInfo shareInfo, OnShareListener onShareListener) {
        // Delegates to the Share singleton; shareType selects the channel and onShareListener
        // receives the outcome.
        Share.getInstance().share(activity, shareType, shareInfo, onShareListener);
    }


    public static void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A fixed suffix is appended to every copied text, under the clip label "text".
        cmb.setPrimaryClip(ClipData.newPlainText("text", content + " 来自【乐有家APP】"));
    }


    public static void gotoWXMiniProgram(String miniPath, boolean release) {
        // A new API client is created from the application instance on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = miniPath;
        // The flag selects the release build of the mini program when true and the preview build
        // otherwise.
        if (release) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        api.sendReq(req);
    }

    public static String thunBinImg(Context cx) {
        // The template comes from AppSettingUtil. String.replace substitutes every occurrence, so
        // "img_{wide}x{high}" becomes "img_800x600"; a null or empty template yields "".
        String thunbinImgFormat = AppSettingUtil.getImgThumbnail(cx);
        if (!TextUtils.isEmpty(thunbinImgFormat)) {
            thunbinImgFormat = thunbinImgFormat.replace("{wide}", "800");
            thunbinImgFormat = thunbinImgFormat.replace("{high}", "600");
            return thunbinImgFormat;
        } else {
            return "";
        }
    }

    /**
     * webView 的设置
     *
     * @param webView
     */
    public static void setWebViewSettings(WebView webView) {
        // Clearing the cache, including disk files, combined with LOAD_NO_CACHE below makes pages
        // load from the network rather than from cache.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // DOM storage is turned on along with JavaScript, so pages can use localStorage.
        webSettings.setDomStorageEnabled(true);
        // 推荐在webView.loadUrl前设置该参数  这个参数的意义是设置是否支持HTML的"viewport"标签或者使用wide viewport。
        webView.getSettings().setUseWideViewPort(true);
        // 设置webView加载页面的模式，参数为false时 当wideviewport为false的时候 加载的网页将以原大小显示。
        webView.getSettings().setLoadWithOverviewMode(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop. Compatibility mode lets WebView decide
            // which insecure subresources may load on secure pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //使用缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is switched on only when the app is built debuggable; this setting
            // is static and applies to every WebView in the process.
            if (0 != (webView.getContext().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Appends an app marker and the version name to the default user agent, so loaded pages
        // can detect the app and its version from the request header.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " ralravikAndroidApp/" + AppInfo.getInstance(BaseApplication.getInstance()).getVersionName());
    }


    /**
     * Nothing is dialed until the dialog's onOk. When both mobile and kefuMobile are set, the
     * dialog shows "mobile-kefuMobile". Otherwise it uses salePhone if non-empty, else the 400
     * number from R.string.tell_phone_400. Cancelling does nothing in any branch.
     */
    public static void onCallAgentPhone(Activity context, String mobile, String kefuMobile, String salePhone, String callPhoneNum) {
        // If either part is empty, the fallback path runs even when the other part is set.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(kefuMobile)) {
            if (!TextUtils.isEmpty(salePhone)) {
                //跳转到某某经纪人的电话
                CommonDialogUtil.show400Dialog(context, String.format("%s", salePhone),"", new CommonDialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        turnToPhone(context, salePhone);
                    }

                    @Override
                    public void onClean() {

                    }
                });
            } else {
                //跳转到400客服的电话
                String kefuNumberPhoneFix = BaseApplication.getInstance().getString(R.string.tell_phone_400);
                CommonDialogUtil.show400Dialog(context, kefuNumberPhoneFix,"", new CommonDialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        turnToPhone(context, kefuNumberPhoneFix);
                    }

                    @Override
                    public void onClean() {

                    }
                });
            }
        } else {
            //跳转到分机号出来
            CommonDialogUtil.show400Dialog(context, String.format("%s%s%s", mobile, "-", kefuMobile), kefuMobile, new CommonDialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    // A non-empty callPhoneNum overrides the composed string. Otherwise the main
                    // number, the separator from AppSettingUtil.get400Comma and the extension are
                    // dialed as one string.
                    if (!TextUtils.isEmpty(callPhoneNum)) {
                        turnToPhone(context, callPhoneNum);
                    } else {
                        turnToPhone(context, mobile + AppSettingUtil.get400Comma(context) + kefuMobile);
                    }
                }

                @Override
                public void onClean() {

                }
            });
        }
    }




    public static void turnToPhone(Activity activity, String tellPhoneNumber) {
        try {
            // Without CALL_PHONE, this asks for it with request code 11111 and returns without
            // dialing. The number is not kept, so the call has to be started again after the
            // grant.
            if (!EasyPermissions.hasPermissions(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE)) {
                EasyPermissions.requestPermissions(activity, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                return;
            }
            // If the permission is still missing and the system offers no rationale, only a hint
            // to re-enable it in settings is shown; otherwise the request is made again and
            // nothing is dialed.
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //弹出系统的权限提醒框
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                    CommonUtil.toast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开", 2);
                    return;
                }
                EasyPermissions.requestPermissions(activity, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                return;
            }
            // A null or blank number produces a toast instead of a call.
            if (tellPhoneNumber != null && !tellPhoneNumber.trim().equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL starts the call at once with no dialer confirmation, which is why
                // CALL_PHONE is required.
                intent.setData(Uri.parse("tel:" + tellPhoneNumber));
                activity.startActivity(intent);
            } else {
                try {
                    CommonUtil.toast(BaseApplication.getInstance(), "无此经纪人联系电话", Toast.LENGTH_SHORT);
                } catch (Exception e) {

                }
            }
        } catch (SecurityException e) {
            // A SecurityException gets the same settings hint as a blocked permission; any other
            // failure gets a generic failure toast.
            e.printStackTrace();
            CommonUtil.toast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.toast(BaseApplication.getInstance(), "拨打电话失败", Toast.LENGTH_SHORT);
        }
    }


    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static boolean getMobileDataState(Context context, Object[] arg) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Calls getMobileDataEnabled by reflection. A null arg looks up and invokes the method
            // with no parameters; a non-null arg looks up a method taking one Object[]. A missing
            // method or any other failure returns false.
            Method method = cm.getClass().getMethod("getMobileDataEnabled", (arg == null ? null : new Class[]{arg.getClass()}));
            return (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {
            return false;
        }
    }

    //验证是否手机
    public static boolean verPhone(String mobiles) {
        // Accepts only 11 digits: a three-digit prefix from the listed groups followed by exactly
        // 8 digits. For example, "13812345678" passes and "12812345678" fails on its prefix.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches() && mobiles.length() == 11;
    }

    /**
     * @param ctx
     * @return
     */
    public static DisplayMetrics getMetrics(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Fills a new DisplayMetrics from the window manager's default display.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen "status_bar_height" by name and returns its size in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取虚拟导航键高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Activity context) {
        // Stays 0 when hasNavBar is false or the platform dimen "navigation_bar_height" is absent.
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }


    /**
     * 检查是否存在虚拟按键栏
     *
     * @param context
     * @return
     */
    private static boolean hasNavBar(Activity context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // From API 17, compares the display's real height with the height usable by the app; a
        // difference, such as 1920 real against 1794 usable, counts as a navigation bar. Only
        // heights are compared, so a bar along the side in landscape gives false.
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = context.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            Point realPotnis = new Point();
            defaultDisplay.getSize(point);
            defaultDisplay.getRealSize(realPotnis);
            return realPotnis.y != point.y;
        } else {
            // On older versions, a hardware menu key or back key means no on-screen bar; only a
            // device lacking both counts as having one.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!menu && !back) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 读取系统属性 qemu.hw.mainkeys
     *
     * @return 属性值
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sNavBarOverride;
    }


    /**
     * 银行卡有效性判断
     *
     * @param cardNumber
     * @return
     */
    public static boolean verBank(String cardNumber) {
        // Accepts 15 to 19 characters, and the last character must equal the Luhn check digit
        // computed from the rest. cardNumber must be non-null.
        if (cardNumber.length() < 15 || cardNumber.length() > 19) {
            return false;
        }
        String bankNo = cardNumber.substring(0, cardNumber.length() - 1);
        char checkCode = getBankCardCheckCode(bankNo);
        // 'N' means the body was blank or not all digits, so the card is rejected.
        if (checkCode == 'N') {
            return false;
        } else {
            return cardNumber.charAt(cardNumber.length() - 1) == checkCode;
        }
    }


    /**
     * 银行卡校验位计算
     *
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Returns 'N' for null, blank or any non-digit content. Spaces also fail, because the
        // digit match runs on the untrimmed string.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // Luhn walk from the rightmost body digit. Even j is doubled because the check digit will
        // sit to its right, shifting these digits into the doubled positions.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A two-digit product is reduced to its digit sum: 7 doubled is 14, which becomes
                // 1 + 4 = 5.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Picks the digit that brings the total to a multiple of 10. For body "7992739871", the
        // doubled digits give 2+7+6+4+9 = 28 and the others give 39, so the total is 67 and the
        // check digit is 10 - 7 = 3. A total already divisible by 10 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * 添加字符串 [输入内容，分隔符，处理的间隔]
     */
    public static String appendSeprator(String data, String separator, int toCount) {
        // Inserts the separator after every toCount characters, never at the end. Example:
        // "abcdefghij" with "-" and 4 gives "abcd-efghij", then the next insert at index 9 gives
        // "abcd-efgh-ij".
        StringBuffer stringBuffer = new StringBuffer(data);
        int index = toCount;
        if (stringBuffer.length() <= toCount) {
            return stringBuffer.toString();
        } else {
            // The -1 leaves a single trailing character attached to the group before it: "abcde"
            // with 4 stays "abcde", and "abcdefghi" gives "abcd-efghi".
            while (index < stringBuffer.length() - 1) {
                stringBuffer.insert(index, separator);
                // Advances past the group plus one inserted character, so the step counts the
                // separator as one character long.
                index += toCount + 1;
            }
        }
        return stringBuffer.toString();
    }
}
