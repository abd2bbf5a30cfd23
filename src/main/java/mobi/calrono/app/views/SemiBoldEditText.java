/*
 * Differs from CalronoEditText only in the fontFamily override; the three constructors pass
 * context, attributes and default style straight through, keeping the base class's inflation
 * behaviour.
 */
package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CalronoEditText in the semi-bold (medium) weight.
 */
public class SemiBoldEditText extends CalronoEditText {

    public SemiBoldEditText(Context context) {
        super(context);
    }

    public SemiBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiBoldEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String fontFamily() {
        return "sans-serif-medium";
    }
}
