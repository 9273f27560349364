/*
 * Draws a themed on-screen keyboard and shows a preview popup for pressed keys. The class extends
 * KeyboardView and reads theme, background, font and key-skin choices from the "MyPref" shared
 * preferences. onDraw paints every key itself on top of the default drawing: a skin, then either
 * an icon for special codes or the label text. setKeyBackground must have supplied the icon
 * drawables before the first onDraw, which uses them without a null check. pressEvent locates the
 * key through the list that onDraw caches and calls showKey, which places the PopupWindow and
 * TextView held in DI_Utills; showPopup prepares those in the constructors, and a delayed task
 * dismisses the popup.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellafen.myphotokeyboard.themes.DI_ChooseKeyActivity;

import java.util.List;

public class DI_LatinKeyboardView extends KeyboardView {

    /**
     * Refilled from the current keyboard on each onDraw; pressEvent searches it, so it stays null
     * until the first draw.
     */
    List<Keyboard.Key> keys = null;
    /**
     * Codes are negative so they cannot collide with character codes. onDraw leaves keys with the
     * language code undrawn.
     */
    static final int KEYCODE_OPTIONS = -100;
    static final int KEYCODE_LANGUAGE_SWITCH = -101;
    /**
     * Holds the view's window position plus the popup offsets. showKey computes it on its first
     * call and reuses it for every later preview; null means not yet measured.
     */
    int[] mOffsetInWindow = null;
    /**
     * Added to the preview's Y position in showKey.
     */
    int mPreviewOffset = 0;
    int mPopupPreviewOffsetX;
    int mPopupPreviewOffsetY;
    /**
     * Screen Y of this view, taken with mOffsetInWindow; showKey adds it to the preview Y to tell
     * whether the popup would start above the screen top.
     */
    int mWindowY;
    /**
     * Static and rebuilt on every onDraw, so it always carries the latest font, size and colour
     * settings.
     */
    public static Paint paint;
    Typeface fontstyle;
    /**
     * Background for the preview text; a constructor picks it from the theme flags before calling
     * showPopup.
     */
    Drawable popupDrawable;
    Context ctx;

    /**
     * Skins and icons used by onDraw, supplied through setKeyBackground. When "check_key" is set,
     * onDraw replaces the two key skins with resources from the arrays below.
     */
    NinePatchDrawable npd123, npdAbc, npdkey_unpress, npdkey_presed,
            npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npdEmoji;

    // DI SharedPreferences Recheck Reginal Language
    DI_SessionManager sessionManager;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Indexed by the "OnlyKeyPos" preference. Each array has 15 entries, so valid positions are 0
     * to 14.
     */
    private int[] onlyKeys_unpresed = new int[]{
            R.drawable.only_key_presed_01, R.drawable.only_key_presed_02, R.drawable.only_key_presed_03,
            R.drawable.only_key_presed_04, R.drawable.only_key_presed_05, R.drawable.only_key_presed_06,
            R.drawable.only_key_presed_07, R.drawable.only_key_presed_08, R.drawable.only_key_presed_09,
            R.drawable.only_key_presed_10, R.drawable.only_key_presed_11, R.drawable.only_key_presed_12,
            R.drawable.only_key_presed_13, R.drawable.only_key_presed_14,
            R.drawable.only_key_presed_15
    };
    private int[] onlyKeys_presed = new int[]{
            R.drawable.only_key_unpresed_01, R.drawable.only_key_unpresed_02, R.drawable.only_key_unpresed_03,
            R.drawable.only_key_unpresed_04, R.drawable.only_key_unpresed_05, R.drawable.only_key_unpresed_06,
            R.drawable.only_key_unpresed_07, R.drawable.only_key_unpresed_08, R.drawable.only_key_unpresed_09,
            R.drawable.only_key_unpresed_10, R.drawable.only_key_unpresed_11, R.drawable.only_key_unpresed_12,
            R.drawable.only_key_unpresed_13, R.drawable.only_key_unpresed_14, R.drawable.only_key_unpresed_15};

    /**
     * Theme flags are tested in the order isPure, isBw, isFantasy, isGM, and the first true one
     * wins. Each stored position must fall inside its preview array or the lookup throws. With no
     * flag set, the pure_popup_2 drawable is used.
     */
    public DI_LatinKeyboardView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;

        pref = this.ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        sessionManager = new DI_SessionManager(ctx);
        if (pref.getBoolean("isPure", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemePureArrays.pure_prevRes[pref.getInt("PurePos", 0)]);
        } else if (pref.getBoolean("isBw", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeBWArrays.BW_prevRes[pref.getInt("BWPos", 0)]);
        } else if (pref.getBoolean("isFantasy", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeFantasyArrays.Fanstasy_prevRes[pref.getInt("FantasyPos",
                    0)]);
        } else if (pref.getBoolean("isGM", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeGMArrays.gm_prevRes[pref.getInt("GMPos", 0)]);
        } else {
            popupDrawable = getResources().getDrawable(R.drawable.pure_popup_2);
        }
        // Must follow the popupDrawable choice, because showPopup sets that drawable as the
        // preview background.
        showPopup();
    }

    /**
     * Same setup as the two-argument constructor, for inflation with a default style.
     */
    public DI_LatinKeyboardView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        pref = this.ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        editor = pref.edit();
        sessionManager = new DI_SessionManager(ctx);
        if (pref.getBoolean("isPure", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemePureArrays.pure_prevRes[pref.getInt("PurePos", 0)]);
        } else if (pref.getBoolean("isBw", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeBWArrays.BW_prevRes[pref.getInt("BWPos", 0)]);
        } else if (pref.getBoolean("isFantasy", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeFantasyArrays.Fanstasy_prevRes[pref.getInt("FantasyPos",
                    0)]);
        } else if (pref.getBoolean("isGM", false)) {
            popupDrawable = getResources().getDrawable(DI_ThemeGMArrays.gm_prevRes[pref.getInt("GMPos", 0)]);
        } else {
            popupDrawable = getResources().getDrawable(R.drawable.pure_popup_2);
        }
        showPopup();
    }
    /**
     * A long press on the key whose primary code is KEYCODE_CANCEL sends KEYCODE_OPTIONS to the
     * listener and consumes the event. Every other key falls back to KeyboardView's popup
     * handling.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {

        if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else {
            return super.onLongPress(popupKey);
        }
    }

    /**
     * Only stores the drawables; onDraw reads them on the next redraw. The caller should
     * invalidate the view to see the change.
     */
    public void setKeyBackground(NinePatchDrawable npdkey_unpress, NinePatchDrawable npdkey_presed,
                                 NinePatchDrawable npdDelete, NinePatchDrawable npdSpace, NinePatchDrawable npdShiftOn,
                                 NinePatchDrawable npdEnter, NinePatchDrawable npdHideKeyboard, NinePatchDrawable npdEmoji,
                                 NinePatchDrawable npd123, NinePatchDrawable npdAbc) {

        this.npdkey_unpress = npdkey_unpress;
        this.npdkey_presed = npdkey_presed;
        this.npdDelete = npdDelete;
        this.npdSpace = npdSpace;
        this.npdShiftOn = npdShiftOn;
        this.npdEnter = npdEnter;
        this.npdHideKeyboard = npdHideKeyboard;
        this.npdEmoji = npdEmoji;
        this.npd123 = npd123;
        this.npdAbc = npdAbc;

    }

    /**
     * Takes a subtype but only forces a redraw of every key.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    /**
     * The base class draws first, then every key is painted again with the themed skin and a label
     * or icon. All preferences are re-read on each frame, so a settings change shows on the next
     * redraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        keys = getKeyboard().getKeys();
        // Text is centre-aligned, so the X passed to drawText below is the horizontal centre of
        // the label.
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(45);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        // A preset background ("isBg") takes precedence over a custom picture. A "CustomeBgPos" of
        // 3 selects bg4, and any value outside 0 to 25 leaves the current background unchanged.
        if (pref.getBoolean("isBg", false)) {
            int bgPos = pref.getInt("CustomeBgPos", 0);
            if (bgPos == 0) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg1);
            } else if (bgPos == 1) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg2);

            } else if (bgPos == 2) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg3);

            } else if (bgPos == 3) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg4);

            } else if (bgPos == 4) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg5);

            } else if (bgPos == 5) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg6);

            } else if (bgPos == 6) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg7);

            } else if (bgPos == 7) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg8);

            } else if (bgPos == 8) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg9);

            } else if (bgPos == 9) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg10);

            } else if (bgPos == 10) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg11);

            } else if (bgPos == 11) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg12);

            } else if (bgPos == 12) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg13);

            } else if (bgPos == 13) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg14);

            } else if (bgPos == 14) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg15);

            } else if (bgPos == 15) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg16);

            } else if (bgPos == 16) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg17);

            } else if (bgPos == 17) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg18);

            } else if (bgPos == 18) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg19);

            } else if (bgPos == 19) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg20);

            } else if (bgPos == 20) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg21);

            } else if (bgPos == 21) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg22);

            } else if (bgPos == 22) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg23);

            } else if (bgPos == 23) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg24);

            } else if (bgPos == 24) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg25);

            } else if (bgPos == 25) {
                DI_KeyboardIME.mInputView.setBackgroundResource(R.drawable.bg26);

            }

        } else if (pref.getBoolean("isCustomPic", false)) {
            // The picture is stored as a Base64 string under "UtillsBmp" and is decoded again on
            // every frame.
            BitmapDrawable bd = new BitmapDrawable(getResources(),
                    decodeBase64(pref.getString("UtillsBmp", null)));
            DI_KeyboardIME.mInputView.setBackgroundDrawable(bd);
        }

        // "CurrentFontStyle" indexes the asset font list in DI_Utills, so it must be a valid index
        // into that list.
        fontstyle = Typeface.createFromAsset(getContext().getAssets(),
                DI_Utills.fontFromAsset[pref.getInt("CurrentFontStyle", 0)]);

        paint.setTypeface(fontstyle);
        // The chosen font colour applies first; any active theme below then overrides it.
        if (pref.getBoolean("isFontColor", true)) {
            paint.setColor(DI_ChooseKeyActivity.dialogColors[pref.getInt("fontColor",
                    0)]);
        }
        // The text colour follows the active theme, tested in the order isPure, isGM, isFantasy,
        // isBw. A position above 5 keeps the colour set before. For example, Pure position 3 gives
        // #ee52bb.
        int purePos = pref.getInt("PurePos", 0);
        int gmPos = pref.getInt("GMPos", 0);
        int fantasyPos = pref.getInt("FantasyPos", 0);
        int bwPos = pref.getInt("BWPos", 0);
        if (pref.getBoolean("isPure", false)) {
            if (purePos == 0) {
                paint.setColor(Color.parseColor("#000000"));
            } else if (purePos == 1) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (purePos == 2) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (purePos == 3) {
                paint.setColor(Color.parseColor("#ee52bb"));

            } else if (purePos == 4) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (purePos == 5) {
                paint.setColor(Color.parseColor("#ffffff"));
            }
        } else if (pref.getBoolean("isGM", false)) {
            if (gmPos == 0) {
                paint.setColor(Color.parseColor("#000000"));
            } else if (gmPos == 1) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (gmPos == 2) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (gmPos == 3) {
                paint.setColor(Color.parseColor("#000000"));

            } else if (gmPos == 4) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (gmPos == 5) {
                paint.setColor(Color.parseColor("#ffffff"));
            }
        } else if (pref.getBoolean("isFantasy", false)) {
            if (fantasyPos == 0) {
                paint.setColor(Color.parseColor("#ffffff"));
            } else if (fantasyPos == 1) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (fantasyPos == 2) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (fantasyPos == 3) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (fantasyPos == 4) {
                paint.setColor(Color.parseColor("#7d0069"));

            } else if (fantasyPos == 5) {
                paint.setColor(Color.parseColor("#ffffff"));
            }
        } else if (pref.getBoolean("isBw", false)) {
            if (bwPos == 0) {
                paint.setColor(Color.parseColor("#000000"));
            } else if (bwPos == 1) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (bwPos == 2) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (bwPos == 3) {
                paint.setColor(Color.parseColor("#000000"));

            } else if (bwPos == 4) {
                paint.setColor(Color.parseColor("#ffffff"));

            } else if (bwPos == 5) {
                paint.setColor(Color.parseColor("#ffffff"));
            }
        }


        // Read once per frame and used for every key when "check_key" is set.
        int onlyKeyPos = pref.getInt("OnlyKeyPos", 0);
        for (Keyboard.Key key : keys) {
            // With "check_key" set, both skins are reloaded from resources for every key on every
            // frame, replacing the ones from setKeyBackground.
            if (pref.getBoolean("check_key", false)) {

                npdkey_unpress = (NinePatchDrawable) getResources().getDrawable(onlyKeys_unpresed[onlyKeyPos]);
                npdkey_presed = (NinePatchDrawable) getResources().getDrawable(onlyKeys_presed[onlyKeyPos]);


            }
            // The skin keeps the key's size but shifts 10 px right and down. A key at (0,0) that
            // is 100×150 gets the bounds (10,10)-(110,160).
            npdkey_unpress.setBounds(key.x+10, key.y + 10, key.x +10+ key.width,
                    key.y +10+ key.height);
            npdkey_presed.setBounds(key.x+10, key.y + 10, key.x +10+ key.width,
                    key.y +10+ key.height);
            // Exactly one of the two skins is drawn, chosen by the key's pressed state.
            if (key.pressed)
                npdkey_unpress.draw(canvas);
            else
                npdkey_presed.draw(canvas);


            // Only the primary code is examined. The listed codes get an icon, or nothing beyond
            // the skin, in place of label text.
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_DELETE: {

                    // The delete icon is inset 25 px from the top and 5 px from the bottom, and
                    // shifted 10 px right like the skin.
                    npdDelete.setBounds(key.x + 10, key.y + 25, key.x + key.width + 10,
                            key.y + key.height - 5);
                    npdDelete.draw(canvas);
                    break;
                }
                // Space uses insets from integer resources, so its icon can be tuned per screen
                // configuration without code changes.
                case 32: {
                    npdSpace.setBounds(key.x
                                    + getResources().getInteger(R.integer.space_xplus), key.y
                                    + getResources().getInteger(R.integer.space_yplus),
                            key.x
                                    + key.width
                                    - getResources().getInteger(R.integer.space_xminus),
                            key.y
                                    + key.height
                                    - getResources().getInteger(R.integer.space_yminus));

                    npdSpace.draw(canvas);
                    break;
                }
                // The shift icon is always npdShiftOn, whatever the shift state.
                case Keyboard.KEYCODE_SHIFT: {

                    npdShiftOn.setBounds(key.x + 15, key.y + 25, key.x
                            + key.width, key.y + key.height - 10);
                    npdShiftOn.draw(canvas);
                    break;
                }
                // The hide-keyboard icon goes on the key whose code is KEYCODE_CANCEL, the same
                // key onLongPress maps to options.
                case Keyboard.KEYCODE_CANCEL: { //keyboard
                    npdHideKeyboard.setBounds(key.x + 20, key.y + 25, key.x
                            + key.width, key.y + key.height);
                    npdHideKeyboard.draw(canvas);
                    break;
                }
                case 10: { // enter
                    npdEnter.setBounds(key.x + 30, key.y + 25,
                            key.x + key.width - 15,
                            key.y + key.height - 5);
                    npdEnter.draw(canvas);
                    break;
                }
                case 500000: { // emoji key
                    npdEmoji.setBounds(key.x + 18, key.y + 20, key.x
                            + key.width, key.y + key.height);
                    npdEmoji.draw(canvas);
                    break;
                }

                // Codes 1000000 and 200000 both draw npd123 with the same num_* insets; the right
                // edge is trimmed by num_xplus, matching the left inset.
                case 1000000: { // 123
                    npd123.setBounds(key.x + getResources().getInteger(R.integer.num_xplus)
                            , key.y + getResources().getInteger(R.integer.num_yplus)
                            , key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npd123.draw(canvas);
                    break;
                }
                case 200000: { // 123
                    npd123.setBounds(key.x + getResources().getInteger(R.integer.num_xplus)
                            , key.y + getResources().getInteger(R.integer.num_yplus)
                            , key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npd123.draw(canvas);
                    break;
                }
                // Codes 900000 and 100000 both draw npdAbc with the same insets as npd123.
                case 900000: {//abc
                    npdAbc.setBounds(key.x + getResources().getInteger(R.integer.num_xplus),
                            key.y + getResources().getInteger(R.integer.num_yplus),
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npdAbc.draw(canvas);
                    break;
                }
                case 100000: {//abc
                    npdAbc.setBounds(key.x + getResources().getInteger(R.integer.num_xplus),
                            key.y + getResources().getInteger(R.integer.num_yplus),
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npdAbc.draw(canvas);
                    break;
                }

                // These codes show only the skin, with no label or icon. pressEvent excludes the
                // same codes from previews.
                case 400000:
                    break;

                case 800000:
                    break;

                case Keyboard.KEYCODE_MODE_CHANGE: // more symbol key 1
                    break;

                case KEYCODE_LANGUAGE_SWITCH:
                    break;

                case 8230: // ellipsis key
                    break;

                case 1563: // arabic semicolon
                    break;

                case 1567: // arabic question mark ?
                    break;

                // All other keys draw their label, upper-cased while the input view is shifted.
                // The label's centre sits at key.x + key.width - xpos, with its baseline at key.y
                // + ypos. For example, with key.x 100, width 90 and xpos 45 px, the centre lands
                // at 145.
                default: // alpha numric keys
                {
                    if (DI_KeyboardIME.mInputView.isShifted()) {
                        if (sessionManager.getSelectedKeyboard().equals("ENGLISH")) {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString().toUpperCase(),
                                        key.x
                                                + (key.width - (int) getResources()
                                                .getDimension(R.dimen.xpos)),
                                        key.y
                                                + (int) getResources().getDimension(
                                                R.dimen.ypos), paint);
                            } else {
                                // A key with no label draws its icon, inset 24 px on every side. A
                                // key with neither label nor icon throws here.
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24,
                                        key.y + key.height - 24);
                                key.icon.draw(canvas);

                            }

                            break;

                        } else {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString().toUpperCase(),
                                        key.x
                                                + (key.width - (int) getResources()
                                                .getDimension(R.dimen.xpos)),
                                        key.y
                                                + (int) getResources().getDimension(
                                                R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24,
                                        key.y + key.height - 24);
                                key.icon.draw(canvas);

                            }

                            break;
                        }
                    } else {
                        if (sessionManager.getSelectedKeyboard().equals("ENGLISH")) {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString(),
                                        key.x
                                                + (key.width - (int) getResources()
                                                .getDimension(R.dimen.xpos)),
                                        key.y
                                                + (int) getResources().getDimension(
                                                R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24,
                                        key.y + key.height - 24);
                                key.icon.draw(canvas);

                            }
                            break;

                        } else {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString(),
                                        key.x
                                                + (key.width - (int) getResources()
                                                .getDimension(R.dimen.xpos)),
                                        key.y
                                                + (int) getResources().getDimension(
                                                R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24,
                                        key.y + key.height - 24);
                                key.icon.draw(canvas);

                            }
                            break;
                        }
                    }
                }
            }
        }


    }

    /**
     * decodeByteArray returns null when the bytes are not an image it can read.
     */
    public static Bitmap decodeBase64(String str_image) {
        // Base64.DEFAULT accepts line breaks in the stored text.
        byte[] decodedByte = Base64.decode(str_image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Shows a preview for the given code, then hides it 500 ms later. The excluded codes are the
     * ones onDraw paints as icons or leaves blank, so only label keys get a preview.
     */
    public void pressEvent(int keyCode) {

        if (keyCode != 200000 && keyCode != Keyboard.KEYCODE_DELETE && keyCode != Keyboard.KEYCODE_SHIFT && keyCode != 32 && keyCode != Keyboard.KEYCODE_CANCEL && keyCode != 10 && keyCode != 500000 && keyCode != 1000000 && keyCode != 200000 && keyCode != 900000 && keyCode != 100000 && keyCode != KEYCODE_LANGUAGE_SWITCH && keyCode != 400000 && keyCode != 800000 && keyCode != 8230 &&
                keyCode != Keyboard.KEYCODE_MODE_CHANGE && keyCode != 1567 && keyCode != 1563) {
            try {
                // Before the first onDraw, keys is null and this loop throws; the empty catch
                // absorbs that and any error from showKey, so the dismissal below is still
                // scheduled.
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == keyCode) {

                        // Every key whose primary code matches gets a preview, 40 px taller and 10
                        // px wider than the base size.
                        showKey(DI_Utills.tt, key, 40, 10);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Handler binds to the calling thread's looper, so pressEvent must run on a looper thread
        // such as the UI thread. Each call posts its own dismissal.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Hides the popup if it is still showing, then redraws the view so the key's skin
                // returns to normal.
                dismissPreviewPopUp();
                invalidate();
            }
        }, 500);

    }

    /**
     * Keys are redrawn only when a popup was actually open.
     */
    public void dismissPreviewPopUp() {
        if (DI_Utills.pw.isShowing()) {

            DI_Utills.pw.dismiss();
            invalidateAllKeys();
        }
    }

    /**
     * The popup window and its TextView are static in DI_Utills. They are created once and shared
     * by every instance of this view; each call only resets their background, padding, font and
     * window settings.
     */
    void showPopup() {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (DI_Utills.pw == null) {
            DI_Utills.pw = new PopupWindow(ctx);
        }
        if (DI_Utills.tt == null) {
            DI_Utills.tt = (TextView) inflater.inflate(
                    R.layout.di_key_preview, null);
        }
        // setBackground exists from API 16; older versions use the earlier setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            DI_Utills.tt.setBackground(popupDrawable);
        else {
            DI_Utills.tt.setBackgroundDrawable(popupDrawable);
        }
        // The 13 px top padding pushes the preview text below the top edge of the balloon
        // drawable.
        DI_Utills.tt.setPadding(0, 13, 0, 0);
        DI_Utills.pw.setContentView(DI_Utills.tt);
        // Position 0 keeps the TextView's current typeface.
        if (DI_FontActivity.fs_pos != 0) {

            DI_FontActivity.typeface = Typeface.createFromAsset(getContext().getAssets(),
                    DI_Utills.fontFromAsset[DI_FontActivity.fs_pos]);
            DI_Utills.tt.setTypeface(DI_FontActivity.typeface);
        }

        // This height applies only until showKey sizes the popup for a key.
        DI_Utills.pw.setHeight(300);
        DI_Utills.pw.setBackgroundDrawable(null);
        // A non-touchable popup lets touches pass through, so typing continues while the preview
        // is up.
        DI_Utills.pw.setTouchable(false);
        DI_Utills.pw.setAnimationStyle(R.style.PreviewPopupAnimation);

    }

    /**
     * Positions the shared popup centred above the key, measuring the TextView passed in. Shifting
     * upper-cases the label, as onDraw does. A key whose label is null throws at the setText
     * calls; pressEvent's catch absorbs that.
     */
    private void showKey(TextView dummyTextView,
                         Keyboard.Key mPopupKey, int extraHeight, final int extraWidth) {

        if (mPopupKey == null)
            return;
        if (DI_KeyboardIME.mInputView.isShifted()) {
            DI_Utills.tt.setText(mPopupKey.label.toString().toUpperCase());
        } else {
            DI_Utills.tt.setText(mPopupKey.label.toString());
        }


        if (DI_Utills.ThemePos == 0 || DI_Utills.ThemePos == 2 || DI_Utills.ThemePos ==
                3
                || DI_Utills.ThemePos == 8 || DI_Utills.ThemePos == 9 || DI_Utills.ThemePos == 10 ||
                DI_Utills.ThemePos == 11) {
            DI_Utills.tt.setTextColor(Color.parseColor("#ffffff"));
        } else {
            DI_Utills.tt.setTextColor(Color.parseColor("#ffffff"));
        }
        // Measuring with UNSPECIFIED gives the text's natural size, so long labels can widen the
        // popup.
        dummyTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width is the larger of the text width and the key width plus padding, plus
        // extraWidth. For example, text 60 px and key 100 px with no padding gives max(60, 100) +
        // 10 = 110.
        int popupWidth = Math.max(dummyTextView.getMeasuredWidth(), mPopupKey.width
                + dummyTextView.getPaddingLeft() + dummyTextView.getPaddingRight())
                + extraWidth;
        final int popupHeight = mPopupKey.height + extraHeight;
        // Centres the popup on the key: a 110 px popup over a 100 px key starts 5 px left of
        // key.x.
        int popupPreviewX = mPopupKey.x - (popupWidth - mPopupKey.width) / 2;
        // With a 150 px key and extraHeight 40, popupHeight is 190, so Y = key.y - 190 + offset +
        // 50 = key.y - 140.
        int popupPreviewY = mPopupKey.y - popupHeight + mPreviewOffset + 50;

        // The view's window and screen positions are read once and cached. Later presses reuse
        // them even if the view has moved.
        if (mOffsetInWindow == null) {
            mOffsetInWindow = new int[2];
            getLocationInWindow(mOffsetInWindow);
            mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
            mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
            int[] windowLocation = new int[2];
            getLocationOnScreen(windowLocation);
            mWindowY = windowLocation[1];
        }
        popupPreviewX += mOffsetInWindow[0];
        popupPreviewY += mOffsetInWindow[1];
        // If the preview would start above the screen top, it moves down by its own height and
        // sideways by 2.5 key widths, away from the half of the keyboard holding the key. With a
        // 100 px key that is 250 px.
        if (mWindowY + popupPreviewY < 0) {
            // If the key you're pressing is on the left side of the
            // keyboard, show the popup on the right, offset by enough to see
            // at least one key to the left/right.
            if (mPopupKey.x + mPopupKey.width <= getWidth() / 2) {
                popupPreviewX += (int) (mPopupKey.width * 2.5);
            } else {
                popupPreviewX -= (int) (mPopupKey.width * 2.5);
            }
            popupPreviewY += popupHeight;
        }

        // An open popup is moved and resized in place, with small extra offsets; otherwise it is
        // sized first and then shown relative to this view's window.
        if (DI_Utills.pw.isShowing()) {
            DI_Utills.pw.update(
                    popupPreviewX - 5, popupPreviewY - 20,
                    popupWidth, popupHeight);
        } else {
            DI_Utills.pw.setWidth(popupWidth);
            DI_Utills.pw.setHeight(popupHeight);
            DI_Utills.pw.showAtLocation(this, Gravity.NO_GRAVITY,
                    popupPreviewX, popupPreviewY - 18);

        }



    }
}
