/*
 * Builds a column of buttons in code. Five of them open one screen each through addButton, and the
 * photo button asks any app for an image with ACTION_GET_CONTENT. After setting the layout, the
 * activity compares this keyboard's component name with the system's default input method and
 * starts DI_EnableKeyboardActivity for a result if they differ. A picked photo's Uri goes into
 * DI_Utills.selectedImageUri before the crop screen opens. The Intent to the crop screen carries
 * no data, so the Uri passes only through that static field.
 */
package com.wellafen.myphotokeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellafen.myphotokeyboard.themes.DI_BWThemeActivity;
import com.wellafen.myphotokeyboard.themes.DI_ChooseKeyActivity;
import com.wellafen.myphotokeyboard.themes.DI_CustomeThemeActivity;

/**
 * The launcher: one button per screen, and one that takes a photo from the gallery to the crop
 * screen. Until this keyboard is the chosen one, it first opens DI_EnableKeyboardActivity.
 */
public class DI_MainActivity extends Activity {
    /**
     * The request codes tell the two results apart in onActivityResult.
     */
    static final int REQUEST_ENABLE = 1;
    static final int REQUEST_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Black and white themes", DI_BWThemeActivity.class);
        addButton(layout, "Key backgrounds and colours", DI_ChooseKeyActivity.class);
        addButton(layout, "Fonts", DI_FontActivity.class);
        addButton(layout, "Keyboard backgrounds", DI_CustomeThemeActivity.class);
        addButton(layout, "Languages and sound", DI_ImePreferences.class);
        Button photo = new Button(this);
        photo.setText("Photo background");
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker returns the chosen image as a Uri in the result Intent's data.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
            }
        });
        layout.addView(photo);
        setContentView(layout);

        // The system keeps the chosen keyboard's id, which is always an enabled one.
        if (!new ComponentName(this, DI_KeyboardIME.class).flattenToShortString().equals(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
            // This check runs on every onCreate, including recreation after rotation, so the
            // enable screen opens each time while another keyboard is the default.
            startActivityForResult(new Intent(this, DI_EnableKeyboardActivity.class), REQUEST_ENABLE);
        }
    }

    private void addButton(LinearLayout layout, String word, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(word);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DI_MainActivity.this, screen));
            }
        });
        layout.addView(button);
    }

    /**
     * A picked photo goes to the crop screen, which then leads on to DI_CustomeThemeActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so nothing is stored and the
        // crop screen stays closed.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            DI_Utills.selectedImageUri = data.getData();
            DI_Utills.check = true;
            startActivity(new Intent(this, DI_CropImageActivity.class));
        }
    }
}
