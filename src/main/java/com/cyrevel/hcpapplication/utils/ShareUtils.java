/*
 * Wraps one private SharedPreferences file named "setting" that stores the login flag, username
 * and password, the user profile, a device id, per-user tokens, and per-folder question lists and
 * timers. Every write uses apply(), so a later read in the same process sees the new value. The
 * user profile is stored as JSON and also cached in a static field. saveUserBean updates both
 * copies, getUserBean fills the cache lazily, and clearUserBean empties both. Question lists and
 * timers use keys built by joining folderName and cid, with "Time" appended for timers.
 */
package com.cyrevel.hcpapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrevel.hcpapplication.MyApp;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;

import java.util.List;
import java.util.UUID;

public class ShareUtils {
    private static final String SHARE_NAME = "setting";
    private static final String SHARE_IS_LOGIN = "is_login";
    private static final String USER_NAME = "user_name";
    private static final String PASS_WORD = "pass_word";

    private static final String SHARE_USER_BEAN = "user_bean";
    private static final String SAVE_PASSWORD = "save_password";
    private static final String DEVICE_ID = "device_id";
    private static final String TOKEN = "token";

    /**
     * Every accessor goes through this method, so MyApp.getInstance() must already be set when any
     * of them runs.
     */
    public static SharedPreferences getShare() {
        return MyApp.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLoginState(boolean is_login) {
        getShare().edit().putBoolean(SHARE_IS_LOGIN, is_login).apply();
    }

    public static boolean isLogin() {
        return getShare().getBoolean(SHARE_IS_LOGIN, false);
    }

    public static void saveUserName(String userName) {
        getShare().edit().putString(USER_NAME, userName).apply();
    }

    public static void savePassword(String password) {
        getShare().edit().putString(PASS_WORD, password).apply();
    }

    public static String getPassWord(){
       return getShare().getString(PASS_WORD,"");
    }

    public static String getUserName() {
        return getShare().getString(USER_NAME, "");
    }

    /**
     * Updating the cache here lets getUserBean hand back this same object without parsing the
     * stored JSON again.
     */
    public static void saveUserBean(UserBean bean) {
        getShare().edit().putString(SHARE_USER_BEAN, GsonUtils.objectToJson(bean)).apply();
        sUserBean = bean;
    }

    private static UserBean sUserBean;

    /**
     * The first call after process start or after clearUserBean reads the stored JSON. An absent
     * or empty entry yields a fresh empty UserBean, which is then cached, so later calls return
     * that same object until the profile is saved or cleared.
     */
    public static UserBean getUserBean() {
        if (sUserBean == null) {
            String str_user_module = getShare().getString(SHARE_USER_BEAN, null);
            if (TextUtils.isEmpty(str_user_module)) {
                sUserBean = new UserBean();
            } else {
                sUserBean = new Gson().fromJson(str_user_module, UserBean.class);
            }
            return sUserBean;
        } else {
            return sUserBean;
        }
    }

    public static void saveSavePWState(boolean save) {
        getShare().edit().putBoolean(SAVE_PASSWORD, save).apply();
    }

    public static boolean getSavePWState() {
        return getShare().getBoolean(SAVE_PASSWORD, false);
    }

    /**
     * The first call creates a random UUID and stores it, and later calls return that stored
     * value. For example, if nothing is stored, the first call might produce a new UUID string and
     * every later call returns that same string.
     */
    public static String getDeviceId() {
        String deviceId = getShare().getString(DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            getShare().edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The key is "token" followed by userId, so userId "42" uses key "token42". getToken reads the
     * same key and returns "" when it is absent.
     */
    public static void saveToken(String userId, String token) {
        getShare().edit().putString(TOKEN + userId, token).apply();
    }

    /**
     * The key is folderName and cid joined with no separator, so folderName "exam" and cid "7"
     * store the list as JSON under "exam7".
     */
    public static void saveTopicBeanList(String folderName, String cid,List<TopicBean> topicBeanList) {
        getShare().edit().putString(folderName + cid, GsonUtils.objectToJson(topicBeanList)).apply();
    }

    /**
     * The timer lives under folderName + cid + "Time", for example "exam7Time". It is kept
     * separate from the list stored under "exam7".
     */
    public static void saveDur(String folderName, String cid,int dur) {
        getShare().edit().putInt(folderName +cid+"Time", dur).apply();
    }

    public static int getDur(String folderName, String cid) {
        return getShare().getInt(folderName +cid+"Time", 0);
    }


    /**
     * Returns null in two cases: when nothing is stored and when parsing fails. On a parse failure
     * the bad entry is cleared first, so the next call takes the empty branch instead of failing
     * again.
     */
    public static List<TopicBean> getTopicBeanList(String folderName, String cid) {
        if (TextUtils.isEmpty(getShare().getString(folderName+cid, ""))) {
            return null;
        } else {
            try {
                return GsonUtils.parserJsonToArrayBeans(getShare().getString(folderName+cid, ""), TopicBean.class);
            } catch (Exception e) {
                clearTopicBeanList(folderName, cid);
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String getToken(String userId) {
        return getShare().getString(TOKEN + userId, "");
    }

    /**
     * Putting null through the editor removes the key, and resetting the cache makes the next
     * getUserBean return a new empty UserBean.
     */
    public static void clearUserBean() {
        getShare().edit().putString(SHARE_USER_BEAN, null).apply();
        sUserBean = null;

    }


    public static void clearTopicBeanList(String folderName, String cid) {
        getShare().edit().putString(folderName + cid, null).apply();

    }
    /**
     * The timer is set to 0 rather than removed, and getDur reports 0 either way.
     */
    public static void clearDur(String folderName, String cid) {
        getShare().edit().putInt(folderName + cid+"Time", 0).apply();
    }
}
