/*
 * Extends the base white palette with a teal color, a semi-transparent shadow, plain white and
 * black, an overlay color from resources and a fade level. These fields are filled while the
 * BaseTheme constructor is running, because its call to initColors dispatches to the override
 * here.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

/**
 * Teal accent colors combined with grey shades.
 */
public class AccentTheme extends BaseTheme {

    public int tealColor;
    public int shadowColor;
    public int fadeLevel;
    public int whiteColor;
    public int blackColor;
    public int overlayColor;
    public int themeColor;

    public AccentTheme(Context context) {
        super(context);
    }

    @Override
    public void initColors() {
        super.initColors();
        applyAccentColors();
    }

    public void applyAccentColors() {
        tealColor = Color.parseColor("#20bec6");
        shadowColor = Color.parseColor("#755F7079");
        whiteColor = Color.parseColor("#ffffff");
        blackColor = Color.parseColor("#000000");
        overlayColor = ContextCompat.getColor(context, R.color.partial_transparent_black);
        fadeLevel = 1;
        // themeColor is a copy taken here, so it equals tealColor only as of this call.
        themeColor = tealColor;
    }
}
