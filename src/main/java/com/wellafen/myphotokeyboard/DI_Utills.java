/*
 * Holds static fields that screens and the keyboard read and write directly, with no locking.
 * These values last only as long as the process; a screen that changes a setting writes it here
 * and to "MyPref" together, as DI_CustomeThemeActivity does with isBg and isCustomPic. The boolean
 * flags all start false.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;

/**
 * State shared by the screens and the keyboard. The "MyPref" preferences keep the lasting copy.
 */
public class DI_Utills {

    /**
     * One font per row of DI_FontActivity; the stored font index points into this array.
     */
    public static String[] fontFromAsset = {
            "fonts/DejaVuSerif.ttf", "fonts/DejaVuSerif-Bold.ttf", "fonts/DejaVuSans-ExtraLight.ttf",
            "fonts/DejaVuSerif-BoldItalic.ttf", "fonts/DejaVuSerifCondensed.ttf", "fonts/DejaVuSerif-Italic.ttf",
            "fonts/DejaVuSansMono.ttf", "fonts/DejaVuSansMono-Bold.ttf", "fonts/DejaVuSerifCondensed-Bold.ttf",
            "fonts/DejaVuSansMono-BoldOblique.ttf", "fonts/DejaVuSansMono-Oblique.ttf"};
    public static int CurrentFontStyle = 0;
    public static int flg_lang_change = 0;
    /**
     * DI_BgColorListAdapter compares this with row positions, so it is an index into the colour
     * array, not a colour.
     */
    public static int fontColor = 0;
    public static int OnlyKeyPos = 0;
    public static int BWPos = 0;
    public static int ThemePos = 0;
    public static int transparentKey = 255;
    /**
     * Set by DI_MainActivity when a photo is picked, just before the crop screen opens.
     */
    public static Uri selectedImageUri;
    /**
     * DI_CustomeThemeActivity shows this bitmap only when isCrop is also true.
     */
    public static Bitmap bmp;
    /**
     * Created when the class loads; a java.util.Timer starts its thread at construction, even if
     * nothing is scheduled.
     */
    public static Timer timer = new Timer();
    public static TextView tt;
    public static PopupWindow pw;
    public static boolean check, isCrop, isFromKeyboardSetting, check_key, isCustomPic, isPure, isBw,
            isFantasy, isGM, isBg, isPhoto, isFontColor;

    /**
     * Returns false when there is no active network. The caller's app needs the
     * ACCESS_NETWORK_STATE permission for this query.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
