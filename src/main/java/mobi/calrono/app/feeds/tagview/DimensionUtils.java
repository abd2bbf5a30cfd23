package mobi.calrono.app.feeds.tagview;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for placing the tag suggestion popup under the text being typed.
 */
public class DimensionUtils {

    /** dp to pixels for this screen. */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A text size in sp to pixels, following the user's font scale. */
    public static float scaleTextSize(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
