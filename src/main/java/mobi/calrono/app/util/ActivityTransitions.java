/*
 * Plays paired enter and exit animations around an activity change. The push methods slide the new
 * screen in from the right or bottom while the current one fades back, and the pop methods reverse
 * that. overridePendingTransition only takes effect when called right after startActivity or
 * finish.
 */
package mobi.calrono.app.util;

import android.app.Activity;
import android.content.Context;

import mobi.calrono.app.svasa.R;

public class ActivityTransitions {
    /**
     * A Context that is not an Activity, such as the application context, is skipped with no
     * error.
     */
    public static void pushFromRightIfActivity(Context context) {
        if(context instanceof Activity) pushFromRight((Activity)context);
    }

    public static void pushFromBottomIfActivity(Context context) {
        if(context instanceof Activity) pushFromBottom((Activity)context);
    }

    public static void pushFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.act_right_to_center, R.anim.act_center_to_back_fade_out);
    }

    public static void pushFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.act_bottom_to_center, R.anim.act_center_to_back_fade_out);
    }

    public static void popToRight(Activity activity) {
        activity.overridePendingTransition(R.anim.act_back_to_center_fade_in, R.anim.act_center_to_right);
    }

    public static void popToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.act_back_to_center_fade_in, R.anim.act_center_to_bottom);
    }
}
