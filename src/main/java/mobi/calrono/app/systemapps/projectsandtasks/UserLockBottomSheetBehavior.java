/*
 * Bottom-sheet behavior that refuses every touch and nested-scroll gesture, so the user cannot
 * drag, fling or scroll the sheet open or shut. Returning false from the intercept and touch hooks
 * passes events on to other views. Declining onStartNestedScroll keeps the nested scroll and fling
 * hooks from moving this sheet. State changes are left to code that calls the behavior itself.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public UserLockBottomSheetBehavior() {
    }

    /**
     * Used when the behavior is named in layout XML, which creates it with these arguments.
     */
    public UserLockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
      return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
      return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
      return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V v, @NonNull View target, int type) {

    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, float velocityX, float velocityY) {
      return false;
    }

    /**
     * Left empty, so no scroll deltas are consumed or applied to the sheet.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

    }
}
