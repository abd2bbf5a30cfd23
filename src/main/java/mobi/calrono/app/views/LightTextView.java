/*
 * Differs from its base text view only through the fontFamily override; all three constructors
 * forward unchanged, so inflation from XML works as in the base.
 */
package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CalronoTextView in the light weight.
 */
public class LightTextView extends CalronoTextView {

    public LightTextView(Context context) {
        super(context);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String fontFamily() {
        return "sans-serif-light";
    }
}
