/*
 * A ViewPager that ignores all touch input, so pages change only when code selects them, and whose
 * page scroll animations always last 350 ms on a decelerating curve. Both constructors swap in the
 * FixedScroller through reflection on the pager's private scroller field.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context) {
        super(context);
        initScroller();
    }

    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Scroller scrollerObj = new FixedScroller(getContext());
            // Replaces the pager's scroller with a FixedScroller. If the lookup or the
            // assignment fails, the exception is printed and the pager keeps its own value.
            scrollerField.set(this, scrollerObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Returning false here and in onTouchEvent means the pager never starts a drag and leaves
     * touches to its child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public class FixedScroller extends Scroller {
        public FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is ignored, so every scroll, including a smooth
            // setCurrentItem, takes 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }

    }

}
