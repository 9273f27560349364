package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The keyboard's own settings: the chosen layout, and the switches of res/xml/ime_preferences.xml,
 * read from the preferences that screen writes, under its keys and defaults.
 */
@SuppressWarnings("deprecation")
public class DI_SessionManager {
    SharedPreferences pref;

    public DI_SessionManager(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * ENGLISH, HINDI or ENGTOHIN.
     */
    public String getSelectedKeyboard() {
        return pref.getString("selected_keyboard", "ENGLISH");
    }

    public void setSelectedKeyboard(String keyboard) {
        pref.edit().putString("selected_keyboard", keyboard).commit();
    }

    public boolean getSound() {
        return pref.getBoolean("sound", true);
    }

    public boolean getVibration() {
        return pref.getBoolean("vibrate", false);
    }

    public boolean getPopup() {
        return pref.getBoolean("popup", true);
    }
}
