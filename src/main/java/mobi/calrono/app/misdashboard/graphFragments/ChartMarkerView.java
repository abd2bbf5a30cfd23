/*
 * Draws the tap marker for an MPAndroidChart chart. refreshContent fills a single text view with
 * the highlighted entry's label, value and series name. getOffset places the marker centred above
 * the point, and draw keeps it away from the top edge. When valueType is not 1, setxAxisValues
 * must be called before a highlight, or non-candle entries leave the text unchanged.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;

public class ChartMarkerView extends MarkerView {

    private TextView contentText;
    private int valueType;
    /**
     * Series names, indexed by the highlight's data set index.
     */
    private ArrayList<String> values;
    private ArrayList<String> xAxisLabels = null;

    public ChartMarkerView(Context context, int layoutResource,ArrayList<String> values,int valueType) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
        this.values = values;
        this.valueType = valueType;
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        // keeps the marker from being drawn too close to the top edge
        if(posy < 130) {
            // Any y below 130, for example 100, is drawn at 133 instead.
            super.draw(canvas, posx, 133f);
        } else {
            super.draw(canvas, posx, posy);
        }


    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // centre on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setxAxisValues(ArrayList<String> xAxisValues){
        this.xAxisLabels = xAxisValues;
    }

    // shows the entry's label and value in the marker
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String s = null;
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            contentText.setText(""+ Utils.formatNumber(candleEntry.getHigh(), 0, true));
        } else {
            if (valueType == 1) {
                s = GraphPreview.getCategoryLabel(e.getX());
            } else {
                if (xAxisLabels != null) {
                    // The x value is truncated to an index, so x 2.0 reads label 2.
                    s = xAxisLabels.get((int) e.getX());
                }
            }

            if(s != null) {
                contentText.setText(DashboardUtils.trimTrailingZeros(s)+ " : " + DashboardUtils.trimTrailingZeros(String.valueOf(e.getY()))
                        + "\n" +values.get(highlight.getDataSetIndex()));
            }
        }
        // Runs last so the marker is measured and laid out with the new text.
        super.refreshContent(e, highlight);
    }
}
