/*
 * Runs a soft keyboard as an input method service. onInitializeInterface builds every layout,
 * onCreateInputView inflates the view, loads key drawables and a background from the theme
 * preferences and shows the layout for the session's selected keyboard, and onStartInput picks a
 * layout from the field's input type. Screen taps arrive at onKey, and hardware keys reach it
 * through onKeyDown and translateKeyDown; with prediction on, plain characters build mComposing,
 * which is shown as composing text and offered as the single candidate. In ENGTOHIN mode, typed
 * characters grow word and numberOfChracters, and a space either rewrites the typed span offline
 * or sends word to loadRequest, whose reply replaces that span.
 */
package com.wellafen.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wellafen.emojiicon.DI_Emojicon;
import com.wellafen.emojiicon.DI_EmojiconGridView;
import com.wellafen.emojiicon.DI_EmojiconsPopup;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DI_KeyboardIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    static final boolean DEBUG = false;
    /**
     * Gates the meta-state tracking in onKeyUp; since the constant is true, that block depends
     * only on mPredictionOn.
     */
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * Static, so it holds the view from the latest onCreateInputView call; kv below is set to the
     * same view object, and onPress goes through kv while everything else uses mInputView.
     */
    public static DI_LatinKeyboardView mInputView;
    /**
     * Besides being a layout, its null check in onInitializeInterface tells a first build from a
     * rebuild.
     */
    public static DI_LatinKeyboard otherQwertyKeyboard;
    /**
     * Root of the inflated input layout; onCreateInputView empties the previous root before
     * inflating a new one.
     */
    LinearLayout inputViewAdds = null;
    DI_LatinKeyboardView kv;
    DI_SessionManager sessionManager;
    /**
     * True only in ENGTOHIN mode, and it decides whether the tail of onKey treats a space as the
     * end of a word to transliterate. It starts true until onCreateInputView reads the selected
     * keyboard.
     */
    Boolean isEngToHindiKeyboard = true;
    /**
     * Drawables for the general key, its pressed state and each special key; onCreateInputView
     * loads all ten from one theme family and passes them together to setKeyBackground.
     */
    NinePatchDrawable npd, npd123, npdAbc, npdSpace, npdDelete, npdShiftOn, npdEnter, npdHideKeyboard, npd_presed, npdEmoji;
    private DI_LatinKeyboard hindiShiftKeyboard;
    /**
     * Opened in onCreate from the "MyPref" file; it holds the theme flags and positions, the
     * custom picture and the transliteration address read by loadRequest.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Drawable shiftOffDrawable;
    DI_EmojiconsPopup popup;
    /**
     * Starts at 1 and gains one per character in handleCharacter, so after typing three letters it
     * is 4: the span that the space handling reads and deletes is one longer than the letters
     * typed. It is reset to 1 after each word.
     */
    int numberOfChracters = 1;
    /**
     * URL-encoded characters typed since the last reset; loadRequest sends it as the text to
     * transliterate.
     */
    String word = "";
    /**
     * Step of the three-step shift cycle in checkToggleCapsLock, moving 0, 1, 2 and back to 0.
     */
    int mcaps = 0;
    private DI_LatinKeyboard mQwertyKeyboard;
    private DI_LatinKeyboard mHindiQwertyKeyboard;
    private DI_LatinKeyboard mSymbolsKeyboard;
    private DI_LatinKeyboard mEngSymbolsKeyboard;
    private DI_LatinKeyboard mHindiSymbolsKeyboard;
    private DI_LatinKeyboard mSymbolsShiftedKeyboard;
    private DI_LatinKeyboard mEngSymbolsShiftedKeyboard;
    private DI_LatinKeyboard mHindiSymbolsShiftedKeyboard;
    private DI_LatinKeyboard otherShiftKeyboard;
    /**
     * Layout chosen by onStartInput for the focused field; onStartInputView applies it only when
     * it is not mQwertyKeyboard.
     */
    private DI_LatinKeyboard mCurKeyboard;
    /**
     * Eight drawable ids each; the default theme branch of onCreateInputView reads only index 0 of
     * this array and the next.
     */
    private int[] generalKeys_unpresed = {R.drawable.key_presed10, R.drawable.key_presed20, R.drawable.key_presed30, R.drawable.key_presed40, R.drawable.key_presed50, R.drawable.key_presed60, R.drawable.key_presed70, R.drawable.key_presed80};
    private int[] generalKeys_presed = {R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30, R.drawable.key_unpresed40, R.drawable.key_unpresed50, R.drawable.key_unpresed60, R.drawable.key_unpresed70, R.drawable.key_unpresed80};
    /**
     * Each of these twelve-entry arrays repeats a single drawable, so any DI_Utills.ThemePos from
     * 0 to 11 picks the same icon; a position outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] deleteKeys = {R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete, R.drawable.kbd_ic_delete};
    private int[] spaceKeys = {R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space, R.drawable.kbd_ic_space};
    private int[] shiftKeys = {R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift, R.drawable.kbd_ic_shift};
    private int[] enterKeys = {R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter, R.drawable.kbd_ic_enter};
    private int[] hideKeyboardKeys = {R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide, R.drawable.kbd_ic_keyboardhide};
    private int[] emojiKeys = {R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji, R.drawable.kbd_ic_emoji};
    private int[] Keys123 = {R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123, R.drawable.kbd_ic_123};
    private int[] abcKeys = {R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc, R.drawable.kbd_ic_abc};
    /**
     * Text shown in the editor as composing but not yet committed. It is emptied when committed,
     * when input starts or finishes, and when the selection leaves its end.
     */
    private StringBuilder mComposing = new StringBuilder();
    private DI_CandidateView mCandidateView;
    /**
     * Set only for fields that ask for auto-complete while the IME is fullscreen; then the
     * editor's own completions fill the candidate strip instead of the composing text.
     */
    private boolean mCompletionOn;
    /**
     * Flipped by checkToggleCapsLock; while true, updateShiftKeyState keeps the alphabet layout
     * shifted whatever the editor's caps mode says.
     */
    private boolean mCapsLock;
    private long mLastShiftTime;
    /**
     * Packed meta-key state kept by MetaKeyKeyListener; it is zeroed when a new field starts, not
     * when the same field restarts.
     */
    private long mMetaState;
    private InputMethodManager mInputMethodManager;
    /**
     * Display width the layouts were last built for; onInitializeInterface skips a rebuild while
     * it matches.
     */
    private int mLastDisplayWidth;
    /**
     * True for text fields other than password, e-mail, URI, filter and auto-complete ones; it
     * routes characters into mComposing and lets translateKeyDown handle hardware keys.
     */
    private boolean mPredictionOn;
    /**
     * Completions last delivered by the editor, indexed directly by pickSuggestionManually.
     */
    private CompletionInfo[] mCompletions;
    /**
     * Loaded once from resources; isWordSeparator looks up single characters in it.
     */
    private String mWordSeparators;
    /**
     * Built on the first loadRequest call and reused for every later request.
     */
    private RequestQueue queue;

    /**
     * Collects the input method manager, the separators, the session and the preferences once per
     * service instance; onCreateInputView and onKey read sessionManager and pref, so both must
     * exist before the first view is made.
     */
    @TargetApi(14)
    @Override
    public void onCreate() {
        super.onCreate();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mWordSeparators = getResources().getString(R.string.word_separators);
        sessionManager = new DI_SessionManager(getApplicationContext());

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public void onInitializeInterface() {
        // On a rebuild, an unchanged display width keeps the existing layouts; on the first call
        // every layout is built.
        if (otherQwertyKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }
        // Each layout is parsed afresh from XML. The rest of the class tells layouts apart by
        // reference (==), so these fields must be the objects handed to setKeyboard.
        mQwertyKeyboard = new DI_LatinKeyboard(this, R.xml.qwerty);
        mHindiQwertyKeyboard = new DI_LatinKeyboard(this, R.xml.hindi_qwerty);
        mSymbolsKeyboard = new DI_LatinKeyboard(this, R.xml.symbols);
        mEngSymbolsKeyboard = new DI_LatinKeyboard(this, R.xml.eng_symbols);
        mHindiSymbolsKeyboard = new DI_LatinKeyboard(this, R.xml.hindi_symbols);
        mSymbolsShiftedKeyboard = new DI_LatinKeyboard(this, R.xml.symbols_shift);
        mEngSymbolsShiftedKeyboard = new DI_LatinKeyboard(this, R.xml.eng_symbols_shift);
        mHindiSymbolsShiftedKeyboard = new DI_LatinKeyboard(this, R.xml.hindi_symbols_shift);
        otherQwertyKeyboard = new DI_LatinKeyboard(this, R.xml.other_qwerty);
        otherShiftKeyboard = new DI_LatinKeyboard(this, R.xml.other_shift);
        hindiShiftKeyboard = new DI_LatinKeyboard(this, R.xml.hindi_shift);
    }

    /**
     * decodeByteArray returns null when the bytes are not an image the platform can decode.
     */
    public static Bitmap decodeBase64(String input) {
        // Base64.DEFAULT accepts the standard alphabet with optional line breaks; Base64.decode
        // throws IllegalArgumentException on bad padding.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Builds a new view on every call, as onStartInputView calls it twice per input session, and
     * returns the root layout rather than the keyboard view so the whole layout is installed.
     */
    @Override
    public View onCreateInputView() {


        // Detaches the old keyboard view from the previous root so that only the new root holds a
        // live view.
        if (inputViewAdds != null) {
            inputViewAdds.removeAllViews();
        }

        // Saved positions default to 0; each one indexes only its own theme family's arrays, and
        // CustomeBgPos is used only for backgrounds.
        int purepos = pref.getInt("PurePos", 0);
        int gmpos = pref.getInt("GMPos", 0);
        int fantasypos = pref.getInt("FantasyPos", 0);
        int Bwpos = pref.getInt("BWPos", 0);
        int Bgpos = pref.getInt("CustomeBgPos", 0);

        inputViewAdds = (LinearLayout) getLayoutInflater().inflate(R.layout.di_input, null);


        // Both fields point at the same inflated view; mInputView is static and is used elsewhere,
        // while kv receives pressEvent calls in onPress.
        mInputView = (DI_LatinKeyboardView) inputViewAdds.findViewById(R.id.keyboard);
        kv = (DI_LatinKeyboardView) inputViewAdds.findViewById(R.id.keyboard);
        mInputView.setVisibility(View.VISIBLE);


        // The first true flag in the order isPure, isBw, isFantasy, isGM picks the key drawables;
        // with none of them set, which includes the isBg background choice, keys use the default
        // arrays.
        if (pref.getBoolean("isPure", false)) {
            npd = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_Unpresed[purepos]);
            npd_presed = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_Presed[purepos]);
            npdDelete = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_deleteKeys[purepos]);
            npdSpace = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_spaceKeys[purepos]);
            npdShiftOn = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_shiftKeys[purepos]);
            npdEnter = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_enterKeys[purepos]);
            npdHideKeyboard = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_hideKeyboardKeys[purepos]);
            npdEmoji = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_emojiKeys[purepos]);
            npd123 = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_Keys123[purepos]);
            npdAbc = (NinePatchDrawable) getResources().getDrawable(DI_ThemePureArrays.pure_abcKeys[purepos]);
        } else if (pref.getBoolean("isBw", false)) {
            npd = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_Unpresed[Bwpos]);
            npd_presed = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_Presed[Bwpos]);
            npdDelete = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_deleteKeys[Bwpos]);
            npdSpace = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_spaceKeys[Bwpos]);
            npdShiftOn = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_shiftKeys[Bwpos]);
            npdEnter = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_enterKeys[Bwpos]);
            npdHideKeyboard = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_hideKeyboardKeys[Bwpos]);
            npdEmoji = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_emojiKeys[Bwpos]);
            npd123 = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_Keys123[Bwpos]);
            npdAbc = (NinePatchDrawable) getResources().getDrawable(DI_ThemeBWArrays.BW_abcKeys[Bwpos]);
        } else if (pref.getBoolean("isFantasy", false)) {
            npd = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_Unpresed[fantasypos]);
            npd_presed = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_Presed[fantasypos]);
            npdDelete = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_deleteKeys[fantasypos]);
            npdSpace = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_spaceKeys[fantasypos]);
            npdShiftOn = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_shiftKeys[fantasypos]);
            npdEnter = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_enterKeys[fantasypos]);
            npdHideKeyboard = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_hideKeyboardKeys[fantasypos]);
            npdEmoji = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_emojiKeys[fantasypos]);
            npd123 = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_Keys123[fantasypos]);
            npdAbc = (NinePatchDrawable) getResources().getDrawable(DI_ThemeFantasyArrays.fantasy_abcKeys[fantasypos]);
        } else if (pref.getBoolean("isGM", false)) {
            npd = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_Unpresed[gmpos]);
            npd_presed = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_presed[gmpos]);
            npdDelete = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_deleteKeys[gmpos]);
            npdSpace = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_spaceKeys[gmpos]);
            npdShiftOn = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_shiftKeys[gmpos]);
            npdEnter = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_enterKeys[gmpos]);
            npdHideKeyboard = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_hideKeyboardKeys[gmpos]);
            npdEmoji = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_emojiKeys[gmpos]);
            npd123 = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_Keys123[gmpos]);
            npdAbc = (NinePatchDrawable) getResources().getDrawable(DI_ThemeGMArrays.gm_abcKeys[gmpos]);
        } else {
            // The general key and its pressed state use the first entry of the eight-entry arrays;
            // the special keys are indexed by DI_Utills.ThemePos.
            npd = (NinePatchDrawable) getResources().getDrawable(generalKeys_unpresed[0]);
            npd_presed = (NinePatchDrawable) getResources().getDrawable(generalKeys_presed[0]);
            npdDelete = (NinePatchDrawable) getResources().getDrawable(deleteKeys[DI_Utills.ThemePos]);
            npdSpace = (NinePatchDrawable) getResources().getDrawable(spaceKeys[DI_Utills.ThemePos]);
            npdShiftOn = (NinePatchDrawable) getResources().getDrawable(shiftKeys[DI_Utills.ThemePos]);
            npdEnter = (NinePatchDrawable) getResources().getDrawable(enterKeys[DI_Utills.ThemePos]);
            npdHideKeyboard = (NinePatchDrawable) getResources().getDrawable(hideKeyboardKeys[DI_Utills.ThemePos]);
            npdEmoji = (NinePatchDrawable) getResources().getDrawable(emojiKeys[DI_Utills.ThemePos]);
            npd123 = (NinePatchDrawable) getResources().getDrawable(Keys123[DI_Utills.ThemePos]);
            npdAbc = (NinePatchDrawable) getResources().getDrawable(abcKeys[DI_Utills.ThemePos]);
        }


        // A custom picture replaces any theme background, while the key drawables still come from
        // the chain above; decodeByteArray returns null for bytes it cannot decode, and that null
        // is wrapped as given.
        if (pref.getBoolean("isCustomPic", false)) {
            Bitmap bitmap1 = decodeBase64(pref.getString("UtillsBmp", null));
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap1);
            mInputView.setBackgroundDrawable(ob);
        } else {
            // Each family maps positions 0 to 5 to its six backgrounds; any other position sets
            // nothing and leaves the background from the inflated layout.
            if (pref.getBoolean("isPure", false)) {
                if (purepos == 0) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_1);
                } else if (purepos == 1) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_2);
                } else if (purepos == 2) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_3);
                } else if (purepos == 3) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_4);
                } else if (purepos == 4) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_5);
                } else if (purepos == 5) {
                    mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_6);
                }
            } else if (pref.getBoolean("isBw", false)) {
                if (Bwpos == 0) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_1);
                } else if (Bwpos == 1) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_2);
                } else if (Bwpos == 2) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_3);
                } else if (Bwpos == 3) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_4);
                } else if (Bwpos == 4) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_5);
                } else if (Bwpos == 5) {
                    mInputView.setBackgroundResource(R.drawable.bw_keyboard_bg_6);
                }
            } else if (pref.getBoolean("isFantasy", false)) {
                if (fantasypos == 0) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_1);
                } else if (fantasypos == 1) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_2);
                } else if (fantasypos == 2) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_3);
                } else if (fantasypos == 3) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_4);
                } else if (fantasypos == 4) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_5);
                } else if (fantasypos == 5) {
                    mInputView.setBackgroundResource(R.drawable.fantasy_keyboard_bg_6);
                }
            } else if (pref.getBoolean("isGM", false)) {
                if (gmpos == 0) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_1);
                } else if (gmpos == 1) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_2);
                } else if (gmpos == 2) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_3);
                } else if (gmpos == 3) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_4);
                } else if (gmpos == 4) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_5);
                } else if (gmpos == 5) {
                    mInputView.setBackgroundResource(R.drawable.gm_keyboard_bg_6);
                }
            } else if (pref.getBoolean("isBg", false)) {
                // Reached only when none of the four theme flags is set; CustomeBgPos 0 to 25 maps
                // to bg1 to bg26, so 7 picks bg8.
                if (Bgpos == 0) {
                    mInputView.setBackgroundResource(R.drawable.bg1);
                } else if (Bgpos == 1) {
                    mInputView.setBackgroundResource(R.drawable.bg2);
                } else if (Bgpos == 2) {
                    mInputView.setBackgroundResource(R.drawable.bg3);
                } else if (Bgpos == 3) {
                    mInputView.setBackgroundResource(R.drawable.bg4);
                } else if (Bgpos == 4) {
                    mInputView.setBackgroundResource(R.drawable.bg5);
                } else if (Bgpos == 5) {
                    mInputView.setBackgroundResource(R.drawable.bg6);
                } else if (Bgpos == 6) {
                    mInputView.setBackgroundResource(R.drawable.bg7);
                } else if (Bgpos == 7) {
                    mInputView.setBackgroundResource(R.drawable.bg8);
                } else if (Bgpos == 8) {
                    mInputView.setBackgroundResource(R.drawable.bg9);
                } else if (Bgpos == 9) {
                    mInputView.setBackgroundResource(R.drawable.bg10);
                } else if (Bgpos == 10) {
                    mInputView.setBackgroundResource(R.drawable.bg11);
                } else if (Bgpos == 11) {
                    mInputView.setBackgroundResource(R.drawable.bg12);
                } else if (Bgpos == 12) {
                    mInputView.setBackgroundResource(R.drawable.bg13);
                } else if (Bgpos == 13) {
                    mInputView.setBackgroundResource(R.drawable.bg14);
                } else if (Bgpos == 14) {
                    mInputView.setBackgroundResource(R.drawable.bg15);
                } else if (Bgpos == 15) {
                    mInputView.setBackgroundResource(R.drawable.bg16);
                } else if (Bgpos == 16) {
                    mInputView.setBackgroundResource(R.drawable.bg17);
                } else if (Bgpos == 17) {
                    mInputView.setBackgroundResource(R.drawable.bg18);
                } else if (Bgpos == 18) {
                    mInputView.setBackgroundResource(R.drawable.bg19);
                } else if (Bgpos == 19) {
                    mInputView.setBackgroundResource(R.drawable.bg20);
                } else if (Bgpos == 20) {
                    mInputView.setBackgroundResource(R.drawable.bg21);
                } else if (Bgpos == 21) {
                    mInputView.setBackgroundResource(R.drawable.bg22);
                } else if (Bgpos == 22) {
                    mInputView.setBackgroundResource(R.drawable.bg23);
                } else if (Bgpos == 23) {
                    mInputView.setBackgroundResource(R.drawable.bg24);
                } else if (Bgpos == 24) {
                    mInputView.setBackgroundResource(R.drawable.bg25);
                } else if (Bgpos == 25) {
                    mInputView.setBackgroundResource(R.drawable.bg26);
                }
            } else {
                // With no theme flag set, the first pure background is used.
                mInputView.setBackgroundResource(R.drawable.pure_keyboard_bg_1);
            }

        }

        // Registered before the layout is set, so taps on the new view reach onKey.
        mInputView.setOnKeyboardActionListener(this);

        // The selected keyboard is read once per branch; a value other than the three strings sets
        // no layout and leaves isEngToHindiKeyboard as it was.
        if (sessionManager.getSelectedKeyboard().equals("ENGLISH")) {
            isEngToHindiKeyboard = false;


            // Only the general key drawables get the shared transparency; special key drawables
            // keep their own alpha.
            npd.setAlpha(DI_Utills.transparentKey);
            npd_presed.setAlpha(DI_Utills.transparentKey);
            mInputView.setKeyBackground(npd, npd_presed, npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npdEmoji, npd123, npdAbc);

            mInputView.setKeyboard(mQwertyKeyboard);
            mInputView.invalidateAllKeys();
            mInputView.invalidate();

        } else if (sessionManager.getSelectedKeyboard().equals("HINDI")) {
            isEngToHindiKeyboard = false;


            npd.setAlpha(DI_Utills.transparentKey);
            npd_presed.setAlpha(DI_Utills.transparentKey);
            mInputView.setKeyBackground(npd, npd_presed, npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npdEmoji, npd123, npdAbc);

            mInputView.setKeyboard(mHindiQwertyKeyboard);

            mInputView.invalidateAllKeys();
            mInputView.invalidate();

        } else if (sessionManager.getSelectedKeyboard().equals("ENGTOHIN")) {
            // ENGTOHIN shows the same English layout as ENGLISH; only the flag differs, and it
            // turns on transliteration when a space is typed.
            isEngToHindiKeyboard = true;


            npd.setAlpha(DI_Utills.transparentKey);
            npd_presed.setAlpha(DI_Utills.transparentKey);
            mInputView.setKeyBackground(npd, npd_presed, npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npdEmoji, npd123, npdAbc);

            mInputView.setKeyboard(mQwertyKeyboard);
            mInputView.invalidateAllKeys();
            mInputView.invalidate();

        }


        return inputViewAdds;
    }

    @Override
    public View onCreateCandidatesView() {
        // A new candidate view each time; setService hands it this service.
        mCandidateView = new DI_CandidateView(this);
        mCandidateView.setService(this);
        return mCandidateView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Composing text from the previous field is dropped without committing, and the candidates
        // are refreshed.
        mComposing.setLength(0);
        updateCandidates();
        // A restart of the same field keeps any held meta keys.
        if (!restarting) {
            mMetaState = 0;
        }

        // Prediction and completions start off and are turned on only by the text branch below.
        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;
        // The class bits pick the layout first, then the variation bits adjust prediction; both
        // number and date variations end on mSymbolsKeyboard.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                switch (attribute.inputType & InputType.TYPE_MASK_VARIATION) {
                    case InputType.TYPE_DATETIME_VARIATION_DATE:
                    case InputType.TYPE_DATETIME_VARIATION_TIME:
                        mCurKeyboard = mSymbolsKeyboard;
                        break;
                    default:
                        mCurKeyboard = mSymbolsKeyboard;
                        break;
                }
                break;
            case InputType.TYPE_CLASS_PHONE:
                mCurKeyboard = mSymbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = mQwertyKeyboard;
                mPredictionOn = true;

                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mPredictionOn = false;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mPredictionOn = false;
                }

                // An auto-complete field provides its own completions, and they are shown only in
                // fullscreen, where isFullscreenMode is true.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }
                // Has an effect only when the current view already shows mQwertyKeyboard, since
                // updateShiftKeyState checks that first.
                updateShiftKeyState(attribute);
                break;
            default:
                mCurKeyboard = mQwertyKeyboard;
                updateShiftKeyState(attribute);
        }
        // Hands the field's imeOptions to the chosen layout; onStartInput runs after
        // onInitializeInterface has built the layouts.
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    @Override
    public void onFinishInput() {
        // Clears composing text and hides the candidates when the field loses input.
        super.onFinishInput();
        mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        // The static view is null until onCreateInputView has run once.
        if (mInputView != null) mInputView.closing();
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // onCreateInputView runs twice here and shows the letters of the selected keyboard. A
        // field that asks for another layout in onStartInput (numbers, dates, phone) gets it then.
        setInputView(onCreateInputView());

        setInputView(onCreateInputView());
        // Only a non-default layout is applied. Setting mQwertyKeyboard here would replace the
        // layout chosen from the selected keyboard, such as the Hindi one, for ordinary text
        // fields.
        if (mCurKeyboard != mQwertyKeyboard) setLatinKeyboard(mCurKeyboard);

        // closing dismisses any key preview or popup keyboard left over from the previous view.
        mInputView.closing();
        // The current subtype is handed to the view for the space key.
        final InputMethodSubtype subtype = mInputMethodManager.getCurrentInputMethodSubtype();
        mInputView.setSubtypeOnSpaceKey(subtype);
    }

    /**
     * Each setting is checked on its own, so a key can click, vibrate, do both or do neither; the
     * vibration lasts 50 ms.
     */
    public void sound_vibrate() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (sessionManager.getSound()) {
            am.playSoundEffect(AudioManager.FX_KEY_CLICK, 5.5f);
        }

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (sessionManager.getVibration()) {
            v.vibrate(50);
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // Nothing to check while no text is composing.
        if (mComposing.length() <= 0) return;
        // The cursor must sit at the end of the composing span. Example: composing "abc" spans 10
        // to 13, so a cursor at 13 keeps it, while a tap at 5 commits the span as typed and
        // empties the buffer.
        if (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions are ignored unless onStartInput turned them on; a null array clears the
        // strip, and null entries are skipped.
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, false, false);
                return;
            }

            List<String> stringList = new ArrayList<String>();
            for (CompletionInfo ci : completions) {
                if (ci != null) stringList.add(ci.getText().toString());
            }
            setSuggestions(stringList, true, true);
        }
    }

    /**
     * Turns a hardware key into a character with the tracked meta state and passes it to onKey; it
     * returns false when there is no character or no connection, so onKeyDown falls back to the
     * default handling.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        // A dead key yields its accent with the combining flag; the flag is masked off so the bare
        // accent goes into mComposing.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        // Example: a dead acute goes into mComposing, then typing "e" makes getDeadChar return
        // "é", so the accent is removed and "é" goes on instead of "e".
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        // Goes through onKey, so hardware keys also get the click and vibration and the
        // transliteration tail.
        onKey(c, null);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only on its first press and only when the view handles it;
                // otherwise the default handling runs.
                return event.getRepeatCount() == 0 && mInputView != null && mInputView.handleBack();

            case KeyEvent.KEYCODE_ENTER:
                // Enter is left to the editor.
                return false;

            // Delete is handled here only while text is composing; otherwise the editor receives
            // the key.
            case KeyEvent.KEYCODE_DEL:
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            default:
                // Alt+Space types the word "android".
                if (keyCode == KeyEvent.KEYCODE_SPACE
                        && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // Other keys are turned into characters here only when prediction is on; otherwise
                // the default handling takes them.
                if (mPredictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (PROCESS_HARD_KEYS) {
            // Key releases update the held meta state only when prediction is on, matching the
            // press handling in onKeyDown.
            if (mPredictionOn) {
                mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,
                        keyCode, event);

                Toast.makeText(getApplicationContext(), "" + mMetaState, Toast.LENGTH_LONG).show();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits the composing text with the cursor after it, then empties the buffer; with nothing
     * composing it does nothing.
     */
    private void commitTyped(InputConnection inputConnection) {
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, 1);
            mComposing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Acts only while the view shows mQwertyKeyboard. getCursorCapsMode is nonzero where the
     * editor wants a capital, such as at the start of a sentence, and caps lock keeps shift on
     * regardless.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (attr != null
                && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            mInputView.setShifted(mCapsLock || caps != 0);
        }
    }

    private boolean isAlphabet(int code) {
        if (Character.isLetter(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a press and a release to the current connection, which must not be null.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * A newline becomes an Enter key event so the editor can act on it. A digit becomes its key
     * code: '7' gives 7 - '0' + KEYCODE_0, which is KEYCODE_7. Other codes are committed as one
     * char.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Branch order matters: the separator test runs first, so a separator code never reaches
     * handleCharacter; the numeric codes below select layouts, settings and emoji. After the
     * branches, the transliteration tail runs for every code except KEYCODE_CANCEL, which returns
     * early.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Feedback is given for every code, including ones from hardware keys.
        sound_vibrate();


        Log.d("TAG", "onKey: " + mComposing.length());

        // Committing the composing word first puts the separator after it in the editor.
        if (isWordSeparator(primaryCode)) {
            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
            // Shift changes key labels, so every key is redrawn.
            mInputView.invalidateAllKeys();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Returns at once so the transliteration tail does not read from a connection that is
            // closing.
            handleClose();
            return;
        } else if (primaryCode == DI_LatinKeyboardView.KEYCODE_OPTIONS) {
            // Options key: nothing to do here.
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                && mInputView != null) {
            Keyboard current = mInputView.getKeyboard();
            // Given the two choices above, newKb is never an Eng symbols layout, so mEngKeyboard
            // is always mEngSymbolsKeyboard, and that is never a Hindi layout, so mHindiKeyboard is
            // always mHindiSymbolsKeyboard. The mode change key therefore always ends on the
            // hindi_symbols layout, and the setKeyboard(newKb) call just before is replaced at
            // once.
            Keyboard newKb = ((current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) ? mQwertyKeyboard : mSymbolsKeyboard);
            mInputView.setKeyboard(newKb);
            if (newKb == mSymbolsKeyboard) {
                mSymbolsKeyboard.setShifted(false);
            }
            DI_LatinKeyboard mEngKeyboard = ((newKb == mEngSymbolsKeyboard || newKb == mEngSymbolsShiftedKeyboard) ? otherQwertyKeyboard : mEngSymbolsKeyboard);
            DI_LatinKeyboard mHindiKeyboard = ((mEngKeyboard == mHindiSymbolsKeyboard || mEngKeyboard == mHindiSymbolsShiftedKeyboard) ? mHindiQwertyKeyboard : mHindiSymbolsKeyboard);
            mInputView.setKeyboard(mHindiKeyboard);
            if (mHindiKeyboard == otherShiftKeyboard) {
                mHindiKeyboard.setShifted(true);
            }
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            Keyboard current = mInputView.getKeyboard();
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                setLatinKeyboard(mQwertyKeyboard);
            } else {
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
            }
        } else if (primaryCode == -2363) {
            // Appends a fixed string to mComposing, shows the buffer as composing text and commits
            // it at once with finishComposingText.
            mComposing.append("\u00c3\u00a0\u00c2\u00a4\u00c2\u00a4\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0");
            getCurrentInputConnection().setComposingText(mComposing, 1);
            getCurrentInputConnection().finishComposingText();
        } else if (primaryCode == 100000) {
            // The three mode keys save their choice through sessionManager, so the next
            // onCreateInputView opens the same layout; the other layout codes swap layouts only
            // for the current view.
            sessionManager.setSelectedKeyboard("ENGTOHIN");
            isEngToHindiKeyboard = true;
            mInputView.setKeyboard(mQwertyKeyboard);


        } else if (primaryCode == 200000) {


            mInputView.setKeyboard(mSymbolsKeyboard);
        } else if (primaryCode == 1000000) {
            mInputView.setKeyboard(mHindiSymbolsKeyboard);
        } else if (primaryCode == 300000) {
            mInputView.setKeyboard(mEngSymbolsKeyboard);
        } else if (primaryCode == 800000) {
            sessionManager.setSelectedKeyboard("ENGLISH");
            isEngToHindiKeyboard = false;

            mInputView.setKeyboard(mQwertyKeyboard);
        } else if (primaryCode == 700000) {
            mInputView.setKeyboard(mHindiQwertyKeyboard);
        } else if (primaryCode == 900000) {
            sessionManager.setSelectedKeyboard("HINDI");
            isEngToHindiKeyboard = false;
            mInputView.setKeyboard(mHindiQwertyKeyboard);
        } else if (primaryCode == 400000) {

            // A service context can start an activity only with FLAG_ACTIVITY_NEW_TASK; the static
            // flag is set first so the activity sees it at start.
            Intent intent = new Intent(getApplicationContext(), DI_MainActivity.class);
            DI_Utills.isFromKeyboardSetting = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (primaryCode == 500000) {
            // A new popup, anchored to the keyboard view, is made on every press; its listeners
            // commit the chosen emoji, send a delete key and dismiss it when the keyboard closes.
            popup = new DI_EmojiconsPopup(mInputView, this);
            popup.setSizeForSoftKeyboard();
            popup.showAtBottom();
            popup.setOnEmojiconClickedListener(new DI_EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(DI_Emojicon emojicon) {
                    if (emojicon == null) {
                        return;
                    }
                    getCurrentInputConnection().commitText(emojicon.getEmoji(), 1);
                }
            });

            popup.setOnEmojiconBackspaceClickedListener(new DI_EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    // Only a press event is sent, flagged as coming from a soft keyboard that
                    // keeps touch mode.
                    KeyEvent event = new KeyEvent(
                            0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    getCurrentInputConnection().sendKeyEvent(event);
                }
            });

            popup.setOnSoftKeyboardOpenCloseListener(new DI_EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int keyBoardHeight) {
                }

                @Override
                public void onKeyboardClose() {
                    // Reads the popup field when the callback fires, so it acts on the most
                    // recently created popup.
                    if (popup.isShowing())
                        popup.dismiss();
                }
            });


        } else {
            // Every code not matched above, including letters, goes to handleCharacter.
            handleCharacter(primaryCode, keyCodes);
        }


        if (!isEngToHindiKeyboard) {


            word = "";//reset the typed word while not in transliteration mode

            numberOfChracters = 1;//reset the typed character count while not in transliteration mode

        } else {

            // Only a space (32) ends a word here; other separators pass without transliteration.
            if (primaryCode == 32) {

                // Reads numberOfChracters characters before the cursor, with styles, and trims the
                // spaces. Example: after typing "ram" and a space, the count is 4 and the read
                // "ram " trims to "ram".
                String textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(numberOfChracters, 1).toString().trim();

                // Offline, the span before the cursor is replaced by its trimmed text and one space,
                // so the word stays as typed; a span of spaces alone becomes one space. Online, the
                // word is sent to the transliteration service, whose answer replaces it, and the
                // next word starts.
                if (!DI_Utills.isNetworkAvailable(getApplicationContext())) {

                    if (!textBeforeCursor.toLowerCase().equals("") && !textBeforeCursor.toLowerCase().equals(null)) {
                        // Deletes that same span and writes the trimmed text back with one space,
                        // so "ram " becomes "ram " again and the counters reset.
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                        getCurrentInputConnection().setComposingText(textBeforeCursor + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                        word = "";
                        numberOfChracters = 1;
                    } else {
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                        getCurrentInputConnection().setComposingText(" ", 1);
                        getCurrentInputConnection().finishComposingText();
                        word = "";
                        numberOfChracters = 1;
                    }


                } else {
                    // numberOfChracters is left as it is for the reply or error callback to use
                    // and reset; word starts over at once.
                    loadRequest(word);
                    word = "";
                }


            }
        }
    }

    @Override
    public void onText(CharSequence text) {
        // Commits text from a key that outputs a string, such as a popup key; without a connection
        // it does nothing.
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // The batch edit makes committing the composing word and the new text one change in the
        // editor.
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        // The shift state is recomputed for the new cursor position.
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * With completions off, the only candidate is the composing text itself. An empty buffer sends
     * nothing, so the strip keeps its last list.
     */
    private void updateCandidates() {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(mComposing.toString());
                setSuggestions(list, true, true);
            }
        }
    }


    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {
        // Shows the strip for a nonempty list, or while the extract view is shown; this method
        // does not hide it.
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        if (mCandidateView != null) {
            // The view receives the list even when it is null or empty.
            mCandidateView.setSuggestions(suggestions, completions, typedWordValid);
        }
    }

    /**
     * Example: composing "abc" becomes "ab" and stays composing; a single "a" is replaced by an
     * empty commit; with nothing composing, a delete key goes to the editor.
     */
    private void handleBackspace() {
        final int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateCandidates();
        } else if (length > 0) {
            mComposing.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Shift acts only on mQwertyKeyboard; on any other layout the key does nothing here.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        if (mQwertyKeyboard == currentKeyboard) {
            // Alphabet keyboard
            checkToggleCapsLock();
            // Caps lock forces shifted; otherwise the state flips.
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());

            mInputView.invalidateAllKeys();
        }
    }


    /**
     * Swaps the layout on the view and nothing more.
     */
    @SuppressLint("NewApi")
    private void setLatinKeyboard(DI_LatinKeyboard nextKeyboard) {
        mInputView.setKeyboard(nextKeyboard);
    }


    private void handleCharacter(int primaryCode, int[] keyCodes) {
        // The code is upper-cased only while the view is shown and shifted, and the upper-cased
        // code is what word records.
        if (isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        // With prediction on, the character joins the composing text and the candidates; otherwise
        // it is committed at once.
        if (mPredictionOn) {
            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());
            updateCandidates();
        } else {
            getCurrentInputConnection().commitText(
                    String.valueOf((char) primaryCode), 1);
        }
        // Each character adds one to the span that the space handling in onKey removes. word holds
        // the URL-encoded form of the characters typed, each encoded once as it is added.
        numberOfChracters++;
        // Example: "a" adds "a", while "&" adds "%26".
        word = word + URLEncoder.encode(String.valueOf((char) primaryCode));
    }

    private void handleClose() {
        // Composing text is committed before hiding, so it is kept in the editor.
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        mInputView.closing();
    }

    /**
     * From mcaps 0 with caps lock off and no other shift change, four presses give: shifted with
     * lock, unshifted, shifted without lock, then shifted with lock again, as handleShift turns
     * mCapsLock and the current state into the new one.
     */
    private void checkToggleCapsLock() {
        mCapsLock = !mCapsLock;
        if (mcaps == 0) {
            mcaps = 1;
        } else if (mcaps == 1) {
            mLastShiftTime = 0;
            mcaps = 2;
        } else if (mcaps == 2) {
            mCapsLock = !mCapsLock;
            mcaps = 0;
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * The code is cast to char and looked up as a single character in the separator string.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    public void pickDefaultCandidate() {
        // Picks the first entry, as swipeRight does when completions are on.
        pickSuggestionManually(0);
    }

    /**
     * With completions on and a valid index, the editor's completion is committed; otherwise,
     * whatever the index, the composing text is committed as typed.
     */
    public void pickSuggestionManually(int index) {
        if (mCompletionOn && mCompletions != null && index >= 0
                && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (mComposing.length() > 0) {

            commitTyped(getCurrentInputConnection());
        }
    }

    @Override
    public void swipeRight() {
        // Only fullscreen auto-complete fields take the first completion on a right swipe.
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        // A left swipe deletes like the backspace key.
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        // A downward swipe commits and hides like the close key.
        handleClose();
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Key previews are turned off on press for the listed codes (10 is newline, 32 is space), and
     * for other keys when getPopup is true; onRelease turns them back on under the same setting
     * except for delete and space.
     */
    @Override
    public void onPress(int primaryCode) {


        if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == 10 || primaryCode == 300000 || primaryCode == 400000 || primaryCode == 500000 || primaryCode == 700000 || primaryCode == 100000 || primaryCode == 32 || primaryCode == 200000 || primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE) {
            mInputView.setPreviewEnabled(false);
        } else {
            if (sessionManager.getPopup()) {
                mInputView.setPreviewEnabled(false);
            }
        }
        // Every press is reported to the view, whatever the preview setting.
        kv.pressEvent(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        if (sessionManager.getPopup()) {
            if (primaryCode != Keyboard.KEYCODE_DELETE
                    && primaryCode != 32) {
                mInputView.setPreviewEnabled(true);
            }
        }
    }

    /**
     * Sends the query as part of the request URL without encoding it here, so callers must pass
     * text that is already URL-encoded, such as word. The first call builds the RequestQueue that
     * later calls reuse. Volley delivers the listeners on the main thread, after the user may have
     * typed more.
     */
    public void loadRequest(String query) {
        Log.d("Inputttt", query);
        // The request queue is built on first use and kept for the service's life.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The service address is a setting; a run or a test points it at this machine.
        String url = pref.getString("transliterationUrl", "https://www.google.com/inputtools/request") + "?ime=transliteration_en_hi&text=" + query;
        Log.d("Requeste URL", url);
        // A POST whose text is in the URL query; the listeners run later on the main thread and
        // fetch the input connection then, so they act on whichever field is focused at that time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply is skipped, and the typed word stays.
                        if (!response.equals("")) {
                            Log.d("RRRRRRRRR", response);
                            try {
                                // Reads element 1, its element 0, then that element's element 1,
                                // and commits the first string there; a reply shaped [x, [[w, [c0,
                                // c1]]]] commits c0.
                                JSONArray resultTransiliterationObject = new JSONArray(response).getJSONArray(1).getJSONArray(0).getJSONArray(1);
                                Log.d("aaaaaaaaa", "" + resultTransiliterationObject.getString(0));
                                // Removes numberOfChracters characters before the cursor, then
                                // commits the result plus a trailing space. word was started
                                // over when it was sent.
                                getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                                getCurrentInputConnection().setComposingText(resultTransiliterationObject.getString(0) + " ", 1);
                                getCurrentInputConnection().finishComposingText();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Whatever the answer, the next word's span starts after this one.
                        numberOfChracters = 1;

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Volley", "onErrorResponse: " + error);
                // The word stays as typed, and the next word's span starts after it.
                numberOfChracters = 1;
            }
        });
        queue.add(stringRequest);
    }

}
