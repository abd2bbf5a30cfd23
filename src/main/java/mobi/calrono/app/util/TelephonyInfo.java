package mobi.calrono.app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

/**
 * What the SIM and the device tell about themselves, for sign-in requests.
 */
public class TelephonyInfo {

    /** The application context seen last, for the country table (res/raw/country_codes.json). */
    private static Context appContext;

    private static TelephonyManager telephony(Context context) {
        appContext = context.getApplicationContext();
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's country as an upper-case ISO code (e.g. "IN"), or "" without a SIM. */
    public static String getSimCountryCode(Context context) {
        TelephonyManager manager = telephony(context);
        String iso = manager == null ? null : manager.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /**
     * The dialling code (e.g. "+91") of an ISO country code, from the app's country table; "" when
     * the country is not in it or the table cannot be read (no context seen yet).
     */
    public static String getCountryCallingCode(String countryCode) {
        if (appContext == null || countryCode == null) {
            return "";
        }
        try (InputStream in = appContext.getResources().openRawResource(R.raw.country_codes)) {
            JSONArray countries = new JSONArray(AppHelper.readStreamToString(in));
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.optJSONObject(i);
                if (country != null && countryCode.equalsIgnoreCase(country.optString("country_code"))) {
                    return country.optString("dialling_code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The SIM's subscriber id; "" when there is none or the phone-state permission is missing. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = telephony(context);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The device and app details sent with sign-in and sync requests. */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("type", "android");
            info.put("appVersion", AppHelper.getAppVersionName(context));
            info.put("appVersionCode", AppHelper.getAppVersionCode(context));
            info.put("os", Build.VERSION.SDK_INT);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
