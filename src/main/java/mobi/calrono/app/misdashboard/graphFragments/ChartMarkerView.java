package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import c.e.a.a.c.i_2;
import c.e.a.a.d.h_2;
import c.e.a.a.d.l_2;
import c.e.a.a.f.c_2;
import c.e.a.a.j.f_2;
import c.e.a.a.j.j_2;

import java.util.ArrayList;

import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;

/**
 * Marker for a highlighted entry that shows its label and value, and the line from values chosen
 * by the highlight.
 */
public class ChartMarkerView extends i_2 {

    private TextView contentText;
    private int valueType;
    private ArrayList<String> values;
    private ArrayList<String> xAxisLabels = null;

    public ChartMarkerView(Context context, int layoutResource,ArrayList<String> values,int valueType) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
        this.values = values;
        this.valueType = valueType;
    }

    @Override
    public void a(Canvas canvas, float posx, float posy) {
        // keeps the marker from being drawn too close to the top edge
        if(posy < 130) {
            // Any y above 130 is drawn at 133, so all markers near the top share one fixed height.
            super.a(canvas, posx, 133f);
        } else {
            super.a(canvas, posx, posy);
        }


    }

    @Override
    public f_2 getOffset() {
        // Centres the marker over the point and puts it fully above it; for example, a 200x80
        // marker is shifted by (-100, -80).
        return new f_2(-(getWidth() / 2), -getHeight());
    }

    public void setxAxisValues(ArrayList<String> xAxisValues){
        this.xAxisLabels = xAxisValues;
    }

    // shows the entry's label and value in the marker
    @Override
    public void a(l_2 e, c_2 highlight) {
        String s = null;
        if (e instanceof h_2) {
            h_2 candleEntry = (h_2) e;
            // Candle entries show only the formatted value, with no label.
            contentText.setText(""+ j_2.a(candleEntry.r(), 0, true));
        } else {
            if (valueType == 1) {
                s = GraphPreview.getCategoryLabel(e.q());
            } else {
                if (xAxisLabels != null) {
                    s = xAxisLabels.get((int) e.q());
                }
            }

            // If no label was found, the text from the previous highlight stays in place.
            // highlight.b() must be a valid index into values.
            if(s != null) {
                contentText.setText(DashboardUtils.trimTrailingZeros(s)+ " : " + DashboardUtils.trimTrailingZeros(String.valueOf(e.p()))
                        + "\n" +values.get(highlight.b()));
            }
        }
        super.a(e, highlight);
    }
}
