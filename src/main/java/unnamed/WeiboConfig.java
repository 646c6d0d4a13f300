/*
 * Plain settings bean for a target app's package, activity and SDK version, with the package and
 * activity names preset. isAvailable needs a non-empty package name and a positive sdkVersion.
 * sdkVersion starts at 0, so isAvailable stays false until setSdkVersion gets a positive value.
 */
package unnamed;

import android.text.TextUtils;

public class WeiboConfig {

    public int sdkVersion;
    public String packageName = "com.sina.weibo";
    public String activityName = "com.sina.weibo.SSOActivity";

    public WeiboConfig() {

    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(packageName) && sdkVersion > 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
