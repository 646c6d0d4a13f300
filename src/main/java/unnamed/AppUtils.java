/*
 * Collects static helpers used across the app's screens: unit and screen-size conversions, price
 * and string formatting, an MD5 hex digest, phone dialing behind a runtime permission check,
 * clipboard and SMS sharing, WebView setup and launching a mini program through the WeChat open
 * SDK. Sharing runs through share, which shows a SharePopup. Its channel callback sends keys 6 and
 * 7 to sendSms and copyToClipboard, and both build their text with buildShareText;
 * shareWithTracking adds statistics events around the same path. showCallDialog leads into
 * callPhone once the user confirms. The only shared state is the screenHeight and screenWidth
 * caches, filled on first use.
 */
package unnamed;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.entity.HouseSourceType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;
import com.ralravik.common.utils.AppInfo;

public class AppUtils {

    /**
     * 显示分享弹窗
     *
     * @param context
     * @param type
     * @param info
     * @param listener
     */
    public static void showShareDialog(Activity context, int type, ShareInfo info, TaskStatusListener listener){
        // Delegates to the ShareManager singleton; type, info and listener pass through unchanged,
        // so their meaning is decided there.
        ShareManager.getInstance().showShareDialog(context, type, info, listener);
    }

    /**
     * 获取分享海报URL   传宽800  高600
     *
     * @param context
     * @return
     */
    public static String getSharePosterUrl(Context context) {
        // The stored suffix carries {wide} and {high} placeholders, so "?w={wide}&h={high}"
        // becomes "?w=800&h=600". A null or empty stored value yields "" rather than null, so
        // callers can append the result directly.
        String suffix = PrivacyPrefs.getImgThumbnailSuffix(context);
        if (!TextUtils.isEmpty(suffix)) {
            suffix = suffix.replace("{wide}", "800");
            suffix = suffix.replace("{high}", "600");
            return suffix;
        } else {
            return "";
        }
    }

    /**
     * 显示Toast
     *
     * @param context 上下文
     * @param msg     消息内容
     * @param type    类型
     */
    public static void showToast(Context context, String msg, int type) {
        // Every toast goes through ShortToast with the same 1500 argument and show(0), so call
        // sites choose only the text and the type.
        ShortToast.makeText(context, msg, type, 1500).show(0);
    }

    //拨打电话
    public static void callPhone(Activity context,String phone){
        // Permission handling comes first: when CALL_PHONE is missing, the method requests it with
        // code 11111 and returns without dialing, so the caller has to invoke callPhone again
        // after the grant arrives.
        try {
            // 判断是否获取该危险权限
            if (!EasyPermissions.hasPermissions(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE)) {
                EasyPermissions.requestPermissions(context, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                return;
            }
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is false, for example, once the user has
                // chosen not to be asked again; in that case a request would not show a dialog, so
                // a toast points to the system permission settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.CALL_PHONE)) {
                    AppUtils.showToast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开",2);
                    return;
                } else {
                    EasyPermissions.requestPermissions(context, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                    return;
                }
            }
            // A null, empty or whitespace-only number never reaches the dialer and shows a
            // missing-number toast instead. ACTION_CALL dials at once instead of opening the dial
            // pad, which is why the permission checks above are needed.
            if (phone != null && !phone.trim().equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                context.startActivity(intent);
            } else {
                try {
                    AppUtils.showToast(BaseApplication.getInstance(), "无此经纪人联系电话",0);
                } catch (Exception e) {
                }
            }
        } catch (SecurityException e) {
            // A security exception raised while checking or dialing ends in the permission hint
            // toast.
            e.printStackTrace();
            AppUtils.showToast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开",0);
        } catch (Exception e) {
            // Any other failure, such as an ActivityNotFoundException when nothing handles
            // ACTION_CALL, ends in the generic failure toast.
            e.printStackTrace();
            AppUtils.showToast(BaseApplication.getInstance(), "拨打电话失败",0);
        }
    }


    /**
     * @param originString
     * @param split
     * @param interval
     * @Description: 每隔指定长度在String中插入指定分隔符
     */
    public static String insertSeparator(String originString, String split, int interval) {
        StringBuffer sb = new StringBuffer(originString);
        int temp = 0;
        int offset = interval;
        // Each step moves by interval+1, where the extra one skips the separator just inserted,
        // and the loop stops before a separator would go in front of the last character. Example:
        // "1234567890" with " " and 4 gives "1234 5678 90".
        while (sb.length() > interval && temp + offset < sb.length() - 1) {
            sb.insert(temp + offset, split);
            temp += interval + 1;
        }
        return sb.toString();
    }

    /**
     * @param context
     * @param contnent
     * @Description: 粘贴板复制字符串
     */
    public static void copyToClipboard(Context context, String contnent) {
        ClipboardManager mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip;
        // The fixed attribution suffix is added to every copied text, and a null content becomes
        // the literal "null" in front of it.
        String text = contnent + " 来自【示例APP】";
        // "text" is only the clip's label; the copied content is the second argument.
        myClip = ClipData.newPlainText("text", text);
        mClipboard.setPrimaryClip(myClip);
    }

    /**
     * @param context
     * @param dpValue
     * @Description: 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension multiplies by density and the int cast truncates: 3dp at density 1.5 is
        // 4.5, which becomes 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics()));
    }

    public static int scaleByDensity(Context ctx, int value) {
        // Rounds instead of truncating, so 3 at density 1.5 gives 5 here while dpToPx gives 4.
        return Math.round(value * getDensityScale(ctx));
    }

    public static String md5(String string) {
        StringBuffer buf = new StringBuffer("");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte b[] = md5.digest();
            int i;
            // Each digest byte becomes two lowercase hex digits. A negative byte is shifted into
            // 0–255 and a value below 16 gets a leading zero, so a successful call returns 32
            // characters.
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null string, is only printed;
            // the method then returns the hex built so far, which is "" for a null input.
            e.printStackTrace();
        }
        return buf.toString();
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Metrics come from the default display through the window service, not from the context's
        // resources.
        manager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static String formatPrice(double price) {
        if (price == 0.0) return "0";
        String price1;
        DecimalFormat format;
        // Below 1 the "0.00" pattern keeps a leading zero (0.5 → "0.50"). From 1 upward ".00" is
        // used, which still prints the integer part (12.5 → "12.50").
        if (price < 1) {
            format = new DecimalFormat("0.00");
        } else {
            format = new DecimalFormat(".00");
        }
        price1 = format.format(price);
        // Trailing zeros are stripped, then any dangling point: "12.50" → "12.5", and "100.00" →
        // "100." → "100". The check looks for '.', so the stripping applies when the default
        // locale formats with a dot.
        if (price1.indexOf(".") > 0) {
            // 正则表达
            price1 = price1.replaceAll("0+?$", ""); // 去掉后面无用的零
            price1 = price1.replaceAll("[.]$", ""); // 如小数点后面全是零则去掉小数点
        }
        return price1;
    }

    //获取通知栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize
        // then throws Resources.NotFoundException to the caller.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    // 密度因子
    public static float getDensityScale(Context context) {
        // The logical density, so an xxhdpi screen gives 3.0 whatever its physical dpi.
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     * Holds the first measured height, and 0 means not measured yet. Later calls ignore their
     * context and return this value, so a rotation after the first call is not reflected. Because
     * the field is public, setting it back to 0 forces a new measurement.
     */
    public static int screenHeight=0; //获取屏幕的分辨率 - 像素
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            // getSize reports the area available to the app, which leaves out system decorations
            // such as a navigation bar, so it can be smaller than the physical resolution.
            display.getSize(outPoint);
            screenHeight = outPoint.y;
        }
        return screenHeight;
    }

    /**
     * Cached like screenHeight but filled on its own first call, so width and height may be
     * measured at different times and orientations.
     */
    public static int screenWidth=0; //获取屏幕的分辨率 - 像素
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            screenWidth = outPoint.x;
        }
        return screenWidth;
    }

    /**
     * 跳转到微信小程序
     */
    public static void openMiniProgram(String id,boolean isRelease) {
        // A new API handle is created on every call, using the application context.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(),"YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = id;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // isRelease picks the release build; false opens the preview build, not the development
        // one.
        if(isRelease){
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }else{
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
        }
        api.sendReq(req);
    }

    //判断是否有虚拟导航栏
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            Point point2 = new Point();
            display.getSize(point);
            display.getRealSize(point2);
            // getSize leaves out the navigation bar while getRealSize includes it, so unequal
            // heights mean an on-screen bar takes vertical space. Only heights are compared, so a
            // bar along the side edge leaves the result false.
            hasNavigationBar = point2.y != point.y;
        } else {
            // Below API 17 there is no real-size query, so a device with neither a hardware menu
            // key nor a back key is taken to have on-screen navigation.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavigationBar = !hasMenuKey && !hasBackKey;
        }
        return hasNavigationBar;
    }

    //获取导航栏高度
    public static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        // Returns 0 when hasNavigationBar is false or when the dimen is missing (getIdentifier
        // gives 0), so the result can be used as an offset either way.
        if (hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * 获取简单的类名
     * @param clazz
     * @return
     */
    public static String getClassSimpleName(Class<?> clazz) {
        return  clazz.getSimpleName();
    }

    public static void showCallDialog(final Activity activity, final String prefix, final String suffix, final String phone, final String overridePhone) {
        // There are three cases. Without both prefix and suffix, the dialog shows and dials phone,
        // or the default number from the string resources when phone is empty. With both, it shows
        // the joined form. overridePhone is used only in the second case.
        if(TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            if(!TextUtils.isEmpty(phone)) {
                DialogUtils.showCallDialog(activity, "" + String.format("%s", phone), "", new DialogUtils.CallDialogListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.callPhone(activity, phone);
                    }
                    @Override
                    public void onCancel2() {
                    }
                });
            } else {
                final String defaultPhone = BaseApplication.getInstance().getString(R.string.tell_phone_400);
                DialogUtils.showCallDialog(activity, defaultPhone, "", new DialogUtils.CallDialogListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.callPhone(activity, defaultPhone);
                    }
                    @Override
                    public void onCancel2() {
                    }
                });
            }
        } else {
            // Example: prefix "4001234567" and suffix "888" display "4001234567-888". Confirming
            // dials overridePhone if it is set; otherwise it dials prefix, the separator from
            // PrivacyPrefs.getComma and suffix joined together.
            DialogUtils.showCallDialog(activity, "" + String.format("%s%s%s", prefix, "-", suffix), suffix, new DialogUtils.CallDialogListener() {
                @Override
                public void onConfirm() {
                    if(!TextUtils.isEmpty(overridePhone)) {
                        AppUtils.callPhone(activity, overridePhone);
                    } else {
                        AppUtils.callPhone(activity, prefix + PrivacyPrefs.getComma(activity) + suffix);
                    }
                }
                @Override
                public void onCancel2() {
                }
            });
        }
    }

    public static int pxToDp(Context context, float p){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 47px at density 3 is 15.67 →
        // 16.17 → 16, while 46px is 15.33 → 15.83 → 15.
        return (int)(p/scale + 0.5f);
    }

    public static float spToPx(Context context, float spVal) {
        // COMPLEX_UNIT_SP scales by scaledDensity, so the user's font-size setting is included;
        // the float is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal,
                context.getResources().getDisplayMetrics());
    }

    public static int getScaledDpiSize(Context context, int dip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * 160 / displayMetrics.densityDpi) * dip;
    }

    public static ArrayList<String> splitToList(String value, String regex) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        // String.split drops trailing empty strings: "a,b,,c," split on "," gives [a, b, "", c].
        // The result is a mutable ArrayList copy.
        if(TextUtils.isEmpty(value)) {
            return null;
        }
        String[] array = value.split(regex);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(array));
        return list;
    }
    private static String buildShareText(ShareInfo info) {
        StringBuffer sb = new StringBuffer();
        // Title and url must be non-null; a null content counts as empty. The title is left out
        // when content already contains it, which leaves a leading space. The url is added only
        // when content lacks it.
        String content = info.getContent() == null ? "" : info.getContent();
        if (!content.contains(info.getTitle())) {
            sb.append(info.getTitle());
        }
        // Example: title "T", content "C" and url "U" give "T C U"; content "T U" gives " T U",
        // because both the title and the url are already in it.
        sb.append(" " + content);
        if (!content.contains(info.getUrl())) {
            sb.append(" " + info.getUrl());
        }
        return sb.toString();
    }

    public static void sendSms(Activity context, ShareInfo info) {
        String text = buildShareText(info);

        // 发信息
        Uri uri = Uri.parse("smsto:");
        // "smsto:" without an address opens the SMS composer with the body filled in and lets the
        // user pick the recipient. If no app handles ACTION_SENDTO, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }

    /**
     * 根据ListView的长度 重新设置调整高度
     *
     * @param listView
     */
    public static void setListViewHeightByCount(ListView listView, int count) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        LinearLayout.LayoutParams params = null;
        // Only the first item is measured, with measure(0,0), which is an unspecified size. Its
        // height is used for every row, so rows are assumed to be equal in height and divider
        // heights are not added.
        android.view.View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0);  //计算子项view 的宽高
        int itemheight = listItem.getMeasuredHeight();  //单个子项的高度
        int listAdalen = listAdapter.getCount();  //子项数量
        // The height is item height × min(item count, count): 60px items with count 4 give 240px
        // for 10 items and 180px for 3 items. The params are LinearLayout.LayoutParams, so the
        // ListView is expected to sit inside a LinearLayout.
        if (listAdalen <= count) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemheight * listAdalen);
        } else if (listAdalen > count)
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemheight * count);
        listView.setLayoutParams(params);
    }

    //初始化WebSettings
    public static void initWebSettings(WebView mWebView) {
        // The existing cache is cleared first, and LOAD_NO_CACHE below keeps later loads from
        // reading the cache, so pages are fetched from the network.
        mWebView.clearCache(true);// 清除缓存
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);// 启用localStorage
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources such as
            // images, a setting between always and never allowing mixed content.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置webview的远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // api 大于19才使用该方法
            // 判断安装应用是否是调试模式,如果是调试模式才打开webview调试功能
            if ((0 != (mWebView.getContext().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // The suffix is appended to the agent string already in place, so calling this twice on
        // the same WebView adds it twice; call it once per WebView. The result ends in "
        // exampleAndroidApp/<versionName>".
        String oldUserAgent = webSetting.getUserAgentString();
        String newUserAgent = oldUserAgent + " exampleAndroidApp/" + AppInfo.getInstance(BaseApplication.getInstance()).getVersionName();
        webSetting.setUserAgentString(newUserAgent);
    }

    // 显示分享表单
    public static void showShareSheet(final Activity activity, View contentView, final ShareInfo info) {
        // Only channel keys 6 (SMS) and 7 (copy) are handled in this callback; any other key
        // matches no case and does nothing here.
        share(activity, contentView, info, new ShareChannelListener() {
            @Override
            public void onChannelSelected(int key) {
                String text = buildShareText(info);
                switch (key) {
                    case 6:
                        // 发信息
                        AppUtils.sendSms(activity, info);

                        break;
                    case 7:
                        // 复制
                        AppUtils.copyToClipboard(activity.getApplicationContext(), text);
                        AppUtils.showToast(activity.getApplicationContext(),"复制成功",2);
                        break;
                }
            }
        }, new TaskStatusListener() {
            @Override
            public void onStart(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享取消",1);
            }

            @Override
            public void onSuccess(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享成功",1);
            }

            @Override
            public void onFailure(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享失败",1);
            }
        });
    }

    // 显示分享表单
    public static void share(Activity activity, View contentView, ShareInfo info, ShareChannelListener channelListener, TaskStatusListener statusListener) {
        // The popup is shown before its window is passed to TrackingUtils.trackPopupWindow. Both
        // listeners go straight to SharePopup, which decides when they fire.
        SharePopup sharePopup = new SharePopup(activity, contentView, info, channelListener, statusListener);
        sharePopup.show();
        TrackingUtils.trackPopupWindow(sharePopup.getPopupWindow());
    }

    public static void shareWithTracking(final Activity activity, View contentView, final ShareInfo info, final String houseId, final String eventId, final HouseSourceType houseSourceType) {
        // The entry event fires as soon as the sheet is requested, before any channel is chosen.
        // ESF and ZF each have their own event ID; any other house type, including null, sends no
        // entry event.
        HashMap<String, String> params = new HashMap<>();

        // 分享入口埋点
        params.put("fhId", houseId);
        params.put("ptworkerID", UserPrefs.getWorkerId(activity));// 经纪人ID
        if(houseSourceType == HouseSourceType.ESF) {
            DSAgent.onEvent("A15542272", params);
        } else if(houseSourceType == HouseSourceType.ZF) {
            DSAgent.onEvent("A63220736", params);
        }

        share(activity, contentView, info, new ShareChannelListener() {
            @Override
            public void onChannelSelected(int key) {
                String text = buildShareText(info);

                HashMap<String, String> params = new HashMap<>();

                // ESF and ZF send the id as fhId, YSL and NEWXF as lpId. A null houseSourceType
                // throws NullPointerException here, because a Java switch on an enum calls
                // ordinal().
                switch(houseSourceType) {
                    case ESF:
                        params.put("fhId", houseId);
                        break;
                    case ZF:
                        params.put("fhId", houseId);
                        break;
                    case YSL:
                    case NEWXF:
                        params.put("lpId", houseId);
                        break;
                }

                // Keys 1–7 map to the same channel digit and 99 maps to "8". Any other key leaves
                // channel unset, but the event below is still sent with the id and the worker ID.
                switch (key) {
                    case 99:
                        params.put("channel", "8");
                        break;
                    case 1:
                        params.put("channel", "1");
                        break;
                    case 2:
                        params.put("channel", "2");
                        break;
                    case 3:
                        params.put("channel", "3");
                        break;
                    case 4:
                        params.put("channel", "4");
                        break;
                    case 5:
                        params.put("channel", "5");
                        break;
                    case 6:
                        // 发信息
                        AppUtils.sendSms(activity, info);
                        params.put("channel", "6");
                        break;
                    case 7:
                        // 复制
                        AppUtils.copyToClipboard(activity.getApplicationContext(), text);
                        params.put("channel", "7");
                        AppUtils.showToast(activity.getApplicationContext(),"复制成功",2);
                        break;
                }

                // The worker ID is read again when a channel is chosen, so it reflects the value
                // at that moment, not the one read when the sheet opened.
                params.put("ptworkerID", UserPrefs.getWorkerId(activity));// 经纪人ID

                // eventId comes from the caller, so the same flow can be tracked under different
                // events while the parameters keep the same keys.
                TrackingUtils.trackEventWithParams(eventId, params);
            }
        }, new TaskStatusListener() {
            @Override
            public void onStart(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享取消",1);
            }

            @Override
            public void onSuccess(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享成功",1);
            }

            @Override
            public void onFailure(int code, @Nullable String data) {
                AppUtils.showToast(activity.getApplicationContext(),"分享失败",1);
            }
        });
    }
}
