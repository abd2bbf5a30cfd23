/*
 * Maps flings on the full-screen view: a downward swipe triggers the screen's refresh listener
 * without consuming the event, an upward swipe closes the screen and consumes it, and left or
 * right swipes are ignored.
 */
package mobi.calrono.app.misdashboard;

class FullScreenSwipeListener extends SwipeGestureDetector {
    final FullScreenCritical screen;

    FullScreenSwipeListener(FullScreenCritical fullScreenCritical) {
        this.screen = fullScreenCritical;
    }

    @Override
    public boolean onSwipe(SwipeDirection swipeDirection) {
        if (swipeDirection == SwipeDirection.down) {
            this.screen.refreshListener.onRefresh();
            return false;
        } else if (swipeDirection != SwipeDirection.up) {
            return false;
        } else {
            this.screen.closeScreen();
            return true;
        }
    }
}
