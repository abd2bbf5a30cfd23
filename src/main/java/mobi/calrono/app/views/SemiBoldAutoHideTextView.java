/*
 * Differs from AutoHideTextView only through the fontFamily override; the three constructors
 * forward unchanged, so XML inflation and default style attributes behave as in the base class.
 */
package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An AutoHideTextView in the semi-bold (medium) weight.
 */
public class SemiBoldAutoHideTextView extends AutoHideTextView {

    public SemiBoldAutoHideTextView(Context context) {
        super(context);
    }

    public SemiBoldAutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiBoldAutoHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String fontFamily() {
        return "sans-serif-medium";
    }
}
