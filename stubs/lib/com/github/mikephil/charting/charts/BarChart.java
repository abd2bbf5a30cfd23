// Stand-in for MPAndroidChart's BarChart (the library is not served): a plain view that keeps its bar
// data; groupBars() places several series side by side as the library does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** The view-pixel rectangle of the bar of entry e; empty when e is not in the chart's data. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        if (mData == null) {
            return;
        }
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getValues().contains(e)) {
                float half = mData.getBarWidth() / 2f;
                Transformer transformer = transformer(set.getAxisDependency());
                MPPointF topLeft = transformer.getPixelForValues(e.getX() - half, Math.max(e.getY(), 0f));
                MPPointF bottomRight = transformer.getPixelForValues(e.getX() + half, Math.min(e.getY(), 0f));
                outputRect.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
                return;
            }
        }
    }
}
