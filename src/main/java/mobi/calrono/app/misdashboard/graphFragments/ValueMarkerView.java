/*
 * Popup marker drawn above a highlighted chart value, showing an item name and the value.
 * refreshContent looks up the name by the highlight's x index, either from names or, after
 * markFromPreview, from GraphPreview's static itemNames. getOffset centres the marker above the
 * point.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

public class ValueMarkerView extends MarkerView {
    private TextView valueView;
    private ArrayList<String> names;
    private boolean fromPreview = false;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Getting StringValues at a specific point in a MarkerView
        int legendIndex = (int) highlight.getX();
        String itemName = "";
        // The x value is truncated to an index, so entries must sit at whole-number x positions.
        // If neither name source is available, the name stays empty.
        if (!fromPreview && this.names != null) {
            itemName = this.names.get(legendIndex);
        } else if(fromPreview) {
            itemName = GraphPreview.itemNames.get(legendIndex);
        }
        try {
            // Rounds to two decimals, then toBigInteger drops the fraction: 1234.567 becomes
            // 1234.57, then 1234, shown as "1,234".
            BigDecimal bigDecimal =
                    BigDecimal.valueOf(highlight.getY()).setScale(2, RoundingMode.HALF_UP)
                            .stripTrailingZeros();
            DecimalFormat valueFormatter = new DecimalFormat("#,##,##0");
            valueView.setText(itemName + ": " + valueFormatter.format(bigDecimal.toBigInteger()));
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.log("exception occurred on tapping graph value: "
                    + Log.getStackTraceString(ex));
        }

        // The superclass call measures and lays out the marker after its text has changed.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void markFromPreview() {
        this.fromPreview = true;
    }
}
