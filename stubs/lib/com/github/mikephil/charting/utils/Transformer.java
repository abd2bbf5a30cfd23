// Stand-in for MPAndroidChart's Transformer (the library is not served): maps chart values to view
// pixels linearly over the value ranges it was given, within its ViewPortHandler's area.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0 ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0 ? 1f : deltaY;
    }

    public MPPointF getPixelForValues(float x, float y) {
        float width = viewPortHandler.contentRect.width();
        float height = viewPortHandler.contentRect.height();
        return new MPPointF(viewPortHandler.contentRect.left + (x - xMin) / xRange * width,
                viewPortHandler.contentRect.bottom - (y - yMin) / yRange * height);
    }
}
