package com.wellafen.myphotokeyboard;

/**
 * Drawables of the GM theme, one entry per theme position (0 to 5). Like the general arrays in
 * DI_KeyboardIME, the *Unpresed faces are drawn while a key is pressed and the *Presed ones when it
 * is not; the faces are light where the theme's text colour is dark.
 */
public class DI_ThemeGMArrays {
    public static int[] gm_Unpresed = {R.drawable.key_presed70, R.drawable.key_presed30, R.drawable.key_presed40, R.drawable.key_presed80, R.drawable.key_presed60, R.drawable.key_presed20};
    public static int[] gm_presed = {R.drawable.key_unpresed70, R.drawable.key_unpresed30, R.drawable.key_unpresed40, R.drawable.key_unpresed80, R.drawable.key_unpresed60, R.drawable.key_unpresed20};
    public static int[] gm_deleteKeys = {R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete};
    public static int[] gm_spaceKeys = {R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space};
    public static int[] gm_shiftKeys = {R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift};
    public static int[] gm_enterKeys = {R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter};
    public static int[] gm_hideKeyboardKeys = {R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide};
    public static int[] gm_emojiKeys = {R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji};
    public static int[] gm_Keys123 = {R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123};
    public static int[] gm_abcKeys = {R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc};
    public static int[] gm_prevRes = {R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2};
}
