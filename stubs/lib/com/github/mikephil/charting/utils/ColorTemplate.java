// Stand-in for MPAndroidChart's ColorTemplate (the library is not served): its stock colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
