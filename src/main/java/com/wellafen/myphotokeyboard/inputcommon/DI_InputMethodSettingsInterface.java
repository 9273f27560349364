/*
 * Setters for an input method settings screen's category title and subtype enabler title and icon,
 * each taking either a resource id or a direct value.
 */
package com.wellafen.myphotokeyboard.inputcommon;

import android.graphics.drawable.Drawable;

public interface DI_InputMethodSettingsInterface {

	public void setInputMethodSettingsCategoryTitle(int resId);
	public void setInputMethodSettingsCategoryTitle(CharSequence title);
	public void setSubtypeEnablerTitle(int resId);
	public void setSubtypeEnablerTitle(CharSequence title);
	public void setSubtypeEnablerIcon(int resId);
	public void setSubtypeEnablerIcon(Drawable drawable);

}
