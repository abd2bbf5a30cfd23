// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served): the chart's drawing
// area, kept as a rectangle in view pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF contentRect = new RectF();

    public ViewPortHandler() {
    }

    public void setChartDimens(float width, float height) {
        contentRect.set(0, 0, width, height);
    }
}
