/*
 * A RecyclerView whose height can be capped by a dimension set in XML. Each constructor reads that
 * dimension once, and onMeasure swaps the parent's height spec for an AT_MOST spec of that size
 * whenever it is nonzero. For example, a value of 300.7px becomes AT_MOST 300, so shorter content
 * wraps and longer content is cut to 300.
 */
package mobi.calrono.app.feeds.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private float maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
        readAttributes(null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Starts from 0, which means no cap, so a null attrs or a missing attribute leaves the
     * parent's spec untouched.
     */
    private void readAttributes(AttributeSet attrs) {
        this.maxHeight = 0;
        if (attrs != null) {
            TypedArray arr = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.MaxHeightRecyclerView, 0, 0);
            try {
                // Reads the first attribute of the styleable, converted to pixels. The finally
                // block recycles the TypedArray even if reading throws.
                maxHeight = arr.getDimension(0, maxHeight);
            } finally {
                arr.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        int newHeightSpec = heightSpec;
        // The parent's mode and size are replaced outright, even when they were EXACTLY.
        if (maxHeight != 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
