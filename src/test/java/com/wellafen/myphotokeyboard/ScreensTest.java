/*
 * Robolectric tests for the app's screens, from the launcher and the enable screen to the theme,
 * font and key pickers. They check which activity each step starts. They also check that each
 * choice stored in the "MyPref" preferences shows up in a keyboard started afterwards through
 * KeyboardHarness. Keyboard state is faked by writing the default input method to secure settings
 * and by setting the input method manager's enabled list. Before each test another keyboard is
 * chosen and this one is not enabled.
 */
package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.wellafen.myphotokeyboard.themes.DI_BWThemeActivity;
import com.wellafen.myphotokeyboard.themes.DI_ChooseKeyActivity;
import com.wellafen.myphotokeyboard.themes.DI_CustomeThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The package/.Class short form of the component name, used both as the default input method
     * value and as the extra given to the subtype settings.
     */
    private static final String THIS_KEYBOARD = "com.wellafen.myphotokeyboard/.DI_KeyboardIME";
    private final Context app = RuntimeEnvironment.getApplication();

    /** A phone always has a chosen keyboard; a new user's is another one. */
    @Before
    public void chooseAnotherKeyboard() {
        chooseKeyboard("com.android.inputmethod.latin/.LatinIME", false);
    }

    /**
     * id becomes the default input method; thisOneEnabled decides whether the enabled list holds
     * only this keyboard or is empty.
     */
    private void chooseKeyboard(String id, boolean thisOneEnabled) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                thisOneEnabled ? Collections.singletonList(new InputMethodInfo(app.getPackageName(),
                        DI_KeyboardIME.class.getName(), "keyboard", DI_ImePreferences.class.getName()))
                        : Collections.<InputMethodInfo>emptyList());
    }

    private Intent nextStarted() {
        // Each call takes the next activity started from the application context, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private SharedPreferences myPref() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherSendsANewUserToEnableTheKeyboard() {
        DI_MainActivity main = Robolectric.buildActivity(DI_MainActivity.class).setup().get();
        // A new user's launcher starts the enable screen for a result.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DI_EnableKeyboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherOfTheChosenKeyboardOpensEachScreenAndThePhotoCrop() {
        chooseKeyboard(THIS_KEYBOARD, true);
        DI_MainActivity main = Robolectric.buildActivity(DI_MainActivity.class).setup().get();
        // With this keyboard enabled and chosen, the launcher starts nothing by itself.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The buttons are the children of the content root, in the order of the screens below; the
        // button after the fifth screen picks a photo.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] screens = {DI_BWThemeActivity.class, DI_ChooseKeyActivity.class, DI_FontActivity.class,
                DI_CustomeThemeActivity.class, DI_ImePreferences.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        buttons.getChildAt(screens.length).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // Feeds the picker's result back as if the gallery had returned the photo; the launcher
        // then opens the crop screen, stores the URI and sets check.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(DI_CropImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo, DI_Utills.selectedImageUri);
        assertTrue(DI_Utills.check);
    }

    @Test
    public void enableScreenOpensInputSettingsWithThePollerAndFinishesOnceChosen() {
        DI_EnableKeyboardActivity enable = Robolectric.buildActivity(DI_EnableKeyboardActivity.class).setup().get();
        enable.findViewById(R.id.enblkbd).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable).getNextStartedActivityForResult().intent.getAction());
        // cancel() is true only for a task that was scheduled and had not been cancelled
        assertTrue(enable.imChange.cancel());
        enable.findViewById(R.id.swtchkbd).performClick();
        // The switch button shows no toast here.
        assertNull(ShadowToast.getLatestToast());

        chooseKeyboard(THIS_KEYBOARD, true);
        // A regained window focus makes the screen check again; with this keyboard enabled and
        // chosen it finishes with RESULT_OK.
        enable.onWindowFocusChanged(true);
        assertTrue(enable.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enable).getResultCode());
    }

    @Test
    public void enableScreenWaitsWhileTheKeyboardIsEnabledButNotChosen() {
        DI_EnableKeyboardActivity enable = Robolectric.buildActivity(DI_EnableKeyboardActivity.class).setup().get();
        // Enabled but another keyboard is chosen: the screen stays open, the enable button is
        // disabled and the switch button enabled.
        chooseKeyboard("com.android.inputmethod.latin/.LatinIME", true);
        enable.onWindowFocusChanged(true);
        assertFalse(enable.isFinishing());
        assertFalse(enable.findViewById(R.id.enblkbd).isEnabled());
        assertTrue(enable.findViewById(R.id.swtchkbd).isEnabled());
    }

    private void foreground(String processName) {
        // Only processName is set; this becomes the single running process the activity manager
        // reports.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = processName;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** A phone lists the app's own task too. */
    @Test
    public void pollerOpensTheAppFromSettingsOnceTheKeyboardIsEnabled() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The app's own task has the enable screen on top.
        task.topActivity = new ComponentName(app, DI_EnableKeyboardActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        DI_InputMethodChangedReceiver poller = new DI_InputMethodChangedReceiver(app, true);
        foreground("com.android.settings");
        poller.run();
        // Settings in front but this keyboard not enabled: nothing starts.
        assertNull(nextStarted());
        chooseKeyboard("com.android.inputmethod.latin/.LatinIME", true);
        foreground("com.android.launcher");
        poller.run();
        // Enabled, but the launcher is in front: nothing starts.
        assertNull(nextStarted());
        foreground("com.android.settings");
        poller.run();
        // Enabled with settings in front: the main activity starts, in a new task since the poller
        // holds the application context.
        Intent main = nextStarted();
        assertEquals(DI_MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void languageEntryOpensTheSystemSubtypeSettings() {
        DI_ImePreferences settings = Robolectric.buildActivity(DI_ImePreferences.class).setup().get();
        DI_ImePreferences.Settings screen = (DI_ImePreferences.Settings) settings.getFragmentManager().getFragments().get(0);
        // Preference 0 of the screen is the language category, and the category's preference 0 is
        // the language entry.
        PreferenceCategory category = (PreferenceCategory) screen.getPreferenceScreen().getPreference(0);
        assertEquals(app.getString(R.string.language_selection_title), category.getTitle());
        Preference languages = category.getPreference(0);
        assertEquals(app.getString(R.string.select_language), languages.getTitle());
        languages.performClick(screen.getPreferenceScreen());
        Intent subtypes = nextStarted();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, subtypes.getAction());
        // The extra names this keyboard in the same short form.
        assertEquals(THIS_KEYBOARD, subtypes.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }

    @Test
    public void pickedFontIsStoredAndDrawsTheKeyLabels() throws Exception {
        DI_FontActivity fonts = Robolectric.buildActivity(DI_FontActivity.class).setup().get();
        ListView list = fonts.findViewById(R.id.lvFontStyle);
        // Clicking the view of row 3 stores 3 as CurrentFontStyle.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals(3, myPref().getInt("CurrentFontStyle", 0));

        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        KeyboardHarness.draw();
        Typeface drawn = DI_KeyboardIME.mInputView.fontstyle;
        // The drawn typeface is compared by family name with entry 3 of fontFromAsset.
        assertEquals(DI_Utills.fontFromAsset[3], ((ShadowLegacyTypeface) Shadow.extract(drawn)).getFontDescription().getFamilyName());
    }

    @Test
    public void pickedKeyBackgroundAndFontColourReachTheKeyboard() throws Exception {
        DI_ChooseKeyActivity choose = Robolectric.buildActivity(DI_ChooseKeyActivity.class).setup().get();
        // The keyboard serves the chooser's focused field, so it is running while the choices are
        // made.
        new KeyboardHarness((EditText) choose.getWindow().getDecorView().findFocus());
        // Key background item 4 is expected to be stored as OnlyKeyPos, and colour item 5 as
        // fontColor.
        DI_ChooseKeyActivity.gvkeyBg.performItemClick(null, 4, 4);
        ((DI_HorizontalListView1) choose.findViewById(R.id.colorhorilist)).performItemClick(null, 5, 5);
        assertEquals(4, myPref().getInt("OnlyKeyPos", 0));
        assertEquals(5, myPref().getInt("fontColor", 0));

        KeyboardHarness.draw();
        DI_LatinKeyboardView view = DI_KeyboardIME.mInputView;
        // Position 4 is drawn with the drawable numbered 05, one above the zero-based position.
        assertEquals(R.drawable.only_key_unpresed_05, shadowOf(view.npdkey_presed).getCreatedFromResId());
        // The label paint takes entry 5 of the chooser's colour table.
        assertEquals(DI_ChooseKeyActivity.dialogColors[5], DI_LatinKeyboardView.paint.getColor());
    }

    @Test
    public void pickedBackgroundBecomesTheKeyboardBackground() throws Exception {
        DI_CustomeThemeActivity theme = Robolectric.buildActivity(DI_CustomeThemeActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) theme.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) layout.getChildAt(0)).setCurrentItem(4);
        layout.getChildAt(1).performClick();
        assertTrue(theme.isFinishing());

        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        KeyboardHarness.draw();
        // The keyboard background comes from the resource of the page shown when the choice was
        // clicked.
        assertEquals(R.drawable.bg5, shadowOf(DI_KeyboardIME.mInputView.getBackground()).getCreatedFromResId());
    }

    /**
     * Starts the black-and-white theme screen and moves its pager to the given page.
     */
    private ActivityController<DI_BWThemeActivity> blackAndWhite(int page) {
        ActivityController<DI_BWThemeActivity> screen = Robolectric.buildActivity(DI_BWThemeActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(page);
        return screen;
    }

    @Test
    public void selectedBlackAndWhiteThemeReachesTheKeyboard() throws Exception {
        ActivityController<DI_BWThemeActivity> screen = blackAndWhite(2);
        screen.get().findViewById(R.id.btnSelect).performClick();
        // The screen is closed before the keyboard starts, so the keyboard reads a choice that is
        // already stored.
        screen.pause().stop().destroy();

        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        DI_LatinKeyboardView view = DI_KeyboardIME.mInputView;
        // Page 2 selects entry 2 of both key arrays and the background drawable numbered 3.
        assertEquals(DI_ThemeBWArrays.BW_Presed[2], shadowOf(view.npdkey_presed).getCreatedFromResId());
        assertEquals(DI_ThemeBWArrays.BW_Unpresed[2], shadowOf(view.npdkey_unpress).getCreatedFromResId());
        assertEquals(R.drawable.bw_keyboard_bg_3, shadowOf(view.getBackground()).getCreatedFromResId());
        KeyboardHarness.draw();
        // This theme draws the key labels in white.
        assertEquals(Color.WHITE, DI_LatinKeyboardView.paint.getColor());
    }

    /** Slides go on every 3 s from the page after the one last shown; a closed visit's slides stop. */
    @Test
    public void blackAndWhiteScreenSavesThePageItShowsAndSlidesAgainOnTheNextVisit() throws Exception {
        ActivityController<DI_BWThemeActivity> first = blackAndWhite(2);
        first.get().findViewById(R.id.btnSelect).performClick();
        first.pause().stop().destroy();
        ActivityController<DI_BWThemeActivity> second = blackAndWhite(0);
        second.get().findViewById(R.id.btnSelect).performClick();
        // Selecting page 0 replaces the 2 stored first, so BWPos is 0.
        assertEquals(0, myPref().getInt("BWPos", -1));
        second.pause().stop().destroy();

        long opened = System.currentTimeMillis();
        ActivityController<DI_BWThemeActivity> third = blackAndWhite(0);
        // Sleeps until 7.5 s after opening: room for two 3-second slides but not a third.
        Thread.sleep(opened + 7500 - System.currentTimeMillis());
        // Runs any slide work posted to the main looper during the sleep.
        KeyboardHarness.idle();
        assertEquals(4, ((ViewPager) third.get().findViewById(R.id.pager)).getCurrentItem());
        third.pause().stop().destroy();
    }
}
