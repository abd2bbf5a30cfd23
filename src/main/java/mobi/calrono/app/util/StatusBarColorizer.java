/*
 * Sets the status bar colour of an activity's window.
 */
package mobi.calrono.app.util;

import android.app.Activity;
import android.os.Build;

/**
 * Colours an activity's status bar.
 */
public class StatusBarColorizer {

    public void setStatusBarColor(int color, Activity activity) {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
