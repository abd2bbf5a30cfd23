package mobi.calrono.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Battery optimisation ("battery restrictions") of the app, and the local time stamps written with
 * the device-state log entries.
 */
public class BatteryUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** True when the system may restrict the app in the background (it is not exempt from battery optimisation). */
    public static boolean isRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** True when the user should be asked to exempt the app from battery optimisation. */
    public static boolean needsBatteryExemption(Context context) {
        return isRestricted(context);
    }

    /** Opens the system list where the app can be exempted from battery optimisation. */
    public static void openBatterySettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Logs (in the background) that the user declined the battery prompt. */
    public static void declineBatteryPrompt(Context context) {
        new CancelBatteryPopupTask(context.getApplicationContext()).execute();
    }

    /** The value logged for a declined battery prompt: the local time it happened. */
    public static String getPopupKey() {
        return timestamp();
    }

    /** The local time as "yyyy-MM-dd HH:mm:ss". */
    public static String timestamp() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return timestamp();
    }
}
