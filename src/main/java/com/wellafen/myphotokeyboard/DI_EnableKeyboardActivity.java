/*
 * Guides the user through enabling and then selecting this app's keyboard. On start it requests
 * storage and camera permissions and styles the two buttons from the current keyboard state. The
 * enable button opens the system input method settings and schedules a
 * DI_InputMethodChangedReceiver on the shared DI_Utills.timer every 500 ms, which brings the app
 * back once the keyboard is enabled. The switch button shows the system keyboard picker. Each
 * focus change re-checks both states, cancels the poller once the keyboard is enabled, and
 * finishes with RESULT_OK when it is also the default.
 */
package com.wellafen.myphotokeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class DI_EnableKeyboardActivity extends Activity {
    ImageButton enblkbd, swtchkbd;

    boolean isKbdEnable;
    boolean isKbdSet;

    DI_InputMethodChangedReceiver imChange;
    ImageView imgLogo;

    /**
     * Requested together under request code 1 whenever any of the three is missing.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.di_activity_enable_keyboard);

        if (!hasPermissions(DI_EnableKeyboardActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(DI_EnableKeyboardActivity.this, PERMISSIONS, 1);
        }

        // Created without being scheduled, so focus changes have an object to cancel before the
        // enable button schedules a fresh one.
        this.imChange = new DI_InputMethodChangedReceiver(this.getApplicationContext(), true);

        enblkbd = (ImageButton) findViewById(R.id.enblkbd);
        swtchkbd = (ImageButton) findViewById(R.id.swtchkbd);

        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        isKbdEnable = KbdIsEnable();
        isKbdSet = KbdIsSet();

        if (isKbdEnable == true) {
            swtchkbd.setBackgroundResource(R.drawable.switch_unpresed);
            enblkbd.setBackgroundResource(R.drawable.enable_presed);

        } else {
            swtchkbd.setBackgroundResource(R.drawable.switch_unpresed);
            enblkbd.setClickable(false);
            enblkbd.setBackgroundResource(R.drawable.enable_unpresed);
            swtchkbd.setClickable(false);
        }

        enblkbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 7);

                // DI_Utills.timer must already exist before the first click, because purge() is
                // called on it before it is replaced.
                DI_Utills.timer.purge();
                DI_Utills.timer = null;
                DI_Utills.timer = new Timer();
                // Cancels any earlier poller so only the newly scheduled one runs, first after 500
                // ms and then every 500 ms.
                if (imChange != null) {
                    imChange.cancel();
                }
                imChange=null;
                imChange = new DI_InputMethodChangedReceiver(getApplicationContext(), true);
                DI_Utills.timer.scheduleAtFixedRate(imChange, 500, 500);
            }
        });

        swtchkbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    // Opens the system dialog where the user picks the default keyboard.
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(DI_EnableKeyboardActivity.this, "Error", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        setLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isKbdEnable = KbdIsEnable();
        if (isKbdEnable) {
            try {
                if (imChange != null) {
                    imChange.cancel();
                }
            } catch (Exception e) {
            }
        }
        isKbdSet = KbdIsSet();

        if (!isKbdEnable) {
            // Before the keyboard is enabled, only the enable button stays active. Once it is
            // enabled but not yet default, the enable button is disabled and the switch button is
            // enabled.
            enblkbd.setEnabled(!isKbdEnable);

        } else {

            if (!isKbdSet) {
                enblkbd.setEnabled(!isKbdEnable);
                swtchkbd.setEnabled(!isKbdSet);
            } else {
                setResult(RESULT_OK);
                finish();
                super.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Matches by substring: the app counts as enabled when its package name appears anywhere in
     * the text of the enabled input method list.
     */
    private boolean KbdIsEnable() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = mgr.getEnabledInputMethodList();
        String str = list.toString();
        if (str.contains(getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * DEFAULT_INPUT_METHOD holds a flattened "package/class" component; it must equal the
     * DI_KeyboardIME component, and an unparsable value (null component) gives false.
     */
    private boolean KbdIsSet() {
        String defaultInputMethod = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultInputMethodComponent = ComponentName.unflattenFromString(defaultInputMethod);
        ComponentName thisInputMethodComponent = new ComponentName(getApplicationContext(), DI_KeyboardIME.class);
        if (thisInputMethodComponent.equals(defaultInputMethodComponent)) {
            return true;
        }
        return false;
    }

    /**
     * Sizes are fractions of a 1080x1920 reference screen: logo 691x647, buttons 902x200. The 40
     * px top margin is a raw pixel value and is not scaled.
     */
    void setLayout() {
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels * 691 / 1080),
                        ((getResources().getDisplayMetrics().heightPixels * 647) / 1920));
        param.gravity = Gravity.CENTER;
        imgLogo.setLayoutParams(param);

        param =
                new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 902) / 1080,
                        (getResources().getDisplayMetrics().heightPixels * 200) / 1920);
        param.gravity = Gravity.CENTER;
        enblkbd.setLayoutParams(param);

        param =
                new LinearLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels * 902) / 1080,
                        (getResources().getDisplayMetrics().heightPixels * 200) / 1920
                );
        param.gravity = Gravity.CENTER;
        param.topMargin = 40;
        swtchkbd.setLayoutParams(param);
    }
    /**
     * Returns true when context or permissions is null, below API 15, or for an empty list.
     * Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
