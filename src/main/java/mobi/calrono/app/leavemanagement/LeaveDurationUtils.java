/*
 * Leave-length helpers. getLeaveDurationText counts the days for JSON holding both from-date and
 * to-date, stores the formatted count on the activity and returns it with a unit.
 */
package mobi.calrono.app.leavemanagement;

import com.roomorama.caldroid.CaldroidFragment;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONObject;

public class LeaveDurationUtils {

    /**
     * True when d2 is the same instant as d1 or later.
     */
    public static boolean isOnOrAfter(Date d1, Date d2) {
        return !d2.before(d1);
    }

    public static String getLeaveDurationText(JSONObject json, ApplyLeaveActivity leaveFragment) {
        double days;

        if (json.has("from-date") && json.has("to-date")) {
            CaldroidFragment config = new CaldroidFragment();

            LeaveDayCalculator calc = new LeaveDayCalculator(config, leaveFragment.getApplicationContext());
            days = calc.countLeaveDays(json.toString());
            leaveFragment.setDuration(formatDays(days));

            // Singular for one day or less: 0.5 gives "0.5 day", while 1.5 gives "1.5 days".
            if(days<=1){
                return formatDays(days)+" day";
            }
            return formatDays(days)+" days";
        }

        return "";
    }

    public static String formatDays(double days) {
        // "0.#" keeps at most one fraction digit and drops a trailing zero, so 2.0 gives "2". The
        // decimal separator follows the default locale.
        DecimalFormat myFormatter = new DecimalFormat("0.#");
        String output = myFormatter.format(days);
        return output;
    }


}
