/*
 * Exposes native actions to page JavaScript: each @JavascriptInterface method can be called from
 * the page once this object is registered on a WebView. Most methods take one JSON string and
 * parse it with JSON.parseObject into an entity. The result then opens a native screen through
 * ArouteGoActivityUtil with a Bundle, opens a call dialog or a mini program, or builds a ShareInfo
 * for a share sheet or dialog. The only state is the host activity, which clearActivity sets to
 * null; runNativeClose, the share methods and runWebViewPage check it before use.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.AgentEntity;
import com.ralravik.common.entity.InformationShareBean;
import com.ralravik.common.entity.ParamInfoToWapEntity;
import com.ralravik.common.entity.ShareParamEntity;
import com.ralravik.common.entity.ToEFListBean;
import com.ralravik.common.entity.ToHouseDetailBean;
import com.ralravik.common.h5.CommonH5Activity;

import java.util.Locale;
import com.ralravik.common.utils.ArouteGoActivityUtil;

public class JsBridge {
    /**
     * Host screen used for toasts, resources, dialogs and finishing; clearActivity sets it to
     * null.
     */
    public Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    //失去H5上下文时 及时释放内存
    public void clearActivity() {
        this.activity = null;
    }

    //获取app信息
    @JavascriptInterface
    public String getAppUserInfo() {
        // Returns uuid and ssid from the DSAgent common headers plus the stored user id as a
        // string, serialized into a JSON object string for the page.
        ParamInfoToWapEntity entity = new ParamInfoToWapEntity(DSAgent.getCommonHeaders().get("uuid"), DSAgent.getCommonHeaders().get("ssid"), UserPrefs.getUserId(activity) + "");
        return JSON.toJSON(entity).toString();
    }

    //H5接口 跳转经纪人
    @JavascriptInterface
    public void runNativeAgentShop(String param) {
        // Any failure, including a parse error or a null parse result whose fields are then read,
        // is caught and shown as a toast instead of navigating.
        try {
            AgentEntity entity = JSON.parseObject(param, AgentEntity.class);
            Bundle bundle = new Bundle();
            bundle.putString("agentWorkId", entity.workerId);
            bundle.putString("agentName", entity.name);
            ArouteGoActivityUtil.goToActivity("/house1/agentDetail", bundle);
        } catch (Exception e) {
            AppUtils.showToast(activity, "经纪人详情暂无法查看", 2);
        }
    }

    //H5接口 关闭
    @JavascriptInterface
    public void runNativeClose() {
        // Does nothing once the host is gone or already finishing.
        if (activity != null && !activity.isFinishing()) {
            try {
                // Builds the fully qualified class name from the package name and the local class
                // name, so the check below matches only that exact main activity.
                String clsName = activity.getPackageName() + "." + activity.getLocalClassName();
                // Inside the main activity the page is not closed; a local broadcast with the
                // WebReLoad action, limited to this app's package, is sent instead, and any other
                // host is finished.
                if (clsName.equals("com.jjs.android.butler.ui.home.activity.MainActivity")) {
                    Intent intent = new Intent();
                    intent.setAction("com.ralravik.lyj.action.js.WebReLoad");
                    intent.setPackage(BaseApplication.getInstance().getPackageName());
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                } else {
                    activity.finish();
                }
            } catch (Exception e) {

            }
        }
    }

    //H5接口 二手房详情
    @JavascriptInterface
    public void runNativeEsfDetail(String param) {
        ToHouseDetailBean entity = JSON.parseObject(param, ToHouseDetailBean.class);
        // When parsing yields null, nothing opens.
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // houseType is "2" here and "1" in runNativeZfDetail; targetId is sent as houseId.
        bundle.putString("houseType", "2");
        bundle.putString("houseId", entity.targetId);
        bundle.putString("theme", entity.theme);
        ArouteGoActivityUtil.goToActivity("/house1/esfDetail", bundle);
    }

    //H5接口 二手房列表
    @JavascriptInterface
    public void runNativeEsfList() {
        ArouteGoActivityUtil.goToActivity("/house1/esfList");
    }

    //H5接口 二手房列表（含查询字段）
    @JavascriptInterface
    public void runNativeEsfListWithParams(String param) {
        ToEFListBean entity = JSON.parseObject(param, ToEFListBean.class);
        Bundle bundle = new Bundle();
        // A null parse result still opens the list, just with an empty bundle; comName is sent as
        // the search keyword.
        if (entity != null) {
            bundle.putString("comId", entity.comId);
            bundle.putString("keyword", entity.comName);
        }
        ArouteGoActivityUtil.goToActivity("/house1/esfList", bundle);
    }

    //H5接口 跳转小程序
    @JavascriptInterface
    public void runNativeMiniProgram(String param) {
        // Only the exact, case-sensitive value "online" passes true; every other environment,
        // including "Online", passes false.
        if (AppConfig2.env.equals("online")) {//生产
            AppUtils.openMiniProgram(param, true);
        } else {//测试
            AppUtils.openMiniProgram(param, false);
        }
    }

    //H5接口 联系经纪人
    @JavascriptInterface
    public void runNativePhoneCall(String param) {
        try {
            AgentEntity entity = JSON.parseObject(param, AgentEntity.class);
            // Four number fields go to the dialog; a null entity throws here and ends in the toast
            // below.
            AppUtils.showCallDialog(activity, entity.mainNum, entity.extNum, entity.mobile, entity.mainExtNum);
        } catch (Exception e) {
            AppUtils.showToast(activity, "经纪人暂无法联系", 2);
        }
    }

    //H5接口 原生分享
    @JavascriptInterface
    public void runNativeShare(String param) {
        // Parsed into ShareParamEntity; a null result or a missing activity shows nothing.
        ShareParamEntity shareParamEntity = (ShareParamEntity) JSON.parseObject(param, ShareParamEntity.class);
        if (activity != null) {
            if (shareParamEntity != null) {
                ShareInfo shareInfo = new ShareInfo();
                // An empty title, url or desc falls back to a built-in default. The text always
                // ends with the chosen url: desc "Two rooms" with url U gives "Two rooms U", while
                // an empty desc gives the default slogan followed by U.
                shareInfo.setTitle(TextUtils.isEmpty(shareParamEntity.title) ? "置业安家，示例房产":shareParamEntity.title);
                shareInfo.setUrl(TextUtils.isEmpty(shareParamEntity.url) ? "https://wap.example" : shareParamEntity.url);
                shareInfo.setAppName(activity.getString(R.string.app_name));
                shareInfo.setImageUrl(shareParamEntity.imgStr);
                shareInfo.setImageResId(R.mipmap.ic_share_logo);
                shareInfo.setText(TextUtils.isEmpty(shareParamEntity.desc) ? "百城连锁直营，海量真房租售。 " + shareInfo.getUrl() : shareParamEntity.desc + " " + shareInfo.getUrl());

                // Applies only when a mini program path is given. The share type becomes 5, and
                // the mini program type is 2 for an empty environment or for any of the four
                // listed names compared without case, otherwise 0.
                if (!TextUtils.isEmpty(shareParamEntity.miniUrl)) {
                    // Formatting with "%s" yields the same string as miniUrl.
                    shareInfo.setMiniProgramPath(String.format(Locale.CHINA, "%s", shareParamEntity.miniUrl));

                    shareInfo.setShareType(5);
                    String env = AppConfig2.env;
                    if (TextUtils.isEmpty(env) ||
                            env.equalsIgnoreCase("offline") ||
                            env.equalsIgnoreCase("onlineTest") ||
                            env.equalsIgnoreCase("shareOffline") ||
                            env.equalsIgnoreCase("shareOnlineTest")) {
                        shareInfo.setMiniProgramType(2);
                    } else {
                        shareInfo.setMiniProgramType(0);
                    }
                }
                // Shows the share sheet anchored to the currently focused view, which may be null
                // if nothing has focus.
                AppUtils.showShareSheet(activity, activity.getCurrentFocus(), shareInfo);
            }
        }
    }

    //H5接口 微信分享
    @JavascriptInterface
    public void runNativeShareWechat(String param) {
        // Builds the same ShareInfo as runNativeShare, but opens the share dialog with type 1 and
        // a listener that toasts the outcome.
        ShareParamEntity shareParamEntity = (ShareParamEntity) JSON.parseObject(param, ShareParamEntity.class);
        if (activity != null) {
            if (shareParamEntity != null) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(TextUtils.isEmpty(shareParamEntity.title) ? "置业安家，示例房产":shareParamEntity.title);
                shareInfo.setUrl(TextUtils.isEmpty(shareParamEntity.url) ? "https://wap.example" : shareParamEntity.url);
                shareInfo.setAppName(activity.getString(R.string.app_name));
                shareInfo.setImageUrl(shareParamEntity.imgStr);
                shareInfo.setImageResId(R.mipmap.ic_share_logo);
                shareInfo.setText(TextUtils.isEmpty(shareParamEntity.desc) ? "百城连锁直营，海量真房租售。 " + shareInfo.getUrl() : shareParamEntity.desc + " " + shareInfo.getUrl());

                if (!TextUtils.isEmpty(shareParamEntity.miniUrl)) {
                    shareInfo.setMiniProgramPath(String.format(Locale.CHINA, "%s", shareParamEntity.miniUrl));

                    shareInfo.setShareType(5);
                    String env = AppConfig2.env;
                    if (TextUtils.isEmpty(env) ||
                            env.equalsIgnoreCase("offline") ||
                            env.equalsIgnoreCase("onlineTest") ||
                            env.equalsIgnoreCase("shareOffline") ||
                            env.equalsIgnoreCase("shareOnlineTest")) {
                        shareInfo.setMiniProgramType(2);
                    } else {
                        shareInfo.setMiniProgramType(0);
                    }
                }
                AppUtils.showShareDialog(this.activity, 1, shareInfo, new TaskStatusListener() {
                    @Override
                    public void onFailure(int type, @Nullable String message) {
                        AppUtils.showToast(activity, "分享失败", 1);
                    }

                    @Override
                    public void onSuccess(int type, @Nullable String message) {
                        AppUtils.showToast(activity, "分享成功", 1);
                    }

                    @Override
                    public void onStart(int type, @Nullable String message) {
                        AppUtils.showToast(activity, "分享取消", 1);
                    }
                });
            }
        }
    }

    //H5接口 租房详情
    @JavascriptInterface
    public void runNativeZfDetail(String param) {
        ToHouseDetailBean entity = JSON.parseObject(param, ToHouseDetailBean.class);
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("houseType", "1");
        bundle.putString("houseId", entity.targetId);
        bundle.putString("theme", entity.theme);
        ArouteGoActivityUtil.goToActivity("/house1/zfDetail", bundle);
    }

    //H5接口 租房列表
    @JavascriptInterface
    public void runNativeZfList() {
        ArouteGoActivityUtil.goToActivity("/house1/zfList");
    }

    //H5接口 外部分享
    @JavascriptInterface
    public void runShareInformation(String param) {
        // Returns early when parsing yields null or the activity is gone.
        InformationShareBean entity = JSON.parseObject(param, InformationShareBean.class);
        if (entity == null || activity == null) {
            return;
        }
        // Maps the page's type to a dialog type: 0 delegates to runNativeShare, 1 and 2 stay the
        // same, 3 becomes 5, 4 becomes 3 and 5 becomes 4, and any other value keeps 0. For
        // example, type 4 opens the dialog with type 3.
        int type = 0;
        if (entity.type == 0) {
            // runNativeShare parses the same raw JSON again as ShareParamEntity, so the share
            // sheet is used instead of the dialog.
            runNativeShare(param);
            return;
        } else if (entity.type == 1) {
            type = 1;
        } else if (entity.type == 2) {
            type = 2;
        } else if (entity.type == 3) {
            type = 5;
        } else if (entity.type == 4) {
            type = 3;
        } else if (entity.type == 5) {
            type = 4;
        }

        // Same defaults and text rule as runNativeShare, read from the InformationShareBean
        // fields.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(TextUtils.isEmpty(entity.title) ? "置业安家，示例房产":entity.title);
        shareInfo.setUrl(TextUtils.isEmpty(entity.url) ? "https://wap.example" : entity.url);
        shareInfo.setAppName(activity.getString(R.string.app_name));
        shareInfo.setImageUrl(entity.imgStr);
        shareInfo.setImageResId(R.mipmap.ic_share_logo);
        shareInfo.setText(TextUtils.isEmpty(entity.desc) ? "百城连锁直营，海量真房租售。 " + shareInfo.getUrl() : entity.desc + " " + shareInfo.getUrl());

        if (!TextUtils.isEmpty(entity.miniUrl)) {
            shareInfo.setMiniProgramPath(String.format(Locale.CHINA, "%s", entity.miniUrl));

            shareInfo.setShareType(5);
            String env = AppConfig2.env;
            if (TextUtils.isEmpty(env) ||
                    env.equalsIgnoreCase("offline") ||
                    env.equalsIgnoreCase("onlineTest") ||
                    env.equalsIgnoreCase("shareOffline") ||
                    env.equalsIgnoreCase("shareOnlineTest")) {
                shareInfo.setMiniProgramType(2);
            } else {
                shareInfo.setMiniProgramType(0);
            }
        }
        AppUtils.showShareDialog(activity, type, shareInfo, new TaskStatusListener() {
            @Override
            public void onFailure(int type, @Nullable String message) {
                AppUtils.showToast(activity, "分享失败", 1);
            }

            @Override
            public void onSuccess(int type, @Nullable String message) {
                AppUtils.showToast(activity, "分享成功", 1);
            }

            @Override
            public void onStart(int type, @Nullable String message) {
                AppUtils.showToast(activity, "分享取消", 1);
            }
        });
    }

    //H5接口 外部打开H5
    @JavascriptInterface
    public void runWebViewPage(String param) {
        // Only the url field is forwarded, under the key "url", to CommonH5Activity.
        InformationShareBean entity = JSON.parseObject(param, InformationShareBean.class);
        if (entity == null || activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", entity.url);
        CommonH5Activity.start(activity, bundle, true);
    }
}
