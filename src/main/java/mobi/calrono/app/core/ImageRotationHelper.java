/*
 * rotateImage opens the image twice. The first stream only gives the EXIF orientation, which
 * degreesOf turns into 0, 90, 180 or 270. A second stream is opened and decoded into a bitmap only
 * when that angle is not 0, and the rotated bitmap is then saved as a JPEG at quality 90.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a camera picture upright: when its EXIF orientation says it is rotated, an upright JPEG
 * copy is written to the cache folder and its URI returned; otherwise (or when the picture cannot
 * be read) the given URI is returned.
 */
public class ImageRotationHelper {

    public Uri rotateImage(Context context, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        try {
            int degrees;
            // ExifInterface consumes this stream, so decoding below opens a fresh one.
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                if (in == null) {
                    return imageUri;
                }
                degrees = degreesOf(new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
            if (degrees == 0) {
                return imageUri;
            }
            Bitmap source;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                return imageUri;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // With filter set to true the rotated pixels are smoothed; a 90 or 270 turn swaps the
            // sides, so a 4000x3000 picture comes out 3000x4000.
            Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // The current time in the name keeps this copy apart from copies written by earlier
            // calls.
            File out = new File(context.getCacheDir(), "upright_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return Uri.fromFile(out);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return imageUri;
        }
    }

    private static int degreesOf(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped or transposed orientations and a missing tag all count as 0, so such
            // pictures are returned as they are.
            default:
                return 0;
        }
    }
}
