/*
 * Turns a fling into one of four directions using the angle from its start point to its end point,
 * then passes that direction to onSwipe, which subclasses override.
 */
package mobi.calrono.app.misdashboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    public enum SwipeDirection {
        up, down, left, right;

        public static SwipeDirection fromAngle(double angle) {
            // Ranges are half-open, so 45 counts as up and 135 falls through to left. Examples: 90
            // gives up, 270 gives down and 180 gives left.
            if (inRange(angle, 45.0f, 135.0f)) {
                return up;
            }
            if (inRange(angle, 0.0f, 45.0f) || inRange(angle, 315.0f, 360.0f)) {
                return right;
            }
            if (inRange(angle, 225.0f, 315.0f)) {
                return down;
            }
            return left;
        }

        private static boolean inRange(double angle, float init, float end) {
            return angle >= ((double) init) && angle < ((double) end);
        }
    }

    /**
     * The y difference is reversed because screen y grows downward, giving degrees
     * counter-clockwise from the right in the range 0 to 360; the added π and 180 make a full
     * extra turn, which % 360 removes. Example: a fling from (0,100) to (0,0) gives
     * atan2(100,0)=π/2, then 270+180=450, and 450 % 360 = 90, which is up.
     */
    public double angle(float x1, float y1, float x2, float y2) {
        return ((Math.atan2((double)(y1 - y2), (double)(x2 - x1)) + Math.PI) * 180.0d / Math.PI + 180.0d) % 360.0d;
    }

    public SwipeDirection direction(float x1, float y1, float x2, float y2) {
        return SwipeDirection.fromAngle(angle(x1, y1, x2, y2));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onSwipe(direction(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
    }

    public boolean onSwipe(SwipeDirection direction) {
        throw null;
    }
}
