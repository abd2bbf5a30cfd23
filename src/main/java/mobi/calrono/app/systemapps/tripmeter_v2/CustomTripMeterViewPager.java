/*
 * A ViewPager whose paging by swipe can be switched off at runtime. While the flag is false, both
 * touch hooks return false without calling the ViewPager code, so the pager neither intercepts
 * drags from its children nor moves pages from its own touches.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomTripMeterViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setSwipeEnabled(false) is called.
     */
    private boolean swipeEnabled = true;

    public CustomTripMeterViewPager(Context context) {
        super(context);
    }

    public CustomTripMeterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit: when disabled, super is never reached, so ViewPager never sees the
        // gesture at all.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
