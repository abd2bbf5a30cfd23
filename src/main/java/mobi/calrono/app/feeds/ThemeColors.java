/*
 * Derives a color from a photo's palette, returns it as a small solid bitmap and applies a darker
 * version of it to the status bar.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import androidx.palette.graphics.Palette;

public class ThemeColors {

    /**
     * Returns a solid-color bitmap one fifth the photo's size and tints the status bar to match.
     * For example, a 1000x500 photo gives a 200x100 bitmap; no photo gives one translucent black
     * pixel.
     */
    public static Bitmap createPaletteBitmap(Activity act, Bitmap photo) {
        // Math.round is applied to each side, so a 7-pixel side gives round(1.4) = 1.
        int photoWidth = photo == null ? 1 : Math.round(photo.getWidth() * 0.2f);
        int photoHeight = photo == null ? 1 : Math.round(photo.getHeight() * 0.2f);
        Bitmap bitmap = null;

        if (photo != null) {
            // Palette.generate runs synchronously on the calling thread, so this blocks until the
            // palette is built.
            Palette palette = Palette.generate((Bitmap) photo);
            Palette.Swatch swatch = palette.getDarkVibrantSwatch();
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            // The dark vibrant swatch is preferred, then the vibrant one; with neither, the bitmap
            // and the status bar use translucent black.
            if (swatch != null) {
                float[] sw = swatch.getHsl();
                bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
                // toHexString of an opaque color gives eight digits with the alpha first, so
                // substring(2) keeps only the RGB: 0xFF3366AA becomes "#3366aa", an opaque fill.
                // The status bar call prefixes "99" to make the alpha 0x99.
                bitmap.eraseColor(Color.parseColor("#" + Integer.toHexString(palette.getVibrantColor(swatch.getRgb())).substring(2)));
                tintStatusBar(act, Color.parseColor("#" + "99" + Integer.toHexString(palette.getVibrantColor(swatch.getRgb())).substring(2)));
            } else if (vibrantSwatch != null) {
                float[] sw = vibrantSwatch.getHsl();
                bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + Integer.toHexString(palette.getVibrantColor(Color.HSVToColor(sw))).substring(2)));
                tintStatusBar(act, Color.parseColor("#" + "99" + Integer.toHexString(palette.getVibrantColor(Color.HSVToColor(sw))).substring(2)));
            } else {
                bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + "99" + "000000"));

                tintStatusBar(act,Color.parseColor("#" + "99" + "000000"));
            }
        } else {
            // Without a photo, the status bar is left as it is.
            bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor("#" + "99" + "000000"));

        }

        return bitmap;
    }
    /**
     * Acts only on Lollipop and newer, where setStatusBarColor exists. The system-bar-background
     * flag is needed for the color to be drawn.
     */
    public static void tintStatusBar(Activity act,int baseColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Build the HSV representation of the base color
            float[] accentHsv = new float[3];
            Color.colorToHSV(baseColor, accentHsv);

            // Halve the color's value to darken it
            float multiplier = .5f;
            accentHsv[2] *= multiplier;

            // HSVToColor returns an opaque color, so any alpha in baseColor, such as the 0x99 from
            // createPaletteBitmap, is not carried over. A value of 0.8 becomes 0.4.
            act.getWindow().setStatusBarColor(Color.HSVToColor(accentHsv));
        }
    }
}
