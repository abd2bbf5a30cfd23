/*
 * A text view in the app's sans-serif family, with bold added after the parent's font setup.
 */
package mobi.calrono.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A CalronoTextView in bold.
 */
public class BoldTextView extends CalronoTextView {

    public BoldTextView(Context context) {
        super(context);
        // Runs after super, whose applyFont sets the family; bold is then added on top of that
        // typeface.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
