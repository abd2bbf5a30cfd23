// Stand-in for MPAndroidChart's BarLineChartBase (the library is not served): a plain chart view with
// x and y axes that keeps its settings, and maps values to view pixels linearly over the axis ranges.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDragEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** {xMin, xMax, yMin, yMax} of the x axis and the given y axis: custom limits, else the data's. */
    float[] ranges(YAxis axis) {
        float xMin = 0f;
        float xMax = 0f;
        float yMin = 0f;
        float yMax = 0f;
        if (mData != null) {
            boolean first = true;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                for (Entry entry : set.getValues()) {
                    if (first) {
                        xMin = xMax = entry.getX();
                        yMin = yMax = entry.getY();
                        first = false;
                    } else {
                        xMin = Math.min(xMin, entry.getX());
                        xMax = Math.max(xMax, entry.getX());
                        yMin = Math.min(yMin, entry.getY());
                        yMax = Math.max(yMax, entry.getY());
                    }
                }
            }
        }
        if (mXAxis.isAxisMinCustom()) xMin = mXAxis.mAxisMinimum;
        if (mXAxis.isAxisMaxCustom()) xMax = mXAxis.mAxisMaximum;
        if (axis.isAxisMinCustom()) yMin = axis.mAxisMinimum;
        if (axis.isAxisMaxCustom()) yMax = axis.mAxisMaximum;
        return new float[]{xMin, xMax, yMin, yMax};
    }

    Transformer transformer(YAxis.AxisDependency axis) {
        float[] ranges = ranges(axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight);
        ViewPortHandler viewPort = new ViewPortHandler();
        // The view port is the whole view, with no offsets kept for axis labels as the library
        // keeps.
        viewPort.setChartDimens(getWidth(), getHeight());
        Transformer transformer = new Transformer(viewPort);
        transformer.prepareMatrixValuePx(ranges[0], ranges[1] - ranges[0], ranges[3] - ranges[2], ranges[2]);
        return transformer;
    }

    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        return transformer(axis).getPixelForValues(e.getX(), e.getY());
    }

    /**
     * The library gives the lowest x inside the zoomed and scrolled view; this stub ignores zoom
     * and scroll and returns the start of the whole range.
     */
    public float getLowestVisibleX() {
        return ranges(mAxisLeft)[0];
    }

    public float getHighestVisibleX() {
        return ranges(mAxisLeft)[1];
    }
}
