package mobi.calrono.app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Expanding and collapsing a view's height over a given time (ms).
 */
public class ViewUtils {

    /** Shows the view, growing from 0 to its wrapped height, then leaves it at WRAP_CONTENT. */
    public static void expand(View view, long durationMs) {
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = 1;
        }
        view.setVisibility(View.VISIBLE);
        ExpandAnimation animation = new ExpandAnimation(view, targetHeight);
        animation.setDuration(durationMs);
        view.startAnimation(animation);
    }

    /** Shrinks the view from its current height to nothing, then makes it GONE. */
    public static void collapse(View view, long durationMs) {
        CollapseAnimation animation = new CollapseAnimation(view, view.getMeasuredHeight());
        animation.setDuration(durationMs);
        view.startAnimation(animation);
    }
}
