/*
 * Lets the user crop a chosen picture to a fixed 3:2 frame and saves the result as the custom
 * keyboard picture. onCreate loads the bitmap from DI_Utills.selectedImageUri, or from a temp.jpg
 * file when no URI is set, corrects its orientation and scales it so its longer side is 1800 px.
 * The save button crops from the shared static selected_img, puts the result in DI_Utills.bmp and
 * in the "MyPref" preferences as a Base64 PNG. It then either opens DI_CustomeThemeActivity or
 * returns RESULT_OK, depending on DI_Utills.check.
 */
package com.wellafen.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellafen.myphotokeyboard.themes.DI_CustomeThemeActivity;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class DI_CropImageActivity extends Activity {
    /**
     * Reassigned in every onCreate; the save handler reads it through the class, so it always
     * refers to the crop view of the most recently created instance.
     */
    public static CropImageView selected_img;
    public static float angle;

    public static boolean check = false;
    ImageView btn_back1;
    Uri selectedImageUri;
    public static Bitmap source;
    public static Bitmap source1;
    public static Bitmap cropped;
    Bitmap bmp;
    Bitmap bmp1;
    ImageView btnBack, btn_save;
    private File mFileTemp;
    int screenHeight;
    int screenWidth;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop frame and button sizes assume portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.di_keyboard_crop_image);
        // The screen stays on while cropping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        selected_img = (CropImageView) findViewById(R.id.cropImageView);
        btn_save = (ImageView) findViewById(R.id.btn_done);
        pref = getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        btnBack = (ImageView) findViewById(R.id.btn_back1);
        // Locks the crop frame to width:height = 3:2, so a 300 px wide frame is always 200 px
        // high.
        selected_img.setFixedAspectRatio(true);
        selected_img.setAspectRatio(3, 2);
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // A URI stored in DI_Utills takes priority; the temp.jpg path is used only when that URI
        // is null.
        if (DI_Utills.selectedImageUri != null) {
            this.selectedImageUri = DI_Utills.selectedImageUri;
            try {
                this.bmp = DI_AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), this.selectedImageUri, this.screenHeight);
                // Yields a mutable 32-bit ARGB copy of the loaded picture.
                this.bmp = this.bmp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException | SecurityException e) {
                // An unreadable or revoked URI gives no picture to crop, so the screen closes.
                e.printStackTrace();
                finish();
                return;
            }
        } else {
            // temp.jpg is read from external storage when it is mounted, otherwise from the app's
            // private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                this.mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                this.mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            this.bmp = BitmapFactory.decodeFile(this.mFileTemp.getAbsolutePath(), new BitmapFactory.Options());
            this.bmp = DI_AdjustBitmap.adjustImageOrientation(this.mFileTemp, this.bmp);
            this.bmp = this.bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Example: a 4000x3000 photo becomes 1800x1350, and a 3000x4000 photo becomes 1350x1800.
        this.bmp = getResizedBitmapp(this.bmp, 1800);
        this.selected_img.setImageBitmap(this.bmp);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Crops the on-screen selection of the 1800 px bitmap, so the crop can be at most
                // that size.
                DI_CropImageActivity.this.bmp1 = DI_CropImageActivity.selected_img.getCroppedImage();
                DI_Utills.bmp = DI_CropImageActivity.this.bmp1;
                DI_CropImageActivity.this.editor.putBoolean("isCustomPic", true);
                DI_CropImageActivity.this.editor.putBoolean("isBg", false);
                // The picture is stored as text so it outlives this process; the flags mark it as
                // a custom picture that is not a background.
                DI_CropImageActivity.this.editor.putString("UtillsBmp", DI_CropImageActivity.encodeTobase64(DI_Utills.bmp));
                // commit() writes synchronously, so the values are stored before the next screen
                // starts reading them.
                DI_CropImageActivity.this.editor.commit();
                // When the shared check flag is set, the custom theme screen is opened and isCrop
                // is raised; otherwise the caller gets RESULT_OK.
                if (DI_Utills.check) {
                    Intent obj = new Intent(DI_CropImageActivity.this, DI_CustomeThemeActivity.class);
                    DI_CropImageActivity.this.startActivity(obj);
                    DI_Utills.isCrop = true;
                    DI_CropImageActivity.this.finish();
                    return;
                }
                setResult(RESULT_OK);
                DI_CropImageActivity.this.finish();
            }
        });
        setLayout();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line breaks.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // The full encoded string goes to the debug log.
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Rotates by angle degrees with filtering; createBitmap fits the output to the rotated bounds,
     * so 90 degrees turns a 300x200 bitmap into 200x300.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * No result is set, so a caller started for result receives RESULT_CANCELED.
     */
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Scales so the longer side equals maxSize, keeping the ratio and enlarging small images as
     * well. A square image takes the else branch and becomes maxSize x maxSize; the integer cast
     * rounds the shorter side down.
     */
    public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Sizes both buttons as 100x100 px on a 1080x1920 reference screen, scaled per axis: a
     * 720x1280 screen gives 66x66 after integer division.
     */
    void setLayout() {
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 100 / 1080,
                        (getResources().getDisplayMetrics().heightPixels * 100) / 1920);
        btnBack.setLayoutParams(param);

        param =
                new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels * 100 / 1080,
                        (getResources().getDisplayMetrics().heightPixels * 100) / 1920);
        btn_save.setLayoutParams(param);
    }
}
