/*
 * Settings screen of the input method, limited to the single nested Settings fragment. getIntent
 * adds extras that open that fragment with no header list, isValidFragment accepts only that
 * fragment's class name, and the fragment sets its titles and loads its preferences from XML.
 */
package com.wellafen.myphotokeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.wellafen.myphotokeyboard.inputcommon.DI_InputMethodSettingsFragment;

/*  Settings screen of the input method, opened directly on the language selection fragment
 * */
@SuppressWarnings("deprecation")
public class DI_ImePreferences extends PreferenceActivity {

    /**
     * Forces the Settings fragment without headers, so the activity opens straight on the language
     * screen.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Intent getIntent() {
        // Copies the launch intent so the extras are added to the copy on every call.
        final Intent modIntent = new Intent(super.getIntent());
        modIntent.putExtra(EXTRA_SHOW_FRAGMENT,
                Settings.class.getName());
        modIntent.putExtra(EXTRA_NO_HEADERS, true);
        return modIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_name);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Any other fragment name is rejected, so outside intents cannot load other fragments into
        // this activity.
        if (Settings.class.getName().equals(fragmentName))
            return true;
        return false;
    }

    public static class Settings extends
            DI_InputMethodSettingsFragment {
        @SuppressWarnings("deprecation")
        @Override
        public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setInputMethodSettingsCategoryTitle(R.string.language_selection_title);
            setSubtypeEnablerTitle(R.string.select_language);
            addPreferencesFromResource(R.xml.ime_preferences);
        }
    }
}
