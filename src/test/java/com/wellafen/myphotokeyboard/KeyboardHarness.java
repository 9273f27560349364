package com.wellafen.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Test helper: the keyboard service that the manifest declares, bound to a text field in an
 * activity and shown, as the system does on a phone.
 */
public class KeyboardHarness {
    public final EditText field;
    public DI_KeyboardIME ime;

    public KeyboardHarness(int inputType) throws Exception {
        this(fieldIn(Robolectric.buildActivity(Activity.class).setup().get(), inputType));
    }

    /** The keyboard serves the focused field of a screen, as the system does. */
    public KeyboardHarness(EditText focused) throws Exception {
        field = focused;
        // A new process: the key preview popup is made anew.
        DI_Utills.pw = null;
        DI_Utills.tt = null;
        // The field's window has focus while the keyboard serves it; key events need that.
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        List<ResolveInfo> services = field.getContext().getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
        Class<?> imeClass = Class.forName(services.get(0).serviceInfo.name);
        ime = (DI_KeyboardIME) Robolectric.buildService(imeClass.asSubclass(DI_KeyboardIME.class)).create().get();
        Field window = InputMethodService.class.getDeclaredField("mWindow");
        window.setAccessible(true);
        Object softInputWindow = window.get(ime);
        Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(softInputWindow, new Binder());
        bind();
        ime.showWindow(true);
        idle();
    }

    /** A focused field alone in an activity; it takes a picked completion, as an auto-complete field does. */
    private static EditText fieldIn(Activity activity, int inputType) {
        EditText field = new EditText(activity) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                append(completion.getText());
            }
        };
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        return field;
    }

    /** Starts input on the field, as the system does when it gets focus. */
    public void bind() throws Exception {
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(ime, connection, editorInfo, false);
    }

    /** A key as the keyboard view reports it: pressed, typed, released. */
    public void key(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        ime.onRelease(code);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            key(c);
        }
    }

    public String text() {
        return field.getText().toString();
    }

    /** One frame of the keyboard view, as the phone draws it. */
    public static Bitmap draw() {
        Bitmap frame = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        DI_KeyboardIME.mInputView.draw(new Canvas(frame));
        return frame;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
