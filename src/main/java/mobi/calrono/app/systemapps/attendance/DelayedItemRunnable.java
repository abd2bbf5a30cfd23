package mobi.calrono.app.systemapps.attendance;

import android.animation.AnimatorListenerAdapter;

/**
 * Base of the slide rows' animation end listeners (ClearAnimatingListener,
 * DeferredAnimationEndListener): each overrides only the callbacks it needs.
 */
abstract class DelayedItemRunnable extends AnimatorListenerAdapter {
}
