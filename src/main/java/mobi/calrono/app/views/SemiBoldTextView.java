/*
 * Gives CalronoTextView the same medium family as SemiBoldEditText; nothing else is overridden,
 * and the three constructors forward their arguments unchanged for creation from XML or code.
 */
package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CalronoTextView in the semi-bold (medium) weight.
 */
public class SemiBoldTextView extends CalronoTextView {

    public SemiBoldTextView(Context context) {
        super(context);
    }

    public SemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String fontFamily() {
        return "sans-serif-medium";
    }
}
