/*
 * Turns raw field values from JSON records into the form one use needs, chosen by the kind string
 * passed to the constructor. convertByKind is the hub: it routes each value to the display,
 * stored, report or epoch formatter. Each of those switches on the field's "type" and calls small
 * helpers that parse JSON text or dd-MM-yyyy style dates. getNestedValue walks a dotted "_id" path
 * through a record and converts the leaf, while convertCombined splits an "_id" on '+' and joins
 * the parts. resolveValue, fetchValue and format are the public entry points over those two, and
 * hasValue tests emptiness with the same path walk.
 */
package mobi.calrono.appsv2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Formats field values based on field type and usage context (copy, report, etc.).
 * Handles date/time, locations, repeating values, and special payloads.
 */
public class FieldValueFormatter {
    /**
     * The usage kind that picks a branch in convertByKind; this class never reassigns it.
     */
    String fieldKind;
    /**
     * Any string is accepted here; an unknown kind only shows later as the default branch of
     * convertByKind, and a null kind makes that switch throw NullPointerException.
     */
    public FieldValueFormatter(String fieldKind) {
        this.fieldKind = fieldKind;
    }
    /**
     * Routes one leaf value by kind. "field_copy" passes it through untouched, "summary_fields"
     * formats it for reports, and "formulaField" turns dates into epoch seconds. "data_fetch"
     * formats it for display and "field_ata" for storage. Any other kind returns a new, empty
     * Object instead of null.
     */
    public Object convertByKind(JSONObject field, Object value) {
        switch (fieldKind) {
            case "field_copy":
                return value;
            case "summary_fields":
                return formatReportValue(field, value);
            case "formulaField":
                return formatDateValue(field, value);
            case "data_fetch":
                return formatDisplayValue(field, value);
            case "field_ata":
                return formatStoredValue(field, value);
            default:
                return new Object();
        }
    }

    /**
     * Display formatting: null becomes "", dates become readable labels, and JSON-wrapped types
     * are unwrapped to their text. Repeating text becomes the JSONArray under "data" instead of a
     * string.
     */
    private Object formatDisplayValue(JSONObject field, Object value) {
        if (value == null) return "";
        String fieldType = field.optString("type");
        switch (fieldType) {
            case "dateTime":
                return formatDateTime(value);
            case "date":
                return formatDate(value);
            case "time":
                return formatTime(value);
            case "text":
            case "formula":
                if (!field.optBoolean("repeating")) {
                    return value.toString();
                }
                return getRepeatingArray(value.toString());
            case "repeating":
            case "media":
            case "rating":
            case "supplyChain":
                return value;
            case "location":
                return toRepeatingData(field, value);
            case "codeScanner":
                // Code scanner values are JSON text; only the "data" member is shown, or "" when
                // it is absent.
                return AppHelper.parseJsonObject(value.toString()).optString("data");
            case "dd":
                // Shows "data" when it is non-empty and otherwise falls back to "name"; e.g.
                // {"name":"N"} gives "N".
                return AppHelper.parseJsonObject(value.toString()).optString("data").equals("")?AppHelper.parseJsonObject(value.toString()).optString("name"):AppHelper.parseJsonObject(value.toString()).optString("data");
            case "multiSelect":
                return joinSelections(value);
            case "autoIncrement":
                return formatAutoIncrement(value);
            case "composite":
            default:
                return "";
        }
    }

    /**
     * Storage formatting keeps values structured. Date and time strings stay text, dd and
     * multiSelect are parsed into a JSON object and array, media becomes array text, and
     * autoIncrement keeps only its "value" member.
     */
    private Object formatStoredValue(JSONObject field, Object value) {
        if (value == null) return "";
        String fieldType = field.optString("type");
        switch (fieldType) {
            case "dateTime":
            case "date":
            case "time":
            case "text":
            case "formula":
                if (!field.optBoolean("repeating")) { // SINGLE TEXT VALUE
                    return value.toString();
                }
                // Repeating text is stored as the array under "data", or as an empty JSONArray
                // when the text has none.
                return getRepeatingArray(value.toString());
            case "location":
            case "supplyChain":
            case "codeScanner":
                return value;
            case "rating":
                return getRatingData(value);
            case "dd":
                return AppHelper.parseJsonObject(value.toString());
            case "multiSelect":
                return AppHelper.parseJsonArray(value.toString());
            case "media":
                // An empty or unparsable media list is stored as "" rather than "[]".
                return toJsonArrayString(value);
            case "autoIncrement":
                return getValueField(value);
            case "composite":
            default:
                return "";
        }
    }

    /**
     * Prefix and number are joined with no separator; e.g. {"prefix":"INV-","value":7} gives
     * "INV-7", and a missing prefix adds "".
     */
    private String formatAutoIncrement(Object value) {
        JSONObject autoIncrement = AppHelper.parseJsonObject(value.toString());
        return autoIncrement.optString("prefix") + autoIncrement.optString("value");

    }

    /**
     * Returns the raw "value" member with its JSON type kept, so a number stays a number; opt
     * gives null when the member is absent.
     */
    private Object getValueField(Object val) {
     return   AppHelper.parseJsonObject(val.toString()).opt("value");
    }
    /** Route report-specific formatting by JSON field type. */
    public Object formatReportValue(JSONObject field, Object value) {
        if (value == null) return "";
        String fieldType = field.optString("type");
        // Report formatting always turns the value into a short readable summary: lists become
        // counts or joined text, and objects become one chosen member.
        switch (fieldType) {
            case "dateTime":
                return formatDateTime(value);
            case "date":
                return formatDate(value);
            case "time":
                return formatTime(value);
            case "text":
            case "formula":
                if (!field.optBoolean("repeating")) { // SINGLE TEXT VALUE
                    return value.toString();
                }
                // Repeating text is flattened to one ", "-separated string here, unlike display
                // mode, which returns the array.
                return joinArrayData(value.toString());
            case "location":
                // Location values arrive as JSON text; formatAddresses reads either the single
                // address or the list under "data".
                return formatAddresses(field, AppHelper.parseJsonObject(value.toString()));
            case "rating":
                return getRatingData(value);
            case "multiSelect":
                return joinSelections(value);
            case "repeating":
                JSONArray array = AppHelper.parseJsonArray(value.toString());
                int res;
                String resultString;
                // Only a count label is returned: three entries give "3Items", and one or none
                // give "1Item" or "0Item". Text that does not parse to an array gives "".
                if(array!=null) {
                    res = array.length();
                    resultString = res < 2 ? res + "Item" : res + "Items";
                    return resultString;
                }else{
                    return "";
                }
            case "dd":
                // Options whose field source is "app" are returned as stored. Others show "data",
                // falling back to "name" when "data" is empty.
                return field.optString("source").equals("app")?value:AppHelper.parseJsonObject(value.toString()).optString("data").equals("")?AppHelper.parseJsonObject(value.toString()).optString("name"):AppHelper.parseJsonObject(value.toString()).optString("data");
            case "travelReimbursement":
                // This value must already be a JSONArray object, not JSON text; the report shows
                // its entry count as an int.
                int length = ((JSONArray)value).length();
                return  length;
            case "supplyChain":
                return describeProducts(value);
            case "codeScanner":
                return AppHelper.parseJsonObject(value.toString()).optString("data");
            case "media":
                return describeFiles(value);
            case "autoIncrement":
                return formatAutoIncrement(value);
            case "composite":
            default:
                return "";
        }
    }

    /** Formats date/time fields into epoch seconds. */
    public Object formatDateValue(JSONObject field, Object value) {
        if (value == null) return "";
        String fieldType = field.optString("type");
        switch (fieldType) {
            // Date types become epoch-second strings in the default time zone. Every other type
            // goes through report formatting, so this kind still gives readable values for fields
            // that are not dates.
            case "dateTime":
                return toEpochSeconds(value);
            case "date":
                return toEpochDate(value);
            case "time":
                return toEpochTime(value);
            default:
                return formatReportValue(field, value);
        }
    }

    /**
     * True if the given object contains a non-empty value for the field id path.
     * Supports nested ids like "a.b.c" and returns true for non-empty strings,
     * objects and arrays.
     */
    public boolean hasValue(JSONObject jsonObject, JSONObject field) {
        if(jsonObject!=null) {
            // Walks the dotted id one segment at a time. Every segment but the last must name a
            // nested object, and the last is checked by field type; a missing step returns false.
            String[] array = field.optString("_id").split("\\.");
            int lastPresent = array.length;
            JSONObject obj = AppHelper.parseJsonObject(jsonObject.toString());
            int index = 0;
            while (index < lastPresent) {
                if (obj != null) {
                    if (index < lastPresent - 1) {
                        obj = obj.optJSONObject(array[index]);
                    } else {
                        String type = field.optString("type");
                        switch (type) {
                            case "dd":
                            case "location":
                                // dd and location count only as a non-empty JSON object, so a
                                // plain string under the key returns false.
                                JSONObject nested = obj.optJSONObject(array[index]);
                                return nested!=null&&nested.length()>0;
                            case "repeating":
                            case "multiSelect":
                                // Be tolerant: if the value exists as an array with items, treat as has-value
                                JSONArray directArray = obj.optJSONArray(array[index]);
                                return directArray!=null && directArray.length()>0;
                            default:
                                // optString gives "" for a missing key, so absence and an empty
                                // string both count as no value.
                                String value = obj.optString(array[index]);
                                return value != null && !value.equals("");
                        }
                    }
                } else {
                    return false;
                }
                index++;
            }
        }else{
            return false;
        }
    // Reached only when the id splits into no segments, such as an id of ".".
    return false;
    }

    /** Returns the data array for repeating fields; otherwise the value unchanged. */
    private Object toRepeatingData(JSONObject field, Object value) {
        // Repeating locations yield the array under "data", or an empty JSONArray when the value
        // is empty or lacks one. A single location passes through unchanged.
        if(field.optBoolean("repeating")) {
            if (value != null && !value.equals("")) {
                JSONObject object = AppHelper.parseJsonObject(value.toString());
                if (object != null) {
                    JSONArray array = object.optJSONArray("data");
                    if (array != null)
                        return array;
                }
            }
            return new JSONArray();
        }else{
            return value;
        }
    }

    /**
     * Walks the dotted "_id" path through the record and converts the leaf with convertByKind;
     * e.g. "_id" "a.b" on {"a":{"b":"x"}} under "field_copy" gives "x". A null record or a missing
     * intermediate object gives "", and a missing leaf passes null on to convertByKind. null is
     * returned only when the loop never runs.
     */
    public Object getNestedValue(JSONObject field, JSONObject jsonObject) {
        if(jsonObject==null) return "";
        String[] array = field.optString("_id").split("\\.");
        int lastPresent = array.length;
        JSONObject obj = AppHelper.parseJsonObject(jsonObject.toString());
        int index = 0;
        while (index < lastPresent) {
            if (obj != null) {
                if (index < lastPresent-1) {
                    obj = obj.optJSONObject(array[index]);
                } else {
                    return convertByKind(field, obj.opt(array[index]));
                }
            } else {
                return "";
            }
            index++;
        }
        return null;
    }

    /** Labels product list count for supply chain summaries. */
    private Object describeProducts(Object value) {
        JSONObject object = AppHelper.parseJsonObject(value.toString());
        // Counts the "products" array: two entries give "2Items" and one gives "1Item"; a missing
        // or empty list gives "".
        if(object!=null&&object.optJSONArray("products")!=null&&object.optJSONArray("products").length()>0){
            int size = object.optJSONArray("products").length();
            return size<2?size+"Item":size+"Items";
        }
        return "";
    }

    /** Labels file count for media summaries. */
    private String describeFiles(Object value) {
        if(value!=null){
            JSONArray array = AppHelper.parseJsonArray(value.toString());
            // The value is JSON array text. One entry gives "1 File", three give "3 Files", and an
            // empty or unparsable list gives "".
            if(array!=null&&array.length()>0){
            return array.length()==1? array.length()+" File":array.length()+" Files";
            }
        }
        return "";
    }

    /** Returns JSON array string if present; otherwise empty string. */
    private String toJsonArrayString(Object value) {
        if(value!=null){
            JSONArray array = AppHelper.parseJsonArray(value.toString());
            if(array!=null&&array.length()>0){
                // The parsed array is serialized again, so the output is normalized JSON text
                // rather than the input string.
                return array.toString();
            }
        }
        return "";
    }

    /** Converts a location object or array into a comma-separated address list. */
    private String formatAddresses(JSONObject field, JSONObject location) {
        if (field.optBoolean("repeating")) {
            // Repeating locations join each entry's "address" with ", ", so entries "A" and "B"
            // give "A, B". Entries that are not objects are skipped.
            JSONArray array = location.optJSONArray("data");
            String temp = "";
            if (array != null) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject obj = array.optJSONObject(index);
                    if (obj != null) {
                        if (index == array.length() - 1) {
                            temp = temp + obj.optString("address");
                        } else {
                            temp = temp + obj.optString("address") + ", ";
                        }
                    }
                }
            }
            return temp;
        } else {
            return location.optString("address");
        }
    }

    /** Joins selected names (or data) for multiSelect values. */
    private String joinSelections(Object value) {
        // Each selection shows its "name", or its "data" when the name is empty. Blank results are
        // skipped and the rest are joined with a bare comma, so
        // [{"name":"A"},{"data":"B"},{"name":" "}] gives "A,B". Unparsable text gives "".
        JSONArray array = AppHelper.parseJsonArray(value.toString());
        String selectedOptions = "";
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                String string = !array.optJSONObject(index).optString("name").equals("")?array.optJSONObject(index).optString("name"):array.optJSONObject(index).optString("data");
                if (!string.trim().equals("")) {
                    if (!selectedOptions.equals("")) {
                        selectedOptions = selectedOptions + ",";
                    }
                    selectedOptions = selectedOptions + string;
                }
            }
        }
        return selectedOptions;
    }

    /**
     * Ratings are stored as JSON text; only the "data" member is kept, and "" is returned when the
     * text does not parse.
     */
    private String getRatingData(Object value) {
        JSONObject object = AppHelper.parseJsonObject(value.toString());
        if(object!=null)
            return object.optString("data");
        return "";
    }

    /** Formats a dd-MM-yyyy date as MMM-dd-yyyy; returns original on parse failure. */
    private static String formatDate(Object value) {
        // Input is day-month-year and output spells the month, so day 05 of month 03 becomes
        // "Mar-05-" followed by the same year. Text that does not parse is returned unchanged.
        SimpleDateFormat mid = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat description = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
        String todate = "";
        if (value != null) {
            Date date;
            try {
                date = mid.parse(value.toString());
                todate =description.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return value.toString();
            }
        }
        return todate;
    }

    private static String formatTime(Object value) {
        // Converts 24-hour "HH:mm" to 12-hour text, e.g. "14:30" to "02:30 PM"; unparsable input
        // is returned as is.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.US);
        if (value != null) {
            String input = value.toString();
            try {
                return timeFormat.format(inputFormat.parse(input));
            } catch (ParseException e) {
                e.printStackTrace();
                return value.toString();
            }
        } else {
            return "";
        }
    }

    /** Formats a dd-MM-yyyy HH:mm:ss date-time into a human-readable label. */
    private static String formatDateTime(Object value) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        // Seconds are parsed but not shown: a 14:30:45 stamp displays its time as "02:30 PM" after
        // the spelled-out date. Unparsable text comes back unchanged.
        SimpleDateFormat display = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
        if (value != null) {
            try {
                return display.format(dateTimeFormat.parse(value.toString()));
            } catch (ParseException e) {
                e.printStackTrace();
                return value.toString();
            }
        } else {
            return "";
        }
    }

    /** Joins the items of the data array with commas. */
    private static String joinArrayData(String value) {
        String string = "";
        if (value != null && !value.equals("")) {
            // Expects {"data":[...]} text, so {"data":["a","b"]} gives "a, b"; any other text
            // gives "".
            JSONObject jsonObject = AppHelper.parseJsonObject(value);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int counter = 0; counter < jsonArray.length(); counter++) {
                        if (counter == jsonArray.length() - 1) {
                            string = string + jsonArray.optString(counter);
                        } else {
                            string = string + jsonArray.optString(counter) + ", ";
                        }
                    }
                }
            }
        }
        return string;
    }

    /** Extracts repeating values array when present. */
    private Object getRepeatingArray(Object value) {
        // Always returns a JSONArray, empty when the text is empty, unparsable or has no "data"
        // array.
        if (value != null && !value.equals("")) {
            JSONObject object = AppHelper.parseJsonObject(value.toString());
            if (object != null) {
                JSONArray array = object.optJSONArray("data");
                if (array != null)
                    return array;
            }
        }
        return new JSONArray();
    }

    /** Converts date-time string to epoch seconds; empty on parse failure. */
    private String toEpochSeconds(Object value) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        if (value != null) {
            try {
                Date dateObj = dateTimeFormat.parse(value.toString());
                // The Calendar round trip zeroes the seconds, so 10:15:45 and 10:15:00 on the same
                // day give the same value. Parsing and the result use the default time zone, and
                // any exception gives "".
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateObj);
                calendar.set(Calendar.SECOND, 0);
                return String.valueOf(calendar.getTimeInMillis() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /** Converts date string (dd-MM-yyyy) to epoch seconds. */
    private String toEpochDate(Object value) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (value != null) {
            try {
                // Gives midnight of the parsed day in the default time zone, in whole seconds;
                // unparsable text gives "".
                return String.valueOf(dateFormat.parse(value.toString()).getTime() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /** Converts time string (HH:mm) to epoch seconds. */
    private String toEpochTime(Object value) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        if (value != null) {
            try {
                // A time-only pattern parses onto the epoch day, so the result is seconds since
                // midnight shifted by the default zone's offset; e.g. "01:00" in a UTC default
                // zone gives "3600". Unlike the two converters above, unparsable text is returned
                // as is.
                return String.valueOf(timeFormat.parse(value.toString()).getTime() / 1000);
            } catch (ParseException e) {
                return value.toString();
            }
        } else {
            return "";
        }
    }

    /**
     * Resolves value for a field using a dotted id path.
     * Combines ids joined with '+' into a single string output.
     */
    public Object convertCombined(JSONObject field, JSONObject object) {
        if(field==null)
            return "";
        String value = field.optString("_id");
        Object combinedValue = null;
        // Each '+'-separated part is resolved on a field rebuilt from the field's JSON text with
        // "_id" set to that part, so all parts share the field's type and kind. String results are
        // joined with single spaces, e.g. "x+y" on {"x":"a","y":"b"} gives "a b". A non-string
        // result replaces what was gathered so far, and any later string is appended to its text
        // form.
        String[] items = value.split("\\+");
        if(items.length>0){
            for(int i=0;i<items.length;i++){
                JSONObject item = AppHelper.parseJsonObject(field.toString());
                AppHelper.putJsonValue(item, "_id", items[i]);
                if(getNestedValue(item,object) instanceof String){
                    if(combinedValue==null){
                        combinedValue = "";
                    }else{
                        combinedValue = combinedValue + " ";
                    }
                    combinedValue = "" + combinedValue + getNestedValue(item,object);
                }else{
                    combinedValue = getNestedValue(item,object);
                    }
                }
        }else{
            combinedValue = getNestedValue(field, object);
        }
        return combinedValue;
    }

    /**
     * The field's value in the data, converted for this formatter's kind; ids joined with '+'
     * give the parts together. A null field or value gives "".
     */
    public Object resolveValue(JSONObject field, JSONObject data) {
        if (field == null || data == null) return "";
        Object value = convertCombined(field, data);
        // convertCombined can give null, e.g. for a missing leaf under "field_copy"; that case
        // becomes "" here.
        return value != null ? value : "";
    }

    /** The value at the field's dotted id path in the data, converted for this kind. */
    public Object fetchValue(JSONObject field, JSONObject data) {
        // The whole "_id" is used as one dotted path, with no '+' splitting.
        Object value = getNestedValue(field, data);
        return value != null ? value : "";
    }

    /**
     * Same as resolveValue, so ids joined with '+' are combined here too.
     */
    public Object format(JSONObject field, JSONObject data) {
        return resolveValue(field, data);
    }
}
