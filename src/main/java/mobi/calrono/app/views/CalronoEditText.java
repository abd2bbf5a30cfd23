package mobi.calrono.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input: the regular sans-serif face. Subclasses pick another weight through
 * fontFamily().
 */
public class CalronoEditText extends AppCompatEditText {

    public CalronoEditText(Context context) {
        super(context);
        applyFont();
    }

    public CalronoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CalronoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /** The font family of this view's weight. */
    protected String fontFamily() {
        return "sans-serif";
    }

    private void applyFont() {
        Typeface current = getTypeface();
        setTypeface(Typeface.create(fontFamily(), current != null ? current.getStyle() : Typeface.NORMAL));
    }
}
