package com.wellafen.myphotokeyboard;

/**
 * Drawables of the Pure theme, one entry per theme position (0 to 5). Like the general arrays in
 * DI_KeyboardIME, the *Unpresed faces are drawn while a key is pressed and the *Presed ones when it
 * is not; the faces are light where the theme's text colour is dark.
 */
public class DI_ThemePureArrays {
    public static int[] pure_Unpresed = {R.drawable.key_presed80, R.drawable.key_presed10, R.drawable.key_presed20, R.drawable.key_presed30, R.drawable.key_presed40, R.drawable.key_presed50};
    public static int[] pure_Presed = {R.drawable.key_unpresed80, R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30, R.drawable.key_unpresed40, R.drawable.key_unpresed50};
    public static int[] pure_deleteKeys = {R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete};
    public static int[] pure_spaceKeys = {R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space};
    public static int[] pure_shiftKeys = {R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift};
    public static int[] pure_enterKeys = {R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter};
    public static int[] pure_hideKeyboardKeys = {R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide};
    public static int[] pure_emojiKeys = {R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji};
    public static int[] pure_Keys123 = {R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123};
    public static int[] pure_abcKeys = {R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc};
    public static int[] pure_prevRes = {R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2};
}
