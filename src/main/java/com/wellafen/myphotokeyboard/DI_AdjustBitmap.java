/*
 * Has two entry points that share the private rotate helper. The first decodes a content Uri at a
 * reduced size and reads the EXIF orientation from a separate stream. The second takes an already
 * decoded bitmap and reads the tag from a file path. Only the 90, 180 and 270 values rotate the
 * image, through DI_CropImageActivity.rotateImage; any other value returns the bitmap unchanged.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture and turns it upright by its EXIF orientation.
 */
public class DI_AdjustBitmap {

    /**
     * Decodes the picture at uri, halving its size until the longer side is at most maxSize.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Integer division doubles the sample size until it fits. For 4000x3000 with maxSize 1024:
        // 4000/1, then 4000/2 = 2000, then 4000/4 = 1000, which is at most 1024, so inSampleSize
        // is 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        in = context.getContentResolver().openInputStream(uri);
        int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();
        return rotate(bitmap, orientation);
    }

    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        try {
            return rotate(bitmap, new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            // If the file's EXIF cannot be read, the bitmap is returned unrotated.
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return DI_CropImageActivity.rotateImage(bitmap, 90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return DI_CropImageActivity.rotateImage(bitmap, 180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return DI_CropImageActivity.rotateImage(bitmap, 270);
        }
        return bitmap;
    }
}
