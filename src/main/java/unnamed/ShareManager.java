package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.ShareConfig;
import com.belrario.mobile.share.handler.BaseHandler;
import com.belrario.mobile.share.handler.OnResultListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.BaseAssistActivity;
import com.belrario.mobile.share.ui.ImAssistActivity;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.belrario.mobile.share.ui.WxLoginAssistActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享与第三方登录的入口。share() picks the handler for a channel (1 微信好友, 2 朋友圈, 3 QQ好友,
 * 8 经纪人+; 4 QQ空间 and 5 微博 through Share), keeps it for the helper screen it starts, and passes
 * the outcome to the caller's TaskStatusListener. wxAuth() does the same for WeChat sign-in. It is also the ShareConfig of the
 * share library's own entry Share (one app key for every platform, as here), and the helper screens
 * run Share's handler when Share started a share or sign-in after the last one started here.
 */
public class ShareManager implements ShareConfig {

    private static volatile ShareManager instance;

    private static OAuthConfig config;

    private ShareBase shareHandler;

    private ResultListener resultListener = new ResultListener(null);

    /**
     * Share's handler when this one last started or took over a share or sign-in.
     */
    private BaseHandler seenShareHandler;

    /**
     * Share's handlers also tell Share's listener; for a share started here the answer that the
     * helper screen hears goes on to the caller instead.
     */
    private static final OnShareListener NO_SHARE_LISTENER = new OnShareListener() {
        public void onComplete(int shareTo, String res) { }
        public void onCancel(int shareTo, String res) { }
        public void onError(int shareTo, String res) { }
    };

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public static OAuthConfig getConfig() {
        return config;
    }

    public static ShareManager getTracker() {
        return getInstance();
    }

    public synchronized void init(OAuthConfig oAuthConfig) {
        if (oAuthConfig == null) {
            throw new IllegalArgumentException("没有配置文件");
        }
        config = oAuthConfig;
        Share.getInstance().init(this);
    }

    /**
     * The app key of the config: the id the WeChat API is created and registered with (and, for
     * Share, the QQ app id).
     */
    public String getAppId() {
        return config.getAppKey();
    }

    public Context getContext() {
        return config.getContext();
    }

    public String getWeixinAppId() {
        return config.getAppKey();
    }

    public String getWeiboAppKey() {
        return config.getAppKey();
    }

    public String getWeiboRedirectURL() {
        return config.getRedirectUrl();
    }

    /**
     * The package of 经纪人+, as JjsShareHandler finds it.
     */
    public String getJjsOaAppId() {
        return config.getPackageName();
    }

    public void share(Activity activity, int type, ShareInfo info, TaskStatusListener listener) {
        if (config == null) {
            throw new IllegalArgumentException("请先初始化配置文件");
        }
        if (type == 4 || type == 5) {
            // QQ空间 and 微博 run in Share's own handlers and helper screens
            Share.getInstance().share(activity, type, info, NO_SHARE_LISTENER);
            setShareHandler(new ShareHandlerBridge(Share.getInstance().getCurrentHandler(), true), listener);
            return;
        }
        ShareBase handler = createHandler(activity, type, info);
        if (handler == null) {
            return;
        }
        setShareHandler(handler, listener);
        switch (type) {
            case 1:
            case 2:
                WxAssistActivity.launch(activity, info, type);
                break;
            case 3:
                QqAssistActivity.launchWithInfo(activity, info, type);
                break;
            case 8:
                ImAssistActivity.launch(activity, info, type);
                break;
        }
    }

    /**
     * The caller has already picked the channel, so this goes straight to its helper screen.
     */
    public void showShareDialog(Activity activity, int type, ShareInfo info, TaskStatusListener listener) {
        share(activity, type, info, listener);
    }

    /**
     * WeChat sign-in; on success the listener's onSuccess gets the authorisation code.
     */
    public void wxAuth(Activity activity, int type, TaskStatusListener listener) {
        if (config == null) {
            throw new IllegalArgumentException("请先初始化配置文件");
        }
        ShareBase handler = new WxAuthHandler(activity);
        handler.mode = ShareMode.AUTH;
        setShareHandler(handler, listener);
        WxLoginAssistActivity.launch(activity, type);
    }

    public ShareBase getShareHandler() {
        BaseHandler current = Share.getInstance().getCurrentHandler();
        if (current != null && current != seenShareHandler) {
            setShareHandler(new ShareHandlerBridge(current, false), null);
            resultListener = new ShareResultListener(Share.getInstance().getOnShareListener());
        }
        return shareHandler;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public ResultListener getShareListener() {
        return resultListener;
    }

    public ResultListener getStatistics() {
        return resultListener;
    }

    public ResultListener getLoginListener() {
        return resultListener;
    }

    public ResultListener getReporter() {
        return resultListener;
    }

    private synchronized void setShareHandler(ShareBase handler, TaskStatusListener listener) {
        seenShareHandler = Share.getInstance().getCurrentHandler();
        if (shareHandler != null) {
            shareHandler.release();
        }
        shareHandler = handler;
        resultListener = new ResultListener(listener);
    }

    private ShareBase createHandler(Activity activity, final int type, ShareInfo info) {
        switch (type) {
            case 1:
                return new WeChatShare(activity, info) {
                    @Override
                    public int getScene() {
                        return SendMessageToWX.Req.WXSceneSession;
                    }

                    @Override
                    public int getMode() {
                        return type;
                    }
                };
            case 2:
                return new WeChatShare(activity, info) {
                    @Override
                    public int getScene() {
                        return SendMessageToWX.Req.WXSceneTimeline;
                    }

                    @Override
                    public int getMode() {
                        return type;
                    }
                };
            case 3:
                return new QQShareHandler(activity, info);
            case 8:
                return new JjsShareHandler(activity, info);
            default:
                return null;
        }
    }

    /**
     * Passes the outcome of the running share or sign-in to the TaskStatusListener its caller gave:
     * success to onSuccess, failure and cancel to onFailure. Handlers and helper screens
     * reach it under several names.
     */
    public static class ResultListener {
        private final TaskStatusListener listener;

        ResultListener(TaskStatusListener listener) {
            this.listener = listener;
        }

        public void onSuccess(int type, String msg) {
            if (listener != null) {
                listener.onSuccess(type, msg);
            }
        }

        public void onComplete(int type, String msg) {
            onSuccess(type, msg);
        }

        public void success(int type, String msg) {
            onSuccess(type, msg);
        }

        public void onFail(int type, String msg) {
            if (listener != null) {
                listener.onFailure(type, msg);
            }
        }

        public void onFailure(int type, String msg) {
            onFail(type, msg);
        }

        public void onError(int type, String msg) {
            onFail(type, msg);
        }

        public void fail(int type, String msg) {
            onFail(type, msg);
        }

        public void report(int type, String msg) {
            onFail(type, msg);
        }

        public void onCancel(int type, String msg) {
            onFail(type, msg);
        }

        public void cancel(int type, String msg) {
            onCancel(type, msg);
        }
    }

    /**
     * The outcome of a share or sign-in that Share started goes to the OnShareListener its caller gave.
     */
    private static class ShareResultListener extends ResultListener {
        private final OnShareListener shareListener;

        ShareResultListener(OnShareListener shareListener) {
            super(null);
            this.shareListener = shareListener;
        }

        @Override
        public void onSuccess(int type, String msg) {
            if (shareListener != null) {
                shareListener.onComplete(type, msg);
            }
        }

        @Override
        public void onFail(int type, String msg) {
            if (shareListener != null) {
                shareListener.onError(type, msg);
            }
        }

        @Override
        public void onCancel(int type, String msg) {
            if (shareListener != null) {
                shareListener.onCancel(type, msg);
            }
        }
    }

    /**
     * Runs a handler of Share (already init()ed by Share) in the helper screen: the screen and its
     * callback go to the handler's lifecycle hooks.
     */
    private static class ShareHandlerBridge extends ShareBase {
        private final BaseHandler handler;
        private final boolean toCaller;

        ShareHandlerBridge(BaseHandler handler, boolean toCaller) {
            super(Share.getConfiguration().getContext(), null);
            this.handler = handler;
            this.toCaller = toCaller;
        }

        @Override
        public void init(Activity activity, ShareCallback callback) {
            super.init(activity, callback);
            handler.onActivityCreated(activity, heard(callback));
        }

        /**
         * For a share started by ShareManager the handler's answer also goes to the caller's listener.
         */
        private OnResultListener heard(final ShareCallback callback) {
            if (!toCaller) {
                return callback;
            }
            final int type = ((BaseAssistActivity) activity).shareType;
            return new OnResultListener() {
                public void onComplete(String result) {
                    getInstance().getResultListener().onSuccess(type, result);
                    callback.onComplete(result);
                }

                public void onError(String errorMsg) {
                    getInstance().getResultListener().onFail(type, errorMsg);
                    callback.onError(errorMsg);
                }

                public void onCancel(String msg) {
                    getInstance().getResultListener().onCancel(type, msg);
                    callback.onCancel(msg);
                }
            };
        }

        @Override
        public void start() {
            // Share's sign-in channels are 10 to 12
            if (((BaseAssistActivity) activity).shareType >= 10) {
                handler.login();
            } else {
                handler.share();
            }
        }

        @Override
        public void handleNewIntent(Activity activity, Intent intent) {
            handler.onActivityNewIntent(activity, intent);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
            super.onActivityResult(activity, requestCode, resultCode, data, callback);
            handler.onActivityResult(activity, requestCode, resultCode, data, heard(callback));
        }

        @Override
        public void release() {
            super.release();
            handler.release();
        }
    }

    /**
     * 微信授权登录: asks WeChat for an authorisation code; the answer comes back through
     * WXEntryActivity to WxLoginAssistActivity.
     */
    private static class WxAuthHandler extends ShareBase {
        private IWXAPI api;

        WxAuthHandler(Context context) {
            super(context, null);
        }

        @Override
        public void initApi() {
            api = WXAPIFactory.createWXAPI(context, config.getAppKey(), true);
            if (api.isWXAppInstalled()) {
                api.registerApp(config.getAppKey());
            }
        }

        @Override
        public void login() {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "尚未安装微信或当前微信版本不支持登录", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailure("尚未安装微信或当前微信版本不支持登录");
                }
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

        @Override
        public void release() {
            super.release();
            if (api != null) {
                api.detach();
            }
        }
    }
}
