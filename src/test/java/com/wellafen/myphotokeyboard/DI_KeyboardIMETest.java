/*
 * Robolectric tests for the keyboard service, each built through KeyboardHarness. The harness
 * binds a new service to an EditText and feeds it key codes the way the keyboard view reports
 * them. The tests check the text that reaches the field, whether a word is still composing, and
 * which layout is shown, which they read from the first key's label. They also cover the emoji
 * popup, the candidate strip, the key preview, the sound and vibration settings, and the enter key
 * label. Finally they cover transliteration against a local stub server started as a separate Java
 * process.
 */
package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DI_KeyboardIMETest {

    /**
     * The first key's label tells the layouts apart, for example "q" for letters and "1" for the
     * symbols layout.
     */
    private static String firstKey() {
        return DI_KeyboardIME.mInputView.getKeyboard().getKeys().get(0).label.toString();
    }

    private static boolean composing(KeyboardHarness kb) {
        // getComposingSpanStart returns -1 when the text has no composing span, so this is true
        // only while a word is being composed.
        return BaseInputConnection.getComposingSpanStart(kb.field.getText()) >= 0;
    }

    @Test
    public void typesIntoTheFieldAndDeletes() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("hi");
        assertEquals("hi", kb.text());
        // -5 is Keyboard.KEYCODE_DELETE.
        kb.key(-5);
        assertEquals("h", kb.text());
    }

    /** The first shift press locks the caps, the second frees them, the third shifts one letter. */
    @Test
    public void shiftCyclesThroughCapsLockOffAndOneLetter() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // -1 is Keyboard.KEYCODE_SHIFT; traced, "ab" comes out as "AB", "c" stays lower case, and
        // only the "d" after the third press is upper case, giving "ABcDe".
        kb.key(-1);
        kb.type("ab");
        kb.key(-1);
        kb.type("c");
        kb.key(-1);
        kb.type("de");
        assertEquals("ABcDe", kb.text());
    }

    @Test
    public void spaceEnterAndHideFinishTheWord() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The space inside "a b" finishes the word "a"; code 10 is a newline, which the multi-line
        // field keeps as text.
        kb.type("a b");
        kb.key(10);
        // Runs the messages posted to the main looper before the next word is typed.
        KeyboardHarness.idle();
        kb.type("c");
        assertTrue(composing(kb));
        // -3 is Keyboard.KEYCODE_CANCEL; "c" stays in the field, but it is no longer composing
        // afterwards.
        kb.key(-3);
        assertEquals("a b\nc", kb.text());
        assertFalse(composing(kb));
    }

    @Test
    public void textFieldComposesAndPasswordFieldCommits() throws Exception {
        KeyboardHarness text = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        text.type("ab");
        assertTrue(composing(text));
        // With the password variation, typed letters are committed at once instead of composed.
        KeyboardHarness password = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.type("ab");
        assertEquals("ab", password.text());
        assertFalse(composing(password));
    }

    @Test
    public void numberFieldOpensTheSymbolsLayout() throws Exception {
        new KeyboardHarness(InputType.TYPE_CLASS_NUMBER);
        // A number field starts on the layout whose first key is "1".
        assertEquals("1", firstKey());
    }

    @Test
    public void hardwareKeysComposeAndDeleteWhileComposing() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Hardware keys go through onKeyDown, not through onKey as the on-screen keys do.
        kb.ime.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        kb.ime.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        assertEquals("ab", kb.text());
        kb.ime.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("a", kb.text());
    }

    @Test
    public void layoutKeysShowTheirLayoutsAndTheLanguageIsKept() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Layout key codes paired by index with the first key each layout shows; after 900000 the
        // layout starts with "ौ".
        int[] codes = {200000, 300000, 1000000, 700000, 800000, 900000};
        String[] firstKeys = {"1", "~", "१", "ौ", "q", "ौ"};
        for (int i = 0; i < codes.length; i++) {
            kb.key(codes[i]);
            assertEquals(firstKeys[i], firstKey());
        }
        // A second service, started afresh, still shows the last chosen layout, so the choice is
        // stored rather than held only in the first service.
        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        assertEquals("ौ", firstKey());
    }

    @Test
    public void emojiPopupTypesAndDeletesAnEmoji() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // 500000 is the emoji key.
        kb.key(500000);
        assertTrue(kb.ime.popup.isShowing());
        ViewGroup content = (ViewGroup) kb.ime.popup.getContentView();
        ((GridView) content.getChildAt(1)).performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", kb.text());
        // Child 0 is the popup's delete button.
        content.getChildAt(0).performClick();
        // The looper is run before the check, so any work the delete posted is done.
        KeyboardHarness.idle();
        assertEquals("", kb.text());
        // Starting input again closes the popup.
        kb.ime.onStartInputView(kb.ime.getCurrentInputEditorInfo(), false);
        assertFalse(kb.ime.popup.isShowing());
    }

    @Test
    public void appKeyOpensTheLauncher() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // 400000 is the app key; the main activity is started from a service, which is why the
        // NEW_TASK flag is checked.
        kb.key(400000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DI_MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Editors send completions only in fullscreen mode, which a landscape screen gives. */
    @Test
    @Config(qualifiers = "land")
    public void completionsShowAndAPickedOneIsCommitted() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        kb.bind();
        kb.ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "hello")});
        KeyboardHarness.idle();
        View candidates = find(kb.ime.getWindow().getWindow().getDecorView(), DI_CandidateView.class);
        assertTrue(candidates.isShown());
        // ACTION_UP at (1, 1), the strip's top-left corner, picks the first and only suggestion;
        // the arguments are downTime, eventTime, action, x, y and metaState.
        candidates.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("hello", kb.text());
    }

    @Test
    public void theTypedWordShowsOnTheStripAndATapCommitsIt() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("ab");
        View candidates = find(kb.ime.getWindow().getWindow().getDecorView(), DI_CandidateView.class);
        StringBuilder drawn = new StringBuilder();
        // This canvas records every string drawn instead of painting it, so the strip's text can
        // be read directly; the 480×80 bitmap is only a drawing target.
        candidates.draw(new Canvas(Bitmap.createBitmap(480, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // Only the typed word is drawn, so no other suggestion is shown for "ab".
        assertEquals("ab", drawn.toString());
        candidates.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("ab", kb.text());
        // A tap commits the composing word as typed, and composing ends.
        assertFalse(composing(kb));
    }

    private static View find(View view, Class<?> type) {
        // Depth-first search that checks a view before its children and returns the first match of
        // the type, or null if there is none.
        if (type.isInstance(view)) {
            return view;
        }
        // The condition also ends the loop at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void letterShowsItsPreviewAndSoundAndVibrationFollowTheSettings() throws Exception {
        // A one-element array, so the anonymous AudioManager can count its calls.
        int[] clicks = {0};
        android.app.Application app = RuntimeEnvironment.getApplication();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.AUDIO_SERVICE,
                new AudioManager(app) {
                    @Override
                    public void playSoundEffect(int effectType, float volume) {
                        clicks[0]++;
                    }
                });
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        KeyboardHarness.draw();
        // onPress alone shows the preview popup held in DI_Utills, with the pressed key's letter.
        kb.ime.onPress('q');
        assertTrue(DI_Utills.pw.isShowing());
        assertEquals("q", DI_Utills.tt.getText().toString());
        kb.key('q');
        // With default settings, one q gives one click and no vibration.
        assertEquals(1, clicks[0]);
        assertFalse(shadowOf(vibrator).isVibrating());

        DI_ImePreferences settings = Robolectric.buildActivity(DI_ImePreferences.class).setup().get();
        DI_ImePreferences.Settings screen = (DI_ImePreferences.Settings) settings.getFragmentManager().getFragments().get(0);
        ((SwitchPreference) screen.findPreference("sound")).setChecked(false);
        ((SwitchPreference) screen.findPreference("vibrate")).setChecked(true);
        // With sound switched off and vibration on in the settings screen, another q adds no click
        // and vibrates for 50 ms.
        kb.key('q');
        assertEquals(1, clicks[0]);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void enterKeyNamesTheEditorsAction() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // setImeOptions changes only what the next EditorInfo carries, hence bind() again.
        kb.field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        kb.bind();
        assertEquals("Search", enterKey().label);
        kb.field.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        kb.bind();
        // With IME_FLAG_NO_ENTER_ACTION set, the label falls back to the plain return arrow.
        assertEquals("↵", enterKey().label);
    }

    private static android.inputmethodservice.Keyboard.Key enterKey() {
        for (android.inputmethodservice.Keyboard.Key key : DI_KeyboardIME.mInputView.getKeyboard().getKeys()) {
            // Code 10, a newline, is the enter key's code.
            if (key.codes[0] == 10) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void movingTheCursorAwayFinishesTheWord() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("ab");
        // Arguments are old selection, new selection and candidate range: the cursor is reported
        // moving from 2 to 0, away from the composing word at 0–2. Only the service is told about
        // this move; the field's cursor stays at 2, so the next letter goes after "ab".
        kb.ime.onUpdateSelection(2, 2, 0, 0, 0, 2);
        assertFalse(composing(kb));
        kb.type("c");
        assertEquals("abc", kb.text());
    }

    /** The text after the cursor stays; a failed answer leaves its word as typed. */
    @Test
    public void englishToHindiReplacesTheWordWithTheServiceAnswer() throws Exception {
        // Runs the stub's single source file in a new JVM from the same Java home; its output and
        // error streams are merged so one reader sees both.
        Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/TransliterationStub.java", "0").redirectErrorStream(true).start();
        try {
            // The stub's first output line is split on spaces, and its second word is taken as the
            // port.
            String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().split(" ")[1];
            KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
            kb.field.setText("!");
            // The cursor is put before "!", so there is text after the cursor that each
            // replacement must keep.
            kb.field.setSelection(0);
            kb.ime.pref.edit().putString("transliterationUrl", "http://localhost:" + port + "/request").commit();
            // 100000 switches English to Hindi on.
            kb.key(100000);
            kb.type("namaste ");
            // "namaste" and its space are replaced by the service's answer, and " !" stays after
            // them.
            awaitText(kb, "नमस्ते !");
            kb.ime.pref.edit().putString("transliterationUrl", "http://localhost:" + port + "/none").commit();
            // The "/none" path gives no answer, so "ab" is expected to stay as typed.
            kb.type("ab ");
            await(() -> kb.ime.numberOfChracters == 1);
            kb.ime.pref.edit().putString("transliterationUrl", "http://localhost:" + port + "/request").commit();
            kb.type("bharat@1 ");
            awaitText(kb, "नमस्ते ab भरत@1 !");
        } finally {
            stub.destroy();
        }
    }

    /** Volley answers on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, after which it returns without failing; awaitText
        // asserts after it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Lets any answer posted to the main looper during the sleep run.
            KeyboardHarness.idle();
        }
    }

    private static void awaitText(KeyboardHarness kb, String expected) throws InterruptedException {
        await(() -> kb.text().equals(expected));
        assertEquals(expected, kb.text());
    }

    @Test
    public void englishToHindiOfflineKeepsTheTypedWordAndTheTextAfterIt() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // With no active network, typed words are not sent for transliteration.
        shadowOf((ConnectivityManager) kb.ime.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        kb.field.setText("!");
        kb.field.setSelection(0);
        kb.key(100000);
        kb.type("namaste ");
        assertEquals("namaste !", kb.text());
        // A second space is simply inserted before "!".
        kb.key(' ');
        assertEquals("namaste  !", kb.text());
    }
}
