package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.Canvas;

import c.e.a.a.c.j_2;
import c.e.a.a.i.o;
import c.e.a.a.j.f_2;
import c.e.a.a.j.h_2;
import c.e.a.a.j.k_2;

public class MultiLineAxisRenderer extends o {
    public MultiLineAxisRenderer(k_2 viewPortHandler, j_2 xAxis, h_2 trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void a(Canvas c, String formattedLabel, float x, float y, f_2 anchor, float angleDegrees) {
        // Only the first two lines are drawn, the second one text height lower. Any further lines
        // are dropped.
        String lines[] = formattedLabel.split("\n");

        if(lines.length >= 2){
            c.e.a.a.j.j_2.a(c, lines[0], x, y, e, anchor, angleDegrees);
            c.e.a.a.j.j_2.a(c, lines[1], x, y + e.getTextSize(), e, anchor, angleDegrees);
        }
        else if(lines.length == 1){
            c.e.a.a.j.j_2.a(c, lines[0], x, y, e, anchor, angleDegrees);
        }
    }
}
