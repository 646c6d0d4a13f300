/*
 * Keeps the signed-in user's profile in the private SharedPreferences file named by USERINFO_FILE,
 * one key per field. A second file holds the name, sex, mobile and dialling code used for orders
 * and entrusts. Every getter reopens its file and falls back to a default, mostly an empty string,
 * so nothing is cached in memory. saveUserInfo copies a UserInfoEntity into the main file field by
 * field, and isLogin treats a non-empty token as signed in. loginOut and clearUserInfo reset the
 * file by saving a blank entity, and setToken also mirrors the token into UserPreferenceUtils.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.common.prefs.UserPreferenceUtils;

/**
 * 功能描述: 关于用户的基本信息
 */
public class UserInfoUtil
{
    /**
     * Name of the private preferences file opened by most methods here. Renaming it leaves values
     * saved under the old name unreachable.
     */
    public static final String USERINFO_FILE = "userInfo";
    /**
     * 用户id
     */
    public static final String ID = "id";

    /**
     * 经纪人编号
     */
    public static final String PERSONNO = "personNo";

    /**
     * 用户token
     */
    public static final String TOKEN = "token";

    /**
     * 用户名
     */
    public static final String USERNAME = "username";

    /**
     * 手机号
     */
    public static final String PHONE = "phone";

    public static final String PHONE_CODE = "phoneCode";

    /**
     * 登录手机号
     */
    public static final String LOGINPHONE = "loginphone";

    /**
     * 头像连接
     */
    public static final String IMAGEURL = "imageUrl";


    // 昵称：
    public static final String NICKNAME = "nickName";
    // 性别
    public static final String SEX = "sex";

    /**
     * 经纪人工号
     */
    public static final String empNo = "empNo";

    /**
     * 生日
     */
    public static final String birthDay = "birthDay";

    /**
     * Key under which setFullStatus stores whatever string it is given.
     */
    public static final String fullStatus = "fullStatus";

    /**
     * setRecommId's parameter shares this name, which is why that method must refer to the key as
     * UserInfoUtil.recommId.
     */
    public static final String recommId = "recommId";
    /**
     * 委托单、成交单统一的userinfo key
     */
    public static final String USERINFO_FILE_ENTRUSTANDORDER = "userInfo_entrust_order";
    /**
     * 委托单、成交单统一的用户信息（关于realname和性别的key）
     */
    public static final String USERNAME_ENTRUSTANDORDER = "username_entrust_order";
    /**
     * Lives in the USERINFO_FILE_ENTRUSTANDORDER file, so clearUserInfo, which clears only
     * USERINFO_FILE, leaves it in place.
     */
    public static final String SEX_ENTRUSTANDORDER = "sex_entrust_order";

    /**
     * 保存经纪人id到sharedPreferences
     */
    public static void setRecommId(Context context, String recommId)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // The class-qualified name is required because the parameter recommId shadows the key
        // constant. An unqualified name would store the value under itself as key.
        mSharedPreferences.edit().putString(UserInfoUtil.recommId, recommId).apply();
    }

    public static String getRecommId(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.recommId, "");
    }

    /**
     * 保存经纪人生日到sharedPreferences
     */
    public static void setBirthDay(Context context, String birthDay)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // UserInfoUtil.birthDay names the key; the bare birthDay is the value being saved.
        mSharedPreferences.edit().putString(UserInfoUtil.birthDay, birthDay).apply();
    }

    public static String getBirthDay(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.birthDay, "");
    }

    /**
     * 保存经纪人工号到sharedPreferences
     */
    public static void setEmpNo(Context context, String birthDay)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // The argument named birthDay is saved under the empNo key.
        mSharedPreferences.edit().putString(UserInfoUtil.empNo, birthDay).apply();
    }

    public static String getEmpNo(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.empNo, "");
    }

    /**
     * 保存经纪人头像连接
     */
    public static void setImageurl(Context context, String imageurl)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.IMAGEURL, imageurl).apply();
    }

    public static String getImageurl(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.IMAGEURL, "");
    }

    public static void setFullStatus(Context context, String token)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // The argument named token is saved under the fullStatus key; the login token is not
        // touched.
        mSharedPreferences.edit().putString(UserInfoUtil.fullStatus, token).apply();
    }

    public static String getFullStatus(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.fullStatus, "");
    }

    /**
     * 保存经纪人编号到sharedPreferences
     */
    public static void setPersonNo(Context context, String personNo)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.PERSONNO, personNo).apply();
    }

    public static String getPersonNo(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.PERSONNO, "");
    }


    /***
     * 设置token到sharedPreferences
     */
    public static void setToken(Context context, String token)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // The token goes to this file with apply and also to the UserPreferenceUtils store.
        // getToken and isLogin read only this file, so the two copies agree only while every token
        // change goes through this method.
        mSharedPreferences.edit().putString(UserInfoUtil.TOKEN, token).apply();
        UserPreferenceUtils.getInstance(context).setToken(token);//同步保存处理
    }

    /***
     * 获取本地token
     */
    public static String getToken(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.TOKEN, "");
    }

    public static final String accontStatus = "accontStatus";

    /**
     * 设置用户账户状态
     */
    public static void setAccountState(Context context, String accountState)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // Stored under the key string "accontStatus"; getAccountStatus reads the same key, so the
        // two must change together.
        mSharedPreferences.edit().putString(UserInfoUtil.accontStatus, accountState).apply();
    }

    /**
     * 获取用户账户状态
     */
    public static String getAccountStatus(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String accountStatus = mSharedPreferences.getString(UserInfoUtil.accontStatus, "");
        return accountStatus;
    }

    public static final String authentic = "authentic";

    /**
     * 设置用户签字状态
     */
    public static void setAuthentic(Context context, String authentic)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // UserInfoUtil.authentic is the key; the bare authentic is the parameter holding the
        // value.
        mSharedPreferences.edit().putString(UserInfoUtil.authentic, authentic).apply();
    }

    /**
     * 获取用户的签字状态
     */
    public static String getAuthentic(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.authentic, "");
    }

    /**
     * 保存用户真实姓名
     */
    public static void setUserName(Context context, String username)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.USERNAME, username).apply();
    }

    /**
     * 获取用户真实姓名，没有时展示打码的手机号
     */
    public static String getUserName(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String userName = mSharedPreferences.getString(UserInfoUtil.USERNAME, "");
        // An empty stored real name falls back to the stored phone number. An empty phone makes
        // the result an empty string too.
        if (userName.equalsIgnoreCase(""))
        {
            userName = getPhone(context);
            if (userName != null && userName.length() == 11)
            {
                // Only an 11-character phone is masked, keeping its first three and last four
                // characters: "12345678901" becomes "123****8901". Any other length is returned
                // unmasked.
                userName = userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
            }
        }
        return userName;
    }


    /**
     * 获取用户昵称，用户没设置昵称就展示打码的手机号(如 138****0000)
     */
    public static String getUserNickName(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String userName = mSharedPreferences.getString(UserInfoUtil.NICKNAME, "");
        // Same fallback and masking as getUserName, but it checks the NICKNAME key, so a stored
        // real name is never used here.
        if (userName.equalsIgnoreCase(""))
        {
            userName = getPhone(context);
            if (userName != null && userName.length() == 11)
            {
                userName = userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
            }
        }
        return userName;
    }

    /**
     * 获取用户真实姓名
     */
    public static String getUserNameOnly(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // No phone fallback here, so an unset name comes back as an empty string.
        String userName = mSharedPreferences.getString(UserInfoUtil.USERNAME, "");
        return userName;
    }

    /**
     * 委托单、成交单统一的设置接口
     */
    public static void setUserNameForOrderAndEntrust(Context context, String username)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk before this returns. This file is
        // separate from USERINFO_FILE and survives clearUserInfo.
        mSharedPreferences.edit().putString(UserInfoUtil.USERNAME_ENTRUSTANDORDER, username).commit();
    }

    /**
     * 委托单、成交单统一的查询接口
     */
    public static String getUserNameForOrderAndEntrust(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        String userName = mSharedPreferences.getString(UserInfoUtil.USERNAME_ENTRUSTANDORDER, "");
        return userName;
    }


    /**
     * 保存用户性别
     */
    public static void setUserSex(Context context, int sex)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // Stored as an int, so reading this key with getString would throw ClassCastException.
        mSharedPreferences.edit().putInt(SEX, sex).apply();
    }

    /**
     * 获取用户性别，默认 1
     */
    public static int getUserSex(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        int sex = mSharedPreferences.getInt(SEX, 1);
        return sex;
    }

    /**
     * 委托单、成交单统一的set接口
     */
    public static void setUserSexForOrderAndEntrust(Context context, int sex)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        // Saved with a blocking commit in the order/entrust file, separate from the SEX key in
        // USERINFO_FILE.
        mSharedPreferences.edit().putInt(UserInfoUtil.SEX_ENTRUSTANDORDER, sex).commit();
    }

    /**
     * 委托单、成交单统一的get接口获得用户性别，默认 -1
     */
    public static int getUserSexForOrderAndEntrust(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        int sex = mSharedPreferences.getInt(UserInfoUtil.SEX_ENTRUSTANDORDER, -1);
        return sex;
    }

    /**
     * 保存电话号码到sharedPreferences
     */
    public static void setPhone(Context context, String phone)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.PHONE, phone).apply();
    }

    /**
     * 保存登录手机号到sharedPreferences
     */
    public static void setLoginPhone(Context context, String phone)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.LOGINPHONE, phone).apply();
    }

    /**
     * 获取电话号码
     */
    public static String getPhone(Context context)
    {
        // A null context returns an empty string instead of throwing.
        if (context == null)
        {
            return "";
        }
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.PHONE, "");
    }

    /**
     * 获取登录手机号
     */
    public static String getLoginPhone(Context context)
    {
        if (context == null)
        {
            return "";
        }
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.LOGINPHONE, "");
    }

    /**
     * 设置id
     */
    public static void setId(Context context, String id)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(UserInfoUtil.ID, id).apply();
    }

    /**
     * 获取用户id
     */
    public static String getId(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(UserInfoUtil.ID, "");
    }

    /**
     * 读取旧版本保存在 privacy 中的 imUserName
     */
    public static String getOldImUserName(Context context)
    {
        // Reads a separate file named "privacy"; no method in this class writes it, so absence
        // shows up as an empty string.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("imUserName", "");
    }

    /**
     * 是否已登录，已登录返回 true
     */

    public static boolean isLogin(Context context)
    {
        // TextUtils.isEmpty treats null and "" alike, so setToken(context, "") is enough to make
        // this return false.
        return !TextUtils.isEmpty(getToken(context));
    }

    /***
     * 用户信息的保存
     */
    public static void saveUserInfo(Context context, UserInfoEntity userInfo)
    {
        // A null entity writes nothing and leaves every stored field as it was.
        if (userInfo == null)
        {
            return;
        }
        // Each setter opens the file and applies its own edit. If one throws, for example on a
        // null context, the catch skips the rest, while fields written before it stay saved.
        // Token, login phone, person number, nickname and signing status are not written here.
        try
        {
            setAccountState(context, userInfo.getAccontStatus());
            setBirthDay(context, userInfo.getBirthDay());
            setEmpNo(context, userInfo.getEmpNo());
            setUserSex(context, userInfo.getGender());
            setImageurl(context, userInfo.getHeadPic());
            setId(context, userInfo.getId());
            setUserName(context, userInfo.getRealName());
            setRecommId(context, userInfo.getRecommId());
            setPhone(context, userInfo.getMobile());
            setFullStatus(context, userInfo.getFullStatus());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /***
     * 获取用户信息
     */
    public static UserInfoEntity getUserInfo(Context context)
    {
        UserInfoEntity userInfo = new UserInfoEntity();
        // A null context gets a new, empty entity rather than an exception.
        if (context == null)
        {
            return userInfo;
        }
        context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);

        return userInfo;
    }

    /***
     * 退出登录时调用，重置保存的用户信息
     */
    public static void loginOut(Context context)
    {
        // Overwrites the profile fields with a blank entity's values. The token is emptied in both
        // copies, so isLogin reports logged out afterwards.
        saveUserInfo(context, new UserInfoEntity());
        setToken(context, "");
    }

    public static void clearUserInfo(Context context)
    {
        // clear() empties every key in USERINFO_FILE, token included, with a blocking commit, and
        // saveUserInfo then writes the blank entity's values back. The token copy in
        // UserPreferenceUtils and the order/entrust file are left as they were.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        mSharedPreferences.edit().clear().commit();
        saveUserInfo(context, new UserInfoEntity());
    }

    public static final String USERINFO_ID_TEST = "test";


    /**
     * 委托单、成交单统一的set接口
     */
    public static void setUserMobile(Context context, String phoneStr)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        // Uses the literal key "mobileInfo" in the order/entrust file, independent of PHONE in
        // USERINFO_FILE, so setPhone does not change it.
        mSharedPreferences.edit().putString("mobileInfo", phoneStr).commit();
    }

    /**
     * 委托单、成交单统一的get接口
     */
    public static String getUserMobile(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        String mobile = mSharedPreferences.getString("mobileInfo", "");
        return mobile;
    }

    /**
     * 委托单、成交单统一的set接口
     */
    public static void setUserPhoneCode(Context context, String phoneStr)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        // Stored under the literal key "phoneCodeInfo", a different string from the PHONE_CODE
        // constant, so both sides must use this literal.
        mSharedPreferences.edit().putString("phoneCodeInfo", phoneStr).commit();
    }


    /**
     * 委托单、成交单统一的get接口，默认 86
     */
    public static String getUserPhoneCode(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE);
        String phoneStr = mSharedPreferences.getString("phoneCodeInfo", "86");
        return phoneStr;
    }

    /**
     * 保存 agentId
     */
    public static void setAgentId(Context context, String agentId)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // Saved under the literal "workerNo" with a blocking commit. clearUserInfo removes it and
        // saveUserInfo does not write it back.
        mSharedPreferences.edit().putString("workerNo", agentId).commit();
    }

    /**
     * 获取 agentId
     */
    public static String getAgentId(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String uid = mSharedPreferences.getString("workerNo", "");
        return uid;
    }
}
