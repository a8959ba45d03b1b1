/*
 * Persists one signed-in user's fields in the app's default SharedPreferences and rebuilds a User
 * from them. saveUser writes eight keys, getUser reads the same eight back and takes a stored uid
 * as the sign that a user exists, and clearUser removes all eight. All three are synchronized on
 * the class, so within the process a save, read or clear never interleaves with another, and each
 * prints and swallows any exception.
 */
package com.ixdevex.wallet.frame.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdevex.wallet.WalletApplication;
import com.ixdevex.wallet.bean.User;

/**
 * 用户数据相关类
 */

public class UserUtil {
    //  公共数据
    public static final String USER_UID = "uid";
    public static final String USER_NAME = "username";
    public static final String USER_TOKEN = "token";
    public static final String USER_MOBILE = "mobile";
    public static final String USER_EMAIL = "email";
    public static final String USER_SECRET_ANSWER = "secretanswer";
    public static final String USER_MOBILESTATUS="mobilestatus";
    public static final String USER_EMAILSTATUS="emailstatus";


    private String email;
    private int emailstatus;
    private String mobile;
    private int mobilestatus;
    private String secretanswer;
    private String token;
    private String uid;
    private String username;


    /**
     * 保存用户
     *
     */
    public static synchronized void saveUser(User user) {
        // All eight values go through one editor and are applied together by a single commit,
        // which writes on the calling thread; its boolean result is not checked.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            // A null user writes nothing, so whatever was saved before stays in place; only
            // clearUser removes it.
            if (user != null) {
                // If getUid() returns null, Android treats putString with a null value as removing
                // the key, so a later getUser returns null even though the other fields were
                // written.
                editor.putString(USER_UID, user.getUid());
                editor.putString(USER_NAME, user.getUsername());
                editor.putString(USER_MOBILE, user.getMobile());
                editor.putString(USER_EMAIL, user.getEmail());
                editor.putString(USER_TOKEN, user.getToken());
                editor.putString(USER_SECRET_ANSWER, user.getSecretanswer());
                editor.putInt(USER_MOBILESTATUS, user.getMobilestatus());
                editor.putInt(USER_EMAILSTATUS, user.getEmailstatus());
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户
     *
     */
    public static synchronized User getUser() {
        User user =null;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            String uid = sp.getString(USER_UID, null);
            String username = sp.getString(USER_NAME, null);
            String mobile = sp.getString(USER_MOBILE, null);
            String email = sp.getString(USER_EMAIL, null);
            String token = sp.getString(USER_TOKEN, null);
            String secretanswer = sp.getString(USER_SECRET_ANSWER, null);
            int mobilestatus = sp.getInt(USER_MOBILESTATUS, 0);
            int emailstatus = sp.getInt(USER_EMAILSTATUS, 0);

            // uid alone decides the result: with uid "42" saved and no token, getUser returns a
            // User whose token is null; with no uid it returns null whatever else is stored.
            if (uid != null) {
                user = new User();
                user.setUid(uid);
                user.setToken(token);
                user.setUsername(username);
                user.setMobile(mobile);
                user.setEmail(email);
                user.setSecretanswer(secretanswer);
                user.setEmailstatus(emailstatus);
                user.setMobilestatus(mobilestatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading, such as a ClassCastException when a key holds another
            // type, gives null, the same as no saved user.
            user = null;
        }
        return user;
    }

    public static synchronized void clearUser() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            // Removes exactly the keys saveUser writes; a key added there and not here would
            // survive a clear and be read back by getUser next to a later uid.
            editor.remove(USER_UID);
            editor.remove(USER_NAME);
            editor.remove(USER_MOBILE);
            editor.remove(USER_EMAIL);
            editor.remove(USER_TOKEN);
            editor.remove(USER_MOBILESTATUS);
            editor.remove(USER_EMAILSTATUS);
            editor.remove(USER_SECRET_ANSWER);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
