/*
 * Builds its preference screen in code during onCreate: one category holding one Preference, whose
 * Intent opens the system's subtype settings for this keyboard's id. Implements
 * DI_InputMethodSettingsInterface. Each setter only fills in the title or icon of those two items
 * and comes in a resource-id form and a direct-value form. mCategory and mSubtypeEnabler are null
 * before onCreate.
 */
package com.wellafen.myphotokeyboard.inputcommon;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import com.wellafen.myphotokeyboard.DI_KeyboardIME;

/**
 * Settings screen that starts with a category holding one entry, which opens the system's
 * language (subtype) settings of this keyboard. The setters work once onCreate has run.
 */
@SuppressWarnings("deprecation")
public class DI_InputMethodSettingsFragment extends PreferenceFragment
        implements DI_InputMethodSettingsInterface {
    private PreferenceCategory mCategory;
    private Preference mSubtypeEnabler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be set first, because getPreferenceScreen returns it for the calls
        // below.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        mCategory = new PreferenceCategory(getActivity());
        // The category is added to the screen before it receives a child, since a category not yet
        // attached to a preference hierarchy cannot take preferences.
        getPreferenceScreen().addPreference(mCategory);
        mSubtypeEnabler = new Preference(getActivity());
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        // The id is the flattened short component name, the same form DI_MainActivity compares
        // with the default input method.
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID,
                new ComponentName(getActivity(), DI_KeyboardIME.class).flattenToShortString());
        // The system settings screen is started in its own task, and any copy of it already in
        // that task is brought back instead of stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mSubtypeEnabler.setIntent(intent);
        mCategory.addPreference(mSubtypeEnabler);
    }

    public void setInputMethodSettingsCategoryTitle(int resId) {
        mCategory.setTitle(resId);
    }

    public void setInputMethodSettingsCategoryTitle(CharSequence title) {
        mCategory.setTitle(title);
    }

    public void setSubtypeEnablerTitle(int resId) {
        mSubtypeEnabler.setTitle(resId);
    }

    public void setSubtypeEnablerTitle(CharSequence title) {
        mSubtypeEnabler.setTitle(title);
    }

    public void setSubtypeEnablerIcon(int resId) {
        mSubtypeEnabler.setIcon(resId);
    }

    public void setSubtypeEnablerIcon(Drawable drawable) {
        mSubtypeEnabler.setIcon(drawable);
    }
}
