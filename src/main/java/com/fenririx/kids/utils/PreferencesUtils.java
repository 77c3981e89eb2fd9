package com.fenririx.kids.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's last submitted form values, kept in SharedPreferences; a value never set reads as "".
 */
public class PreferencesUtils {
    public SharedPreferences preferences;

    public PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("kids", Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return get("userName");
    }

    public void setUserName(String userName) {
        set("userName", userName);
    }

    public String getUserEmail() {
        return get("userEmail");
    }

    public void setUserEmail(String userEmail) {
        set("userEmail", userEmail);
    }

    public String getUserTel() {
        return get("userTel");
    }

    public void setUserTel(String userTel) {
        set("userTel", userTel);
    }

    public String getCountryKey() {
        return get("countryKey");
    }

    public void setCountryKey(String countryKey) {
        set("countryKey", countryKey);
    }

    public String getCountryName() {
        return get("countryName");
    }

    public void setCountryName(String countryName) {
        set("countryName", countryName);
    }

    public String getAreaCode() {
        return get("areaCode");
    }

    public void setAreaCode(String areaCode) {
        set("areaCode", areaCode);
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
