/*
 * Builds the SDK's UserInfo once from a screen and a QQ token. Each getUserInfo answer reaches the
 * ShareUiListener through QQShareHelper's adapter.
 */
package unnamed;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;

/**
 * Asks QQ for the profile of the signed-in user.
 */
public class QqUserInfo {
    private final UserInfo userInfo;

    public QqUserInfo(Activity activity, QQToken token) {
        this.userInfo = new UserInfo(activity, token);
    }

    public void getUserInfo(ShareUiListener listener) {
        userInfo.getUserInfo(QQShareHelper.toUiListener(listener));
    }
}
