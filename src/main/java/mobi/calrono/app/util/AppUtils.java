/*
 * Static helpers, most of which decide whether form data changed between an old and a new JSON
 * record. hasDataChanged walks every key in the field definitions and hands each field's old and
 * new values to compareField. compareField picks a comparison from the field's "type" and
 * "repeating" flag and returns "added", "removed", "updated" or "noChange". Composite and
 * repeating fields recurse back into compareField for their sub-fields, using the same definitions
 * object. The remaining methods are separate Android helpers for the keyboard, vibration, battery,
 * distance, number formatting, bitmaps, error reports and reverse geocoding through the Google
 * Geocoding web service.
 */
package mobi.calrono.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.JsonConverter;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {
    /**
     * The four types stored as plain strings. compareRepeating checks this list to compare their
     * repeating arrays as strings, position by position.
     */
    private static final String[] simpleTypes = new String[]{"text", "date", "dateTime", "time"};
    private static final List<String> simpleTypeList = Arrays.asList(simpleTypes);

    /**
     * Gives the four-way result for one field. The field must have an entry in fieldDefs, because
     * its properties are read without a null check. The casts expect a String for text and date
     * types, a JSONArray for multiSelect, media, repeating and travelReimbursement values, and a
     * JSONObject for composite, dd and location. Unknown types count as unchanged.
     */
    public static String compareField(String name, Object ov, Object nv, JSONObject fieldDefs) {
        JSONObject properties = fieldDefs.optJSONObject(name);
        String type = properties.optString("type");
        switch (type) {
            case "text":
            case "date":
            case "dateTime":
            case "time": {
                if (properties.optBoolean("repeating")) {
                    return compareRepeating(ov, nv, type, fieldDefs);
                }
                else {
                    String oldValue = (String) ov;
                    Object newValue = nv;
                    // A null or empty old value counts as absent, so a newly filled field is
                    // "added" and two empty values are "noChange". There is no "removed" here: old
                    // "abc" with new null becomes "" versus "abc", which gives "updated".
                    if (AppHelper.isNullOrEmpty(oldValue)) {
                        if (!AppHelper.isNullOrEmpty((String) newValue)) {
                            return "added";
                        }
                        else {
                            return "noChange";
                        }
                    }
                    else {
                        if (newValue == null) {
                            newValue = "";
                        }
                        return (!newValue.equals(oldValue) ? "updated" : "noChange");
                    }
                }
            }
            case "multiSelect":
            case "media": {
                if (properties.optBoolean("repeating")) {
                    return compareRepeating(ov, nv, type, fieldDefs);
                }
                else {
                    JSONArray oldArray = (JSONArray) ov;
                    JSONArray newArray = (JSONArray) nv;
                    // Non-repeating multiSelect and media lists both match their entries by "_id"
                    // (byId true).
                    return compareMediaArrays(oldArray, newArray, true);
                }
            }
            case "supplyChain":
                return compareSupplyChain(ov, nv);
            case "travelReimbursement":
                return compareTripList(ov, nv);
            case "composite": {
                if (properties.optBoolean("repeating")) {
                    return compareRepeating(ov, nv, type, fieldDefs);
                }
                else {
                    JSONObject oldComp = (JSONObject) ov;
                    JSONObject newComp = (JSONObject) nv;
                    return compareComposite(oldComp, newComp, fieldDefs);
                }
            }
            // A field of type "repeating" holds an array of composite rows, which compareByIndex
            // checks position by position.
            case "repeating": {
                JSONArray oldRepeating = (JSONArray) ov;
                JSONArray newRepeating = (JSONArray) nv;
                return compareByIndex(oldRepeating, newRepeating, fieldDefs);
            }
            case "location": {
                return compareLocation(ov, nv);
            }
            case "dd": {
                if (properties.optBoolean("repeating")) {
                    return compareRepeating(ov, nv, type, fieldDefs);
                }
                else {
                    JSONObject od = (JSONObject) ov;
                    JSONObject nd = (JSONObject) nv;
                    return compareById(od, nd);
                }
            }
            default:
                return "noChange";
        }
    }

    /**
     * Compares two objects of string values key by key, used for a single trip entry. Every value
     * must be a String or absent, or the cast throws. A size difference alone is "updated" only
     * when the first object has a non-empty "temp_id"; otherwise only the first object's keys are
     * visited. A key that is empty in the first and filled in the second (other than "temp_id") is
     * "added". Any other difference, with a missing second value read as "", is "updated".
     */
    private static String compareFlatObjects(JSONObject first, JSONObject second) {
        if (first.length() != second.length() && !first.optString("temp_id").equals("")) {
            return "updated";
        }
        Iterator<String> i = first.keys();
        while (i.hasNext()) {
            String k = i.next();
            String vf = (String) first.opt(k);
            String vs = (String) second.opt(k);
            if (AppHelper.isNullOrEmpty(vf) && !k.equals("temp_id") && !AppHelper.isNullOrEmpty(vs)) {
                return "added";
            }
            if (vs == null) {
                vs = "";
            }
            if (!vs.equals(vf)) {
                return "updated";
            }
        }
        return "noChange";
    }

    /**
     * True when both arrays have the same length and the same optString text at each index. Order
     * matters, so ["a","b"] and ["b","a"] differ.
     */
    public static boolean sameStringArrays(JSONArray newArray, JSONArray oldArray) {
        if (newArray.length() != oldArray.length()) {
            return false;
        }
        else {
            int length = newArray.length();
            for (int i = 0; i < length; i++) {
                String ci = newArray.optString(i);
                for (int j = 0; j < length; j++) {
                    if (!oldArray.optString(i).equals(ci)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Handles any field flagged "repeating", whose value is a JSONArray with one entry per
     * repetition. Null and empty arrays are treated alike, and a length change is "updated" before
     * any contents are read. Equal lengths then compare by type: strings in order, dd entries by
     * "_id" through AppHelper.areArraysEquivalent, nested multiSelect or media lists, or composite
     * objects. Any other type ends as "noChange".
     */
    private static String compareRepeating(Object ov, Object nv, String type, JSONObject fieldDefs) {
        JSONArray oldArray = (JSONArray) ov;
        JSONArray newArray = (JSONArray) nv;
        if (oldArray == null || oldArray.length() == 0) {
            if (newArray == null || newArray.length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            if (newArray == null || newArray.length() == 0) {
                return "removed";
            }
            else {
                if (oldArray.length() != newArray.length()) {
                    return "updated";
                }
                else {
                    if (simpleTypeList.contains(type)) {
                        return (!sameStringArrays(newArray, oldArray) ? "updated" : "noChange");
                    }
                    else if (type.equals("dd")) {
                        return (!AppHelper.areArraysEquivalent(newArray, oldArray, "_id") ? "updated" : "noChange");
                    }
                    else if (type.equals("multiSelect")) {
                        return compareNestedArrays(newArray, oldArray, "multiSelect");
                    }
                    else if (type.equals("media")) {
                        return compareNestedArrays(newArray, oldArray, "media");
                    }
                    else if (type.equals("composite")) {
                        return compareCrossProduct(newArray, oldArray, fieldDefs);
                    }
                }
            }
        }

        return "noChange";
    }

    /**
     * Locations compare only their "latitude" and "longitude" as strings. So 12.5 and "12.50"
     * differ, and any other keys are ignored.
     */
    private static String compareLocation(Object ov, Object nv) {
        JSONObject oldLocation = (JSONObject) ov;
        JSONObject newLocation = (JSONObject) nv;
        if (oldLocation == null || oldLocation.length() == 0) {
            if (newLocation == null || newLocation.length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            // Only a null new object is "removed". An empty one reaches the coordinate check: old
            // latitude "1.2" against "" gives "updated".
            if (newLocation == null) {
                return "removed";
            }
            else {
                return newLocation.optString("latitude").equals(oldLocation.optString("latitude")) && newLocation.optString("longitude").equals(oldLocation.optString("longitude")) ? "noChange" : "updated";
            }
        }
    }

    /**
     * Reads the ALLOW_MOCK_LOCATION secure setting; any value other than "0" counts as enabled.
     */
    public static boolean isMockLocationEnabled(Context context) {
        String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return !(mockLocation.equals("0"));
    }

    /**
     * Each new element is compared with the old element at the same index. The first pair that is
     * not "noChange" returns "updated".
     */
    private static String compareCrossProduct(JSONArray newArray, JSONArray oldArray, JSONObject fieldDefs) {
        int length = newArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject no = newArray.optJSONObject(i);
            for (int j = 0; j < length; j++) {
                JSONObject oo = oldArray.optJSONObject(i);
                // compareComposite expects old then new, but gets new first here, so "added" and
                // "removed" swap. Any result other than "noChange" becomes "updated", so the
                // outcome is unaffected.
                if (!compareComposite(no, oo, fieldDefs).equals("noChange")) {
                    return "updated";
                }
            }
        }

        return "noChange";
    }

    /**
     * A single dropdown ("dd") value compares only its "_id", so other keys such as a label are
     * ignored. Only a null new value is "removed". An empty new object gives "updated" unless the
     * old "_id" was also empty.
     */
    private static String compareById(Object od, Object nd) {
        if (od == null || ((JSONObject) od).length() == 0) {
            if (nd == null || ((JSONObject) nd).length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            if (nd == null) {
                return "removed";
            }
            else {
                return (!((JSONObject) nd).optString("_id").equals(((JSONObject) od).optString("_id")) ? "updated" : "noChange");
            }
        }
    }

    /**
     * Same index-by-index scheme as compareCrossProduct. multiSelect entries match by "_id" and media
     * entries by "filepath", unlike non-repeating media, which uses "_id".
     */
    private static String compareNestedArrays(JSONArray newArray, JSONArray oldArray, String type) {
        int length = newArray.length();
        for (int i = 0; i < length; i++) {
            JSONArray nai = newArray.optJSONArray(i);
            for (int j = 0; j < length; j++) {
                JSONArray oai = oldArray.optJSONArray(i);
                // Each inner entry is itself a list checked by compareMediaArrays. An inner list
                // that was emptied reports "removed", which still counts as a change here.
                if (!compareMediaArrays(nai, oai, (type.equals("multiSelect") ? true : false)).equals("noChange")) {
                    return "updated";
                }
            }
        }

        return "noChange";
    }

    /**
     * A composite value is an object of sub-fields, each defined in the same fieldDefs, so each
     * key recurses through compareField. A different key count is "updated" at once. Otherwise
     * only the old object's keys are visited, and every sub-field key needs a definition. Any
     * sub-field result other than "noChange" collapses to "updated".
     */
    private static String compareComposite(JSONObject oldComp, JSONObject newComp, JSONObject fieldDefs) {
        if (oldComp == null || oldComp.length() == 0) {
            if (newComp == null || newComp.length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            if (newComp == null || newComp.length() == 0) {
                return "removed";
            }
            else {
                if (oldComp.length() != newComp.length()) {
                    return "updated";
                }
                Iterator<String> i = oldComp.keys();
                while (i.hasNext()) {
                    String k = i.next();
                    String cr = compareField(k, oldComp.opt(k), newComp.opt(k), fieldDefs);
                    if (!cr.equals("noChange")) {
                        return "updated";
                    }
                }

                return "noChange";
            }
        }
    }

    /**
     * Iterates the definitions rather than the data, so values with no definition are ignored, and
     * returns true at the first changed field. Any exception is logged and read as no change. This
     * covers a cast on a value of the wrong shape or a null oldData or newData.
     */
    public static boolean hasDataChanged(JSONObject oldData, JSONObject newData, JSONObject fieldDefs) {
        try {
            Iterator<String> i = fieldDefs.keys();
            while (i.hasNext()) {
                String k = i.next();
                boolean changedField = hasFieldChanged(k, oldData.opt(k), newData.opt(k), fieldDefs);
                if (changedField) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            Log.e("app", "Error while executing hasDataChanged()");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Collapses the four-way result to a boolean: "added", "removed" and "updated" all count as
     * changed. Unlike hasDataChanged, exceptions reach the caller.
     */
    public static boolean hasFieldChanged(String fieldName, Object ov, Object nv, JSONObject fieldDefs) {
        return !compareField(fieldName, ov, nv, fieldDefs).equals("noChange");
    }

    /**
     * Rows pair up by index through compareComposite, so swapping two otherwise equal rows reports
     * "updated".
     */
    private static String compareByIndex(JSONArray oldArray, JSONArray newArray, JSONObject fieldDefs) {
        if (oldArray == null || oldArray.length() == 0) {
            if (newArray == null || newArray.length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            if (newArray == null || newArray.length() == 0) {
                return "removed";
            }
            else {
                if (oldArray.length() != newArray.length()) {
                    return "updated";
                }
                int length = oldArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject oo = oldArray.optJSONObject(i);
                    JSONObject no = newArray.optJSONObject(i);
                    if (!compareComposite(oo, no, fieldDefs).equals("noChange")) {
                        return "updated";
                    }
                }

                return "noChange";
            }
        }
    }

    /**
     * Decides by list size first: a longer new list is "added" and a shorter one "removed". When
     * the sizes are equal and non-zero, only the first entry is examined. If its "temp_id" no
     * longer appears in the new list, the result is "updated". If it has a "trips" array, equal
     * trip counts mean "noChange". Otherwise its string fields go through compareFlatObjects.
     */
    public static String compareTripList(Object ov, Object nv) {
        JSONArray oa = (JSONArray) ov;
        JSONArray na = (JSONArray) nv;

        if ((oa == null || oa.length() == 0) && (na == null || na.length() == 0))
            return "noChange";
        else if (oa == null && na.length() > 0)
            return "added";
        else if (na == null && oa.length() > 0)
            return "removed";
        else if (oa.length() < na.length())
            return "added";
        else if (oa.length() > na.length())
            return "removed";
        else {
            if (oa.length() == na.length()) {
                String subjectStr = na.toString();
                if (oa.length() > 0) {
                    // The whole new list is searched as JSON text, so the old temp_id counts as
                    // present if it occurs anywhere, in any entry or field.
                    if (!subjectStr.contains(oa.optJSONObject(0).optString("temp_id"))) {
                        return "updated";
                    }
                    else {
                        if (oa.optJSONObject(0).has("trips")) {
                            // Only the trip counts are compared. Edits inside individual trips
                            // with the count unchanged read as "noChange".
                            if (oa.optJSONObject(0).optJSONArray("trips") != null && na.optJSONObject(0).optJSONArray("trips") != null &&
                                    oa.optJSONObject(0).optJSONArray("trips").length() == na.optJSONObject(0).optJSONArray("trips").length()) {
                                return "noChange";
                            }
                            return "updated";
                        }
                        else {
                            return compareFlatObjects(oa.optJSONObject(0), na.optJSONObject(0));
                        }
                    }
                }
            }
        }

        return "noChange";
    }

    /**
     * Reports only a first appearance: a null old value with a non-null new one is "added". Every
     * other case, including removal or edits, is "noChange".
     */
    private static String compareSupplyChain(Object ov, Object nv) {
        if (ov == null && nv != null) {
            return "added";
        }
        else {
            return "noChange";
        }
    }

    /**
     * Copies one Geocoding address component into the app's keys according to its "types" list.
     * The types are checked in a fixed order, so a component with several types fills only the
     * first match, for example street_number before route. Components with none of these types are
     * ignored.
     */
    private static void mapAddressComponent(JSONObject component, JSONObject data) {
        String[] types = toStringArray(component.optJSONArray("types"));
        List<String> typeList = new ArrayList<>(Arrays.asList(types));
        if (typeList.contains("street_number")) {
            AppHelper.putJsonValue(data, "house_no", component.optString("long_name"));
        }
        else if (typeList.contains("route")) {
            AppHelper.putJsonValue(data, "street", component.optString("long_name"));
        }
        else if (typeList.contains("postal_code")) {
            AppHelper.putJsonValue(data, "postal_code", component.optString("long_name"));
        }
        else if (typeList.contains("country")) {
            AppHelper.putJsonValue(data, "country", component.optString("long_name"));
        }
        else if (typeList.contains("administrative_area_level_1")) {
            AppHelper.putJsonValue(data, "state", component.optString("long_name"));
        }
        else if (typeList.contains("locality")) {
            AppHelper.putJsonValue(data, "city", component.optString("long_name"));
        }
        else if (typeList.contains("sublocality_level_1")) {
            AppHelper.putJsonValue(data, "premises", component.optString("long_name"));
        }
    }

    /**
     * After the shared null, empty and length checks, matches the two lists through
     * AppHelper.areArraysEquivalent. The key is "_id" when byId is true and "filepath" otherwise.
     */
    private static String compareMediaArrays(Object ov, Object nv, boolean byId) {
        JSONArray oldArray = (JSONArray) ov;
        JSONArray newArray = (JSONArray) nv;
        if (oldArray == null || oldArray.length() == 0) {
            if (newArray == null || newArray.length() == 0) {
                return "noChange";
            }
            else {
                return "added";
            }
        }
        else {
            if (newArray == null || newArray.length() == 0) {
                return "removed";
            }
            else {
                if (oldArray.length() != newArray.length()) {
                    return "updated";
                }
                return (!AppHelper.areArraysEquivalent(newArray, oldArray, byId == true ? "_id" : "filepath") ? "updated" : "noChange");
            }
        }
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it, and the view normally needs focus
     * for the request to take effect. Failures are logged and swallowed.
     */
    public static void showSoftKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("app", "Error while displaySoftKeyBoard()");
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute in pixels, or 0 when the theme lacks it. The
     * TypedArray must be recycled after reading.
     */
    public static int getActionBarHeight(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarHeight;
    }

    public static double parseNumber(String input) {
        ExpressionParser parser = new ExpressionParser(input);
        return parser.parse();
    }

    /**
     * Prints at most two decimals and drops trailing zeros, with the default locale's separator.
     * So 3.456 gives "3.46", 2.50 gives "2.5" and 7.0 gives "7". DecimalFormat rounds half-even,
     * so 0.125 gives "0.12". On a formatting error, String.valueOf text is returned instead.
     */
    public static String formatTwoDecimals(double value) {
        String converted;
        try {
            DecimalFormat df = new DecimalFormat("0.##");
            converted = df.format(value);
        }
        catch (Exception e) {
            e.printStackTrace();
            converted = String.valueOf(value);
        }

        return converted;
    }

    public static void vibrate(Context context, long vibrateDuration) {
        // From API 26 the duration becomes a one-shot VibrationEffect at the default amplitude.
        // Older versions use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibe = VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE);
            AttendanceHelper.getVibrator(context).vibrate(vibe);
        }
        else {
            AttendanceHelper.getVibrator(context).vibrate(vibrateDuration);
        }
    }

    /**
     * Shows a short toast only when the build targets the sandbox console URL and TrackingService
     * reports it is running. The decision is always logged, and exceptions are swallowed so the
     * caller is never interrupted.
     */
    public static void showDebugToast(Context context, CharSequence message) {
        try {
            boolean sandbox = AppConstants.websiteUrl.equals("https://sandconsole.example/");
            boolean running = sandbox && TrackingService.isRunning();
            Log.i("app", "************* Show Toasts -> " + (sandbox && running));
            if (sandbox && running) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes a coordinate through HttpRequestTask and hands the resulting address object
     * to parser. Only the first result is used: its components map to keys such as house_no,
     * street and city, plus lat, lon and the formatted address. When the status is not "OK" or no
     * results come back, parser receives an empty object. A null parser drops the result.
     */
    public static void geocodeLatLng(Context context, double latitude, double longitude, JsonConverter parser) {
        // Locale.ENGLISH keeps '.' as the decimal separator in %f, which prints six decimals. The
        // language parameter takes the default locale's language code.
        String url = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&" +
                "language=" + Locale.getDefault().getLanguage() + "&key=%3$s", latitude, longitude, context.getString(R.string.google_maps_geocoding_api_key));

        HttpRequestTask task = new HttpRequestTask(context, new ResponseCallback() {
            @Override
            public void onResponse(String response, int httpCode) {
                JSONObject root = AppHelper.parseJsonObject(response);
                JSONObject address = new JSONObject();
                if ("OK".equalsIgnoreCase(root.optString("status"))) {
                    JSONArray results = root.optJSONArray("results");
                    if (results.length() > 0) {
                        JSONObject firstResult = results.optJSONObject(0);
                        JSONArray addressComponentArray = firstResult.optJSONArray("address_components");
                        for (int i = 0; i < addressComponentArray.length(); i++) {
                            JSONObject component = addressComponentArray.optJSONObject(i);
                            mapAddressComponent(component, address);
                        }

                        // The stored lat and lon are the matched result's own coordinates, not the
                        // latitude and longitude passed in.
                        JSONObject location = firstResult.optJSONObject("geometry").optJSONObject("location");
                        double latitude = location.optDouble("lat");
                        double longitude = location.optDouble("lng");
                        AppHelper.putJsonValue(address, "lat", latitude);
                        AppHelper.putJsonValue(address, "lon", longitude);
                        String addressStr = firstResult.optString("formatted_address");
                        AppHelper.putJsonValue(address, "address", addressStr);
                    }
                }

                if (parser != null) {
                    parser.convert(address);
                }
            }
        }, 1);

        task.execute(AppHelper.buildJsonObject("url", url));
    }

    /**
     * Each entry goes through optString, so numbers become their text form.
     */
    private static String[] toStringArray(JSONArray array) {
        String[] strings = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            strings[i] = array.optString(i);
        }

        return strings;
    }

    /**
     * True when DatabaseHelper holds app meta JSON for this account under the key resp.
     */
    public static boolean isCached(String resp, Context context, String accountId) {
        return (DatabaseHelper.getInstance(context).getAppMetaJson(accountId, context, resp) != null);
    }

    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for this sticky broadcast returns the last battery status
        // without subscribing to updates.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Returns the raw EXTRA_LEVEL value, or -1 when it or the broadcast is absent.
            return level;
        }

        return -1;
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0]. The Double arguments
     * are unboxed, so a null coordinate throws NullPointerException.
     */
    public static float distanceMeters(Double latitude, Double longitude, Double deviceLat, Double deviceLon) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, deviceLat, deviceLon, distance);
        return distance[0];
    }

    /**
     * Builds the standard error report for the exception, adds the caller's extra info and type
     * "anomaly", and saves it with DatabaseHelper.saveBugReport.
     */
    public static void logAnomaly(Context context, Exception e, JSONObject extraInfo) {
        JSONObject data = CalronoApplication.buildErrorReport(e, context);
        AppHelper.putJsonValue(data, "extra_info", extraInfo);
        AppHelper.putJsonValue(data, "type", "anomaly");
        DatabaseHelper.getInstance(context).saveBugReport(data, true);
    }

    /**
     * Finds a drawable by name at run time, so name must match an existing drawable resource. The
     * bitmap is scaled to exactly width by height with filtering off, ignoring aspect ratio.
     */
    public static Bitmap loadScaledBitmap(Context context, String name, int width, int height) {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(name, "drawable",
                context.getPackageName()));

        Bitmap dest = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
        return dest;
    }

    /**
     * One-decimal counterpart of formatTwoDecimals: 3.46 gives "3.5" and 2.0 gives "2".
     */
    public static String formatOneDecimal(double value) {
        String converted;
        try {
            DecimalFormat df = new DecimalFormat("0.#");
            converted = df.format(value);
        }
        catch (Exception e) {
            e.printStackTrace();
            converted = String.valueOf(value);
        }

        return converted;
    }

    /** Same as distanceMeters. */
    public static float distanceBetween(Double latitude, Double longitude, Double deviceLat, Double deviceLon) {
        return distanceMeters(latitude, longitude, deviceLat, deviceLon);
    }
}
