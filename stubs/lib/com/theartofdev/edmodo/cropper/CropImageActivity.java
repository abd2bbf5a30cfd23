// Stand-in for android-image-cropper's CropImageActivity (the library is not served): a small working
// replacement with no cropping UI. Without a source image it first lets the user pick one
// (ACTION_GET_CONTENT, image/*). It then turns the image upright by its EXIF orientation, cuts the
// largest centred area of the fixed aspect ratio with Bitmap.createBitmap (the whole image when the
// ratio is free), writes it as JPEG to the output URI (a cache file by default) and returns
// RESULT_OK with a CropImage.ActivityResult; a failure returns
// CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error, a cancelled pick RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    private Uri mSource;
    private Bundle mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSource = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        mOptions = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (mOptions == null) {
            mOptions = new Bundle();
        }
        if (savedInstanceState != null) {
            return;
        }
        if (mSource == null || Uri.EMPTY.equals(mSource)) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        } else {
            cropAndFinish(mSource);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                cropAndFinish(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void cropAndFinish(Uri source) {
        Intent result = new Intent();
        try {
            Uri output = crop(source);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, output, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Failed to load sampled bitmap: " + source);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / decode.inSampleSize > MAX_SIDE || bounds.outHeight / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        bitmap = upright(bitmap, source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (mOptions.getBoolean(CropImage.OPTION_FIX_ASPECT, false)) {
            int ratioX = Math.max(1, mOptions.getInt(CropImage.OPTION_ASPECT_X, 1));
            int ratioY = Math.max(1, mOptions.getInt(CropImage.OPTION_ASPECT_Y, 1));
            if ((long) width * ratioY > (long) height * ratioX) {
                width = Math.max(1, (int) ((long) height * ratioX / ratioY));
            } else {
                height = Math.max(1, (int) ((long) width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);

        Uri output = mOptions.getParcelable(CropImage.OPTION_OUTPUT_URI);
        if (output == null || Uri.EMPTY.equals(output)) {
            output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
        }
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new IOException("Cannot write to " + output);
            }
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return output;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /** The bitmap turned by the rotation its EXIF data asks for (readable from API 24 on). */
    private Bitmap upright(Bitmap bitmap, Uri source) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return bitmap;
        }
        int degrees;
        try (InputStream in = open(source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException | RuntimeException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
