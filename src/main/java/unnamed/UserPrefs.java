/*
 * Gives the screens one set of names for the signed-in user's data. Most getters and savers pass
 * straight to the inherited UserInfoUtil methods, so several names return the same id, the same
 * phone or the same fullStatus. The certification status is the only value this class reads and
 * writes itself. It lives in a SharedPreferences handle that is opened on the inherited
 * USERINFO_FILE name and held in a static field. prefs() opens that handle on first use, so
 * calling load() or init() first is optional. getUserInfo gathers the inherited values into one
 * entity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.common.utils.UserInfoUtil;

/**
 * The signed-in user as the screens read it, over the "userInfo" store of UserInfoUtil: the
 * user's id (sent as worker/account id), phone, token, the certification status of
 * account/certificationStatus and the identity status (fullStatus) of account/queryLoginUser.
 * Status values: certification "4" = may do business, "2"/"3" = training first, other = real-name
 * check; identity "2" = may not do business.
 */
public class UserPrefs extends UserInfoUtil {

    /**
     * The key that saveCertificationStatus writes and getAuthStatus reads.
     */
    public static final String CERTIFICATION_STATUS = "certificationStatus";

    /**
     * Null until load() runs. It is static and public, so every caller in the process shares the
     * one handle, and any of them can replace it.
     */
    public static SharedPreferences preferences;

    /**
     * Opens the user store, so later reads come from memory.
     */
    public static void load(Context context) {
        // Taken from the application context, so the static field never holds on to the Activity
        // that was passed in.
        preferences = context.getApplicationContext().getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        load(context);
    }

    public static SharedPreferences prefs(Context context) {
        // Only the first call opens the store; later calls ignore their context argument and
        // return the handle already held.
        if (preferences == null) {
            load(context);
        }
        return preferences;
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    public static void saveToken(Context context, String token) {
        setToken(context, token);
    }

    public static void saveUserName(Context context, String userName) {
        setUserName(context, userName);
    }

    public static void savePhone(Context context, String phone) {
        setPhone(context, phone);
    }

    public static void saveLoginPhone(Context context, String phone) {
        setLoginPhone(context, phone);
    }

    public static void saveCertificationStatus(Context context, String status) {
        // apply() updates the in-memory store at once and writes to disk in the background, so a
        // getAuthStatus right after this sees the new value.
        prefs(context).edit().putString(CERTIFICATION_STATUS, status).apply();
    }

    public static String getUserId(Context context) {
        return getId(context);
    }

    public static String getWorkerId(Context context) {
        return getId(context);
    }

    public static String getPtWorkerId(Context context) {
        return getId(context);
    }

    public static String getAccountId(Context context) {
        return getId(context);
    }

    public static String getUid(Context context) {
        return getId(context);
    }

    public static String getUserAccount(Context context) {
        return getId(context);
    }

    public static String getMobile(Context context) {
        return getPhone(context);
    }

    public static String getPhoneNumber(Context context) {
        return getPhone(context);
    }

    public static String getCallNumber(Context context) {
        return getPhone(context);
    }

    public static String getCallOnlyNumber(Context context) {
        return getPhone(context);
    }

    public static String getAuthStatus(Context context) {
        // Returns "" when nothing was ever saved, which is none of the status values listed in the
        // class comment.
        return prefs(context).getString(CERTIFICATION_STATUS, "");
    }

    public static String getWorkerStatus(Context context) {
        return getAuthStatus(context);
    }

    public static String getUserType(Context context) {
        return getFullStatus(context);
    }

    public static String getUserRole(Context context) {
        return getFullStatus(context);
    }

    public static String getIdentity(Context context) {
        return getFullStatus(context);
    }

    public static String getIdentityState(Context context) {
        return getFullStatus(context);
    }

    public static String getFreezeStatus(Context context) {
        return getFullStatus(context);
    }

    public static String getEntryType(Context context) {
        return getFullStatus(context);
    }

    public static String getAccountType(Context context) {
        return getFullStatus(context);
    }

    /**
     * The current city of the house lists.
     */
    public static String getCityCode(Context context) {
        return PrivacyPrefs.getCityCode(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    /**
     * The stored user, as saveUserInfo wrote it.
     */
    public static UserInfoEntity getUserInfo(Context context) {
        UserInfoEntity userInfo = new UserInfoEntity();
        // A null context gives an entity that keeps only its default field values, without reading
        // the store.
        if (context == null) {
            return userInfo;
        }
        // Each field comes from its own inherited getter, so a value that was never stored stays
        // at whatever that getter returns.
        userInfo.id = getId(context);
        userInfo.realName = getUserNameOnly(context);
        userInfo.mobile = getPhone(context);
        userInfo.gender = getUserSex(context);
        userInfo.birthDay = getBirthDay(context);
        userInfo.headPic = getImageurl(context);
        userInfo.empNo = getEmpNo(context);
        userInfo.recommId = getRecommId(context);
        userInfo.accontStatus = getAccountStatus(context);
        userInfo.fullStatus = getFullStatus(context);
        return userInfo;
    }
}
