// Stand-in for TextDrawable (com.amulyakhare.textdrawable.TextDrawable, obfuscated c.a.a.b_2), which no
// registry serves: a round drawable filled with one colour, with a short text drawn in its middle.
// Only the members myday/utils/InitialsImageLoader.kt calls: builder() = a(), beginConfig() = b(),
// fontSize = b(int), width = a(int), height = c(int), endConfig() = a(), buildRound(text, colour) = a(String, int).
package c.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class b_2 extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    private b_2(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text;
        this.width = builder.width;
        this.height = builder.height;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(builder.fontSize);
    }

    /** builder() */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        int fontSize = -1;
        int width = -1;
        int height = -1;

        /** beginConfig() */
        public Builder b() {
            return this;
        }

        /** fontSize(size) */
        public Builder b(int size) {
            this.fontSize = size;
            return this;
        }

        /** width(width) */
        public Builder a(int width) {
            this.width = width;
            return this;
        }

        /** height(height) */
        public Builder c(int height) {
            this.height = height;
            return this;
        }

        /** endConfig() */
        public Builder a() {
            return this;
        }

        /** buildRound(text, color) */
        public b_2 a(String text, int color) {
            return new b_2(this, text, color);
        }
    }
}
