/*
 * Small helpers for the leave screens: formatting a number to one decimal place and showing a
 * toast from a string resource.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

public final class LeaveUtilsKt {
    /**
     * The "#.#" pattern keeps at most one fraction digit and drops a trailing zero: 2.0 gives "2"
     * and 1.75 gives "1.8".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.#");

    public static final String formatDecimal(double value) {
        return decimalFormat.format(value);
    }

    public static void showToast$default(Context context, int resId, int duration, int mask, Object marker) {
        // Bit 2 in mask means no duration was given, so 0 (Toast.LENGTH_SHORT) is used. The marker
        // argument is ignored.
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToast(context, resId, duration);
    }

    public static final void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, context.getString(resId), duration).show();
    }
}
