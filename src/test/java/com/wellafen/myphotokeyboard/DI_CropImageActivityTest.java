/*
 * Robolectric tests for the photo crop screen and the orientation helper, driven through static
 * fields on DI_Utills. cropAndSave writes an 800×800 blue PNG to the cache, sets the picked image
 * URI and the flags, starts the crop activity and clicks done. The tests then check which screen
 * comes next and the bitmap the crop leaves in DI_Utills. They also check that a keyboard started
 * afterwards draws that bitmap as its background.
 */
package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.InputType;

import com.wellafen.myphotokeyboard.themes.DI_CustomeThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DI_CropImageActivityTest {
    /**
     * Test application context; its cache directory holds the photos.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The photo is a solid blue, so any of its pixels can be checked by colour; JPEG is used only
     * where an EXIF orientation tag must be written.
     */
    private File photo(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private DI_CropImageActivity cropAndSave(boolean check) throws Exception {
        DI_Utills.selectedImageUri = Uri.fromFile(photo("photo.png", 800, 800, Bitmap.CompressFormat.PNG));
        DI_Utills.check = check;
        // Reset so the assertions afterwards see only what this crop set.
        DI_Utills.isCrop = false;
        DI_CropImageActivity crop = Robolectric.buildActivity(DI_CropImageActivity.class).setup().get();
        crop.findViewById(R.id.btn_done).performClick();
        return crop;
    }

    /** A background picked earlier gives way to the photo. */
    @Test
    public void croppedPhotoBecomesTheKeyboardBackgroundAndLeadsToTheThemeScreen() throws Exception {
        // Uses the same preference file and key the app's screens use, so the test starts from a
        // background chosen before the photo.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("isBg", true).commit();
        DI_CropImageActivity crop = cropAndSave(true);
        // The square 800×800 photo comes out at a 3:2 width-to-height ratio, within 0.02.
        assertEquals(1.5, DI_Utills.bmp.getWidth() / (double) DI_Utills.bmp.getHeight(), 0.02);
        assertEquals(DI_CustomeThemeActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DI_Utills.isCrop);

        // The keyboard is created only after the crop, so its background comes from what the crop
        // left.
        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        KeyboardHarness.draw();
        Bitmap background = ((BitmapDrawable) DI_KeyboardIME.mInputView.getBackground()).getBitmap();
        // sameAs compares size, config and every pixel.
        assertTrue(background.sameAs(DI_Utills.bmp));
        // The photo shows between the key faces: at the edge where q's face ends and w's begins.
        List<Keyboard.Key> keys = DI_KeyboardIME.mInputView.getKeyboard().getKeys();
        // The first two keys of the layout, q and w.
        Keyboard.Key q = keys.get(0), w = keys.get(1);
        assertEquals(Color.BLUE, KeyboardHarness.draw().getPixel(w.x + 10, q.y + q.height / 2 + 10));
    }

    @Test
    public void cropWithoutTheThemeStepReturnsToItsCaller() throws Exception {
        DI_CropImageActivity crop = cropAndSave(false);
        // With check false the screen finishes with RESULT_OK instead of opening the theme screen,
        // and isCrop stays false as reset.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertFalse(DI_Utills.isCrop);
    }

    @Test
    public void unreadablePhotoClosesTheCropScreen() throws Exception {
        // The file is never written, so opening this URI fails.
        DI_Utills.selectedImageUri = Uri.fromFile(new File(app.getCacheDir(), "missing.png"));
        assertTrue(Robolectric.buildActivity(DI_CropImageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void photoIsTurnedUprightByItsExifOrientation() throws Exception {
        File file = photo("turned.jpg", 300, 200, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // ROTATE_90 means the stored 300×200 picture must be turned a quarter turn to stand
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = DI_AdjustBitmap.getCorrectlyOrientedImage(app, Uri.fromFile(file), 150);
        // Once turned, the picture is 200×300; the helper scales it so its longer side is the 150
        // passed in, giving 100×150.
        assertEquals(100, upright.getWidth());
        assertEquals(150, upright.getHeight());
    }
}
