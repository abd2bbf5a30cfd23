package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text view that is gone while its text is empty, together with the view given to
 * setAutoHideView (e.g. the section holding its label), and visible again once it has text.
 * It is a SemiBoldTextView (the wall's document rows read one file name view as both
 * SemiBoldAutoHideTextView and SemiBoldTextView) but keeps the regular face.
 */
public class AutoHideTextView extends SemiBoldTextView {

    private View autoHideView;

    @Override
    protected String fontFamily() {
        return "sans-serif";
    }

    public AutoHideTextView(Context context) {
        super(context);
    }

    public AutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view shown and hidden along with this one; it takes this view's state at once. */
    public void setAutoHideView(View view) {
        autoHideView = view;
        updateVisibility(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(CharSequence text) {
        int visibility = text == null || text.toString().trim().isEmpty() ? View.GONE : View.VISIBLE;
        setVisibility(visibility);
        if (autoHideView != null) {
            autoHideView.setVisibility(visibility);
        }
    }
}
