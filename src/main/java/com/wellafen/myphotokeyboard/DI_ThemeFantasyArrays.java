package com.wellafen.myphotokeyboard;

/**
 * Drawables of the Fantasy theme, one entry per theme position (0 to 5). Like the general arrays in
 * DI_KeyboardIME, the *Unpresed faces are drawn while a key is pressed and the *Presed ones when it
 * is not; the faces are light where the theme's text colour is dark.
 */
public class DI_ThemeFantasyArrays {
    public static int[] fantasy_Unpresed = {R.drawable.key_presed50, R.drawable.key_presed60, R.drawable.key_presed10, R.drawable.key_presed20, R.drawable.key_presed70, R.drawable.key_presed30};
    public static int[] fantasy_Presed = {R.drawable.key_unpresed50, R.drawable.key_unpresed60, R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed70, R.drawable.key_unpresed30};
    public static int[] fantasy_deleteKeys = {R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete};
    public static int[] fantasy_spaceKeys = {R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space};
    public static int[] fantasy_shiftKeys = {R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift};
    public static int[] fantasy_enterKeys = {R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter};
    public static int[] fantasy_hideKeyboardKeys = {R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide};
    public static int[] fantasy_emojiKeys = {R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji};
    public static int[] fantasy_Keys123 = {R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123};
    public static int[] fantasy_abcKeys = {R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc};
    public static int[] Fanstasy_prevRes = {R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2, R.drawable.pure_popup_2};
}
