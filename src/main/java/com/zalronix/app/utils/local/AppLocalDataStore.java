package com.zalronix.app.utils.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.zalronix.app.bean.ContactInfoBean;
import com.zalronix.app.bean.InfoBean;
import com.zalronix.commonlibrary.App;

/**
 * The one local store of the user's data, in SharedPreferences (beans as Gson JSON): the uuid
 * (also used as token and user id), the login status ("0" logged out, the default; "1" logged in),
 * the profile and the platform's contact info. Reached as UserManager.AppLocalData and as
 * AppLocalData in com.zalronix.app.utils and com.zalronix.app.utils.local.
 */
public class AppLocalDataStore {
    private static final AppLocalDataStore INSTANCE = new AppLocalDataStore();

    private static final String KEY_UUID = "uuid";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CONTACT_INFO = "contact_info";

    private final Gson gson = new Gson();

    public static AppLocalDataStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // The application context is used, so no Activity is held. Android returns the same cached
        // preferences for the same name.
        return App.getAppContext().getSharedPreferences("app_local_data", Context.MODE_PRIVATE);
    }

    public String getUuid() {
        // Empty string when logged out or never logged in.
        return sp().getString(KEY_UUID, "");
    }

    public void setUuid(String uuid) {
        // apply writes to disk in the background, but a following read already sees the new value.
        sp().edit().putString(KEY_UUID, uuid).apply();
    }

    public String getToken() {
        return getUuid();
    }

    public String getUserId() {
        return getUuid();
    }

    public String getLoginStatus() {
        return sp().getString(KEY_LOGIN_STATUS, "0");
    }

    public void setLoginStatus(String status) {
        sp().edit().putString(KEY_LOGIN_STATUS, status).apply();
    }

    /**
     * The same value as getLoginStatus, not a separate setting.
     */
    public String getLoginType() {
        return getLoginStatus();
    }

    /**
     * The same value as getLoginStatus as well.
     */
    public String getUserType() {
        return getLoginStatus();
    }

    /**
     * The stored profile, or an empty InfoBean when none is stored.
     */
    public InfoBean getUserInfo() {
        String json = sp().getString(KEY_USER_INFO, null);
        return json == null ? new InfoBean() : gson.fromJson(json, InfoBean.class);
    }

    public InfoBean getAccountInfo() {
        return getUserInfo();
    }

    public void saveInfo(InfoBean info) {
        sp().edit().putString(KEY_USER_INFO, gson.toJson(info)).apply();
    }

    @Nullable
    public ContactInfoBean getContactInfo() {
        String json = sp().getString(KEY_CONTACT_INFO, null);
        // Null until setContactInfo has stored something. Callers must handle that.
        return json == null ? null : gson.fromJson(json, ContactInfoBean.class);
    }

    public void setContactInfo(ContactInfoBean info) {
        sp().edit().putString(KEY_CONTACT_INFO, gson.toJson(info)).apply();
    }
}
