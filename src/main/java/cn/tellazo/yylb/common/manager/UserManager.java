/*
 * Keeps the signed-in Customer in one static field and mirrors it to the private "mUser.info"
 * preferences file, loading it lazily from there. SaveUserInfo writes every field plus the
 * installed version name. readUserInfo wipes the stored data when that saved version is empty or
 * differs from the installed one, and otherwise rebuilds the Customer through ObtainUser. The
 * single-value getters answer from the cached user when one is loaded; otherwise they read one key
 * from the preferences and, if it is valid, load the whole user as a side effect. resetUserInfo,
 * or a stored empty token, leaves the cache null.
 */
package cn.tellazo.yylb.common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;

public class UserManager {
    /**
     * Shared cache for every method here; null means no user is loaded yet or the user was
     * cleared, and each getter checks it first.
     */
    private static Customer mUser;

    /**
     * The argument only fills an empty cache: with user A already cached, a call passing B still
     * writes A's values. Needs either a cached user or a non-null argument, because every value is
     * read from the cached field.
     */
    public static void SaveUserInfo(Customer mUser, Context context) {
        if (UserManager.mUser == null && mUser != null)
            setUser(mUser);
        LogUtil.d("进入保存");
        SharedPreferences preferences = context.getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
        Editor mEditor = preferences.edit();
        mEditor.putString("uid", UserManager.mUser.getUid());
        mEditor.putString("username", UserManager.mUser.getUsername());
        mEditor.putString("email", UserManager.mUser.getEmail());
        mEditor.putString("mobile", UserManager.mUser.getMobile());
        mEditor.putString("img", UserManager.mUser.getImg());
        mEditor.putString("qianming", UserManager.mUser.getQianming());
        mEditor.putString("groupid", UserManager.mUser.getGroupid());
        mEditor.putString("addgroup", UserManager.mUser.getAddgroup());
        mEditor.putString("money", UserManager.mUser.getMoney());
        mEditor.putString("score", UserManager.mUser.getScore());
        mEditor.putString("jingyan", UserManager.mUser.getJingyan());
        mEditor.putString("token", UserManager.mUser.getToken());
        // Saving the running version name lets readUserInfo discard data written by a different
        // build.
        String version = VersionManager.getVersionName(context);
        mEditor.putString("version", version);
        mEditor.putString("isThird", UserManager.mUser.getIsThird());
        // commit writes synchronously, so a read right after this call sees the new values.
        mEditor.commit();
    }

    /**
     * Three outcomes: a missing or blank stored version, or one that differs from the installed
     * one (for example "1.2" stored, "1.3" installed), resets everything and nulls the cache. A
     * matching version with a valid uid loads the user. A matching version with an empty uid
     * leaves the cache as it was.
     */
    public static void readUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
        String versionName = preferences.getString("version", "");
        if (!StringCheck.isValid(versionName)) {
            resetUserInfo(context);
            Log.e("readUserInfo", "version为空");
        }//清除数据
        else if (!VersionManager.getVersionName(context).equals(versionName)) {
            resetUserInfo(context);
            Log.e("readUserInfo", "version版本不符");
        } else {
            String uid = preferences.getString("uid", "");
            if (StringCheck.isValid(uid)) {
                ObtainUser(preferences);
            }
        }
    }

    /**
     * Every key defaults to "" when absent. The user is cached only when its token is valid; a
     * stored uid with an empty token sets the cache to null, so getUser then returns null.
     */
    private static void ObtainUser(SharedPreferences preferences) {
        Customer user = new Customer();
        user.setUid(preferences.getString("uid", ""));
        user.setUsername(preferences.getString("username", ""));
        user.setEmail(preferences.getString("email", ""));
        user.setMobile(preferences.getString("mobile", ""));
        user.setImg(preferences.getString("img", ""));
        user.setQianming(preferences.getString("qianming", ""));
        user.setGroupid(preferences.getString("groupid", ""));
        user.setAddgroup(preferences.getString("addgroup", ""));
        user.setMoney(preferences.getString("money", ""));
        user.setScore(preferences.getString("score", ""));
        user.setJingyan(preferences.getString("jingyan", ""));
        String token = preferences.getString("token", "");
        user.setIsThird(preferences.getString("isThird", ""));
        if (StringCheck.isValid(token)) {
            user.setToken(token);
            setUser(user);
        } else
            setUser(null);
    }

    /**
     * The "version" key is left in place, so a later readUserInfo on the same build finds an empty
     * uid and loads nothing. The cache is cleared only after the commit.
     */
    @SuppressLint("CommitPrefEdits")
    public static void resetUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
        Editor mEditor = preferences.edit();
        mEditor.putString("uid", "");
        mEditor.putString("token", "");
        mEditor.putString("username", "");
        mEditor.putString("email", "");
        mEditor.putString("mobile", "");
        mEditor.putString("img", "");
        mEditor.putString("qianming", "");
        mEditor.putString("groupid", "");
        mEditor.putString("addgroup", "");
        mEditor.putString("money", "");
        mEditor.putString("score", "");
        mEditor.putString("jingyan", "");
        mEditor.putString("isThird","");
        mEditor.commit();
        mUser = null;
    }

    /**
     * Uses the application context, so it works without an Activity. It can still return null when
     * nothing is stored, the build changed or the token is empty, and each such call rereads the
     * preferences.
     */
    public static Customer getUser() {
        if (mUser == null)
            readUserInfo(MyApplication.getContext());
        return mUser;
    }

    public static void setUser(Customer mUser) {
        UserManager.mUser = mUser;
    }

    /**
     * Without a cached user it returns the stored uid even when ObtainUser then leaves the cache
     * null because the token is empty. This path also skips the version check in readUserInfo.
     */
    public static String getUserId() {
        String uid;
        if (mUser != null)
            uid = mUser.getUid();
        else {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
            uid = preferences.getString("uid", "");
            if (StringCheck.isValid(uid)) {
                ObtainUser(preferences);
            }
        }
        return uid;
    }

    @SuppressLint("ApplySharedPref")
    public static void setPhone(Context context, String mPhoneNumber) {
        SharedPreferences preferences = context.getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
        Editor mEditor = preferences.edit();
        mEditor.putString("mobile", mPhoneNumber);
        mEditor.commit();
        // A user not loaded yet reads the new number from the preferences when it is.
        if (mUser != null)
            mUser.setMobile(mPhoneNumber);
    }

    /**
     * Here a valid stored mobile, not the uid, triggers loading the whole user into the cache.
     */
    public static String getPhone() {
        String mobile;
        if (mUser != null)
            mobile = mUser.getMobile();
        else {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
            mobile = preferences.getString("mobile", "");
            if (StringCheck.isValid(mobile)) {
                ObtainUser(preferences);
            }
        }
        return mobile;
    }

    /**
     * The stored token triggers the load, and the same token decides inside ObtainUser whether the
     * cache is filled, so a valid token here always leaves a cached user.
     */
    public static String getToken() {
        String token;
        if (mUser != null) {
            token = mUser.getToken();
        } else {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
            token = preferences.getString("token", "");
            if (StringCheck.isValid(token)) {
                ObtainUser(preferences);
            }
        }
        return token;
    }

    /**
     * A blank stored flag skips loading, so the cache may stay null even when a uid and token are
     * stored.
     */
    public static String getIsThird() {
        String isThird;
        if (mUser != null) {
            isThird = mUser.getIsThird();
        } else {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
            isThird = preferences.getString("isThird", "");
            if (StringCheck.isValid(isThird)) {
                ObtainUser(preferences);
            }
        }
        return isThird;
    }

}
