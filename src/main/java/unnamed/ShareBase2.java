package unnamed;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * Base of the QQ share and sign-in handlers: holds the QQ entry (qqHelper) and checks the client.
 */
public class ShareBase2 extends ShareBase {
    public ShareInfo shareInfo;
    public QQShareHelper qqHelper;

    public ShareBase2(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
        this.shareInfo = shareInfo;
    }

    @Override
    public void initApi() {
        initTencent();
    }

    /**
     * A new QQ entry on every call; the sign-in provider keeps its first one.
     */
    public void initTencent() {
        qqHelper = QQShareHelper.create(ShareSdk.getConfig().getAppKey(), context);
    }

    /**
     * QQ 需已安装且版本不低于 4.1
     */
    public boolean isQQInstalled(Context context) {
        return ShareChecker.isInstalled(context, "com.tencent.mobileqq", "4.1");
    }
}
