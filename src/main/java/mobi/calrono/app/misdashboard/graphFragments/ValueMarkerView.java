package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import c.e.a.a.c.i_2;
import c.e.a.a.d.l_2;
import c.e.a.a.f.c_2;
import c.e.a.a.j.f_2;

import com.crashlytics.android.a_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

public class ValueMarkerView extends i_2 {
    private TextView valueView;
    private ArrayList<String> names;
    private boolean fromPreview = false;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = findViewById(R.id.tvContent);
    }

    @Override
    public void a(l_2 e, c_2 highlight) {
        // Getting StringValues at a specific point in a MarkerView
        int legendIndex = (int) highlight.f();
        String itemName = "";
        if (!fromPreview && this.names != null) {
            itemName = this.names.get(legendIndex);
        } else if(fromPreview) {
            itemName = GraphPreview.itemNames.get(legendIndex);
        }
        try {
            // Rounded to two places, then truncated to an integer: 1234.567 becomes 1234.57, then
            // 1234, shown as "1,234".
            BigDecimal bigDecimal =
                    BigDecimal.valueOf(highlight.h()).setScale(2, RoundingMode.HALF_UP)
                            .stripTrailingZeros();
            // DecimalFormat uses only the last grouping interval, so this groups by three.
            DecimalFormat valueFormatter = new DecimalFormat("#,##,##0");
            valueView.setText(itemName + ": " + valueFormatter.format(bigDecimal.toBigInteger()));
        } catch (Exception ex) {
            ex.printStackTrace();
            a_2.a("exception occurred on tapping graph value: "
                    + Log.getStackTraceString(ex));
        }

        super.a(e, highlight);
    }

    @Override
    public f_2 getOffset() {
        return new f_2(-(getWidth() / 2), -getHeight());
    }

    public void markFromPreview() {
        this.fromPreview = true;
    }
}
