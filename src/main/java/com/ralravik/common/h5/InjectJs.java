/*
 * Connects JavaScript running in a hosted web page to native actions. Each annotated method takes
 * a JSON string from the page, parses it with fastjson into an entity, and then opens a routed
 * screen, starts a share, places a call or returns data to the page. The Activity given to the
 * constructor is shared state, used for strings, toasts, sharing and closing, and clearUp drops
 * it. The three share paths build ShareInfo the same way: they fill in a default title, target URL
 * and summary when these are empty, and add mini-program fields only when a miniUrl is present,
 * with miniType choosing the mini-program type from the build type.
 */
package com.ralravik.common.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.AgentEntity;
import com.ralravik.common.entity.InformationShareBean;
import com.ralravik.common.entity.ParamInfoToWapEntity;
import com.ralravik.common.entity.ShareParamEntity;
import com.ralravik.common.entity.ToEFListBean;
import com.ralravik.common.entity.ToHouseDetailBean;
import com.ralravik.common.http.Api;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import com.ralravik.common.utils.CommonUtil;
import com.ralravik.common.utils.UserInfoUtil;

import java.util.Locale;

public class InjectJs {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_CJ_DETAIL = 2;
    public static final int TYPE_ENTRUST_RENT = 3;
    public static final int TYPE_ENTRUST_SOLD = 4;
    public static final int TYPE_XQ_WENDA = 6;
    public static final int TYPE_IM_CHAT = 7;
    public static final int TYPE_IM_CONSULTING = 8;

    public int loginType;
    public String houseId;
    public String lpId;
    public String cjTargetId;
    private Activity activity;

    /**
     * The activity is kept until clearUp; the bridge methods read it whenever the page calls them.
     */
    public InjectJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * Once this runs, runNativeShare, runNativeShareWechat, runShareInformation and runNativeClose
     * return early, but the other bridge methods still pass the null activity on.
     */
    public void clearUp() {
        this.activity = null;
    }


    /**
     *
     * 原生分享
     */
    @JavascriptInterface
    public void runNativeShare(String shareStr)//"@JavascriptInterface" 是固定的写法
    {
        // The string is parsed before the guard, so a cleared activity or JSON that yields no
        // entity ends the call before any share is built.
        ShareParamEntity entity = JSON.parseObject(shareStr, ShareParamEntity.class);
        if (activity == null || entity == null) return;
        ShareInfo shareInfo = new com.belrario.mobile.share.model.ShareInfo();
        shareInfo.setTitle(TextUtils.isEmpty(entity.title) ? "置业安家，乐有家" : entity.title);
        shareInfo.setTargetUrl(TextUtils.isEmpty(entity.url) ? "https://wap.ralravik.com" : entity.url);
        shareInfo.setAppName(activity.getString(R.string.app_name));
        shareInfo.setImageUrl(entity.imgStr);
        shareInfo.setResource(R.mipmap.ic_share_logo);
        String descriptionStr = "百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl();
        // The target URL is always appended: desc "Nice flat" with url "u" gives "Nice flat u",
        // and an empty desc gives the default slogan followed by a space and "u".
        shareInfo.setSummary(TextUtils.isEmpty(entity.desc) ? descriptionStr : entity.desc + " " + shareInfo.getTargetUrl());

        //小程序
        if (!TextUtils.isEmpty(entity.miniUrl)) {
            // Formatting with "%s" yields miniUrl unchanged; the content type 5, the path and the
            // mini type are set only in this non-empty case.
            String path = String.format(Locale.CHINA, "%s", entity.miniUrl);
            shareInfo.setMiniPath(path);
            shareInfo.setContentType(5);
            shareInfo.setMiniType(miniType());
        }

        // getCurrentFocus returns null when no view has focus, so the share helper may receive a
        // null view.
        CommonUtil.shareInfo(activity, activity.getCurrentFocus(), shareInfo);
    }


    /**
     *
     * 原生微信分享
     */
    @JavascriptInterface
    public void runNativeShareWechat(String shareStr)//"@JavascriptInterface" 是固定的写法
    {

        // The ShareInfo is built exactly as in runNativeShare; only the hand-off below differs.
        ShareParamEntity entity = JSON.parseObject(shareStr, ShareParamEntity.class);
        if (activity == null || entity == null) return;
        ShareInfo shareInfo = new com.belrario.mobile.share.model.ShareInfo();
        shareInfo.setTitle(TextUtils.isEmpty(entity.title) ? "置业安家，乐有家" : entity.title);
        shareInfo.setTargetUrl(TextUtils.isEmpty(entity.url) ? "https://wap.ralravik.com" : entity.url);
        shareInfo.setAppName(activity.getString(R.string.app_name));
        shareInfo.setImageUrl(entity.imgStr);
        shareInfo.setResource(R.mipmap.ic_share_logo);
        String descriptionStr = "百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl();
        shareInfo.setSummary(TextUtils.isEmpty(entity.desc) ? descriptionStr : entity.desc + " " + shareInfo.getTargetUrl());

        //小程序
        if (!TextUtils.isEmpty(entity.miniUrl)) {
            String path = String.format(Locale.CHINA, "%s", entity.miniUrl);
            shareInfo.setMiniPath(path);
            shareInfo.setContentType(5);
            shareInfo.setMiniType(miniType());
        }
        // Channel 1 is fixed here, and the listener shows a toast for each outcome: error,
        // completion or cancel.
        CommonUtil.shareInfoByType(activity, 1,shareInfo, new OnShareListener() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.toast(activity, "分享失败", 1);
            }

            @Override
            public void onComplete(int i, String s) {
                CommonUtil.toast(activity, "分享成功", 1);
            }

            @Override
            public void onCancel(int i, String s) {
                CommonUtil.toast(activity, "分享取消", 1);
            }
        });
    }


    /**
     *
     * 列表页
     */
    @JavascriptInterface
    public void runNativeEsfList() {
        ArouteGoActivityUtil.goToActivity("/house1/esfList");
    }


    /**
     *
     * 二手房详情页面
     */
    @JavascriptInterface
    public void runNativeEsfDetail(String houseStr) {
        // If parsing gives null, nothing is opened.
        ToHouseDetailBean bean = JSON.parseObject(houseStr, ToHouseDetailBean.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            // The detail screens receive houseType "2" here and "1" in runNativeZfDetail, along
            // with targetId as houseId and the theme.
            bundle.putString("houseType", "2");
            bundle.putString("houseId", bean.targetId);
            bundle.putString("theme", bean.theme);
            ArouteGoActivityUtil.goToActivity("/house1/esfDetail", bundle);
        }
    }


    /**
     *
     * 租房列表页面
     */
    @JavascriptInterface
    public void runNativeZfList() {
        ArouteGoActivityUtil.goToActivity("/house1/zfList");
    }


    /**
     *
     * 租房详情页面
     */
    @JavascriptInterface
    public void runNativeZfDetail(String houseStr) {
        // Same flow as runNativeEsfDetail, but with a different route and houseType.
        ToHouseDetailBean bean = JSON.parseObject(houseStr, ToHouseDetailBean.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("houseType", "1");
            bundle.putString("houseId", bean.targetId);
            bundle.putString("theme", bean.theme);
            ArouteGoActivityUtil.goToActivity("/house1/zfDetail", bundle);
        }
    }

    /**
     *
     * 退出页面
     */
    @JavascriptInterface
    public void runNativeClose() {
        // The method does nothing if the activity was cleared or is already finishing; the try
        // swallows any error, so the page call never sees an exception.
        if (activity == null || activity.isFinishing()) return;
        try {
            String className = activity.getPackageName() + "." + activity.getLocalClassName();
            // When the host's package-qualified local class name matches this main activity name,
            // the host is not finished; instead a local broadcast, limited to this app's package,
            // sends the web reload action.
            if (className.equals("com.jjs.android.butler.ui.home.activity.MainActivity")) {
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


    /**
     *
     * 获取用户信息 -->传给wap
     */
    @JavascriptInterface
    public String getAppUserInfo() {
        // uuid and ssid come from the statistics agent's common headers, and the user id is turned
        // into a string by concatenation; the entity is converted to JSON and its text is returned
        // to the page synchronously.
        JSON info = (JSON) JSON.toJSON(new ParamInfoToWapEntity(
                (String) DSAgent.getCommonHeaders().get("uuid"),
                (String) DSAgent.getCommonHeaders().get("ssid"),
                "" + UserInfoUtil.getId(activity)));
        return info.toString();
    }

    /**
     *
     * 拨打电话
     */
    @JavascriptInterface
    public void runNativePhoneCall(String agentStr) {
        try {
            // A null parse result makes the field access throw; that is caught with the parse
            // errors and shown as a toast.
            AgentEntity agentBean = JSON.parseObject(agentStr, AgentEntity.class);
            CommonUtil.onCallAgentPhone(activity, agentBean.mainNum, agentBean.extNum, agentBean.mobile, agentBean.mainExtNum);
        } catch (Exception e) {
            CommonUtil.toast(activity, "经纪人暂无法联系", 2);
        }

    }


    /**
     *
     * 经纪人个人详情页面
     */
    @JavascriptInterface
    public void runNativeAgentShop(String agentStr) {
        try {
            // As in runNativePhoneCall, a parse failure or a null result ends in the catch, and
            // the toast replaces the navigation.
            AgentEntity agentBean = JSON.parseObject(agentStr, AgentEntity.class);
            Bundle bundle = new Bundle();
            bundle.putString("agentWorkId", agentBean.workerId);
            bundle.putString("agentName", agentBean.name);
            ArouteGoActivityUtil.goToActivity("/house1/agentDetail", bundle);
        } catch (Exception e) {
            CommonUtil.toast(activity, "经纪人详情暂无法查看", 2);
        }

    }


    /**
     *
     * 分享功能
     */
    @JavascriptInterface
    public void runShareInformation(final String shareStr) {
        // This string is parsed only to read the type, and the fields used below; type 0 delegates
        // to runNativeShare, which parses the same string again as ShareParamEntity.
        InformationShareBean entity = JSON.parseObject(shareStr, InformationShareBean.class);
        if (activity == null || entity == null) return;
        if (entity.type == 0) {
            runNativeShare(shareStr);
        } else {
            // The page type is remapped to a share channel: 1→1, 2→2, 3→5, 4→3, 5→4, and any other
            // value →0. For example, type 3 is passed on as channel 5.
            int shareType;
            if (entity.type == 1) {
                shareType = 1;
            } else if (entity.type == 2) {
                shareType = 2;
            } else if (entity.type == 3) {
                shareType = 5;
            } else if (entity.type == 4) {
                shareType = 3;
            } else if (entity.type == 5) {
                shareType = 4;
            } else {
                shareType = 0;
            }
            ShareInfo shareInfo = new com.belrario.mobile.share.model.ShareInfo();
            shareInfo.setTitle(TextUtils.isEmpty(entity.title) ? "置业安家，乐有家" : entity.title);
            shareInfo.setTargetUrl(TextUtils.isEmpty(entity.url) ? "https://wap.ralravik.com" : entity.url);
            shareInfo.setAppName(activity.getString(R.string.app_name));
            shareInfo.setImageUrl(entity.imgStr);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            String descriptionStr = "百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl();
            shareInfo.setSummary(TextUtils.isEmpty(entity.desc) ? descriptionStr : entity.desc + " " + shareInfo.getTargetUrl());

            //小程序
            if (!TextUtils.isEmpty(entity.miniUrl)) {
                String path = String.format(Locale.CHINA, "%s", entity.miniUrl);
                shareInfo.setMiniPath(path);
                shareInfo.setContentType(5);
                shareInfo.setMiniType(miniType());
            }
            // Uses the same toast listener as runNativeShareWechat, but with the channel taken
            // from the mapping above.
            CommonUtil.shareInfoByType(activity, shareType, shareInfo, new OnShareListener() {
                @Override
                public void onError(int i, String s) {
                    CommonUtil.toast(activity, "分享失败", 1);
                }

                @Override
                public void onComplete(int i, String s) {
                    CommonUtil.toast(activity, "分享成功", 1);
                }

                @Override
                public void onCancel(int i, String s) {
                    CommonUtil.toast(activity, "分享取消", 1);
                }
            });
        }
    }

    /**
     *
     * H5 跳转页面
     */
    @JavascriptInterface
    public void runWebViewPage(String pageStr) {
        // Only url is forwarded to the web page screen, together with the fixed third argument
        // true.
        InformationShareBean entity = JSON.parseObject(pageStr, InformationShareBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", entity.url);
        CommonH5Activity.start(activity, bundle, true);
    }

    /**
     *
     * APP内按小区筛选二手房列表页面
     */
    @JavascriptInterface
    public void runNativeEsfListWithParams(String esfStr) {
        // A null parse result still opens the list, with an empty bundle; otherwise comId is
        // passed, and comName is passed as keyword.
        ToEFListBean entity = JSON.parseObject(esfStr, ToEFListBean.class);
        Bundle bundle = new Bundle();
        if (entity != null) {
            bundle.putString("comId", entity.comId);
            bundle.putString("keyword", entity.comName);
        }
        ArouteGoActivityUtil.goToActivity("/house1/esfList", bundle);
    }

    /**
     * 微信小程序
     */
    @JavascriptInterface
    public void runNativeMiniProgram(String param) {
        // The flag is true only when BUILD_TYPE equals "online" exactly, a case-sensitive check,
        // unlike the case-insensitive comparisons in miniType.
        if (Api.BUILD_TYPE.equals("online")){
            CommonUtil.gotoWXMiniProgram(param,true);
        }else {
            CommonUtil.gotoWXMiniProgram(param,false);
        }
    }

    /**
     * Returns 0 for any non-empty build type other than the four listed names, which are compared
     * ignoring case, and returns 2 otherwise. For example, "online" gives 0, while "OFFLINE", an
     * empty string or null gives 2.
     */
    private static int miniType() {
        if (Api.BUILD_TYPE != null && !Api.BUILD_TYPE.isEmpty() && (
                !Api.BUILD_TYPE.equalsIgnoreCase("offline") && !Api.BUILD_TYPE.equalsIgnoreCase("onlineTest") && !Api.BUILD_TYPE.equalsIgnoreCase("shareOffline") && !Api.BUILD_TYPE.equalsIgnoreCase("shareOnlineTest"))
        ) {
            return 0;
        }
        return 2;
    }
}
