/*
 * X-axis renderer that allows a newline inside a label. It splits the formatted label and draws at
 * most two lines, the second lowered by one text height.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MultiLineAxisRenderer extends XAxisRenderer {
    public MultiLineAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Lines after the second are dropped, so "Sales\nNorth\nEast" draws only "Sales" and
        // "North".
        String lines[] = formattedLabel.split("\n");

        if(lines.length >= 2){
            com.github.mikephil.charting.utils.Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
            // The second line goes exactly one text size below the first, using the same anchor
            // and rotation.
            com.github.mikephil.charting.utils.Utils.drawXAxisValue(c, lines[1], x, y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
        }
        else if(lines.length == 1){
            com.github.mikephil.charting.utils.Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
