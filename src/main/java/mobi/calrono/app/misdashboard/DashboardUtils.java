/*
 * Static helpers for the dashboard screens: saving dashboard records from a JSON array into the
 * local database, reading legend and axis data from chart JSON and building legend views,
 * formatting numbers and dates for display, and wiring EditText fields to date and time pickers by
 * field type. Most methods catch their own exceptions, print the stack trace and return a fallback
 * value such as an empty string or null instead of throwing. SUFFIXES is filled once in the static
 * initializer and read by formatCompactNumber.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;

import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardUtils {
    /**
     * Twenty colors as "#rrggbb" strings, in the form Color.parseColor accepts.
     */
    public static String[] colorPalette = new String[]{"#4dd0e1", "#4fc3f7", "#4db6ac", "#81c784", "#aed581", "#d4e157", "#ffb74d", "#ff8a65", "#a1887f", "#bdbdbd", "#90a4ae", "#e57373", "#f06292", "#ba68c8", "#7986cb", "#29b6f6", "#00bcd4", "#00cccb", "#ff9a66", "#ffd866"};
    /**
     * Maps a threshold to its suffix; being ordered by key lets floorEntry pick the largest
     * threshold that does not exceed a value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap();

    public interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    static {
        SUFFIXES.put(Long.valueOf(1000), "k");
        SUFFIXES.put(Long.valueOf(1000000), "M");
    }

    /**
     * With an empty array, every dashboard row of the account is deleted and nothing is inserted.
     * Otherwise the collected ids go to deleteByIds, then each entry is inserted with an empty
     * "[]" payload, and then its name is written again through updateName. Each entry has its own
     * try block, so an entry missing a key is skipped while the rest are still saved.
     */
    public static void saveFields(Context context, JSONArray fieldsArray, String appId) {
        CalronoDBTools tools = CalronoDBTools.getInstance(context);
        if (fieldsArray.length() == 0) {
            tools.getDashboardDao().deleteByAccount(appId);
            return;
        }
        String[] idArray = new String[fieldsArray.length()];
        for (int i = 0; i < idArray.length; i++) {
            try {
                // An entry without "_id" leaves null at this index, and that null is passed to
                // deleteByIds.
                idArray[i] = fieldsArray.getJSONObject(i).getString("_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tools.getDashboardDao().deleteByIds(idArray, appId);
        for (int i = 0; i < idArray.length; i++) {
            try {
                tools.getDashboardDao().insertDashboards(new DashboardTable[]{new DashboardTable(appId, fieldsArray.getJSONObject(i).getString("_id"), fieldsArray.getJSONObject(i).getString("version"), fieldsArray.getJSONObject(i).getString("name"), "[]")});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This third pass runs only after all inserts are done, and writes each entry's name
        // through updateName.
        for (int i = 0; i < idArray.length; i++) {
            try {
                tools.getDashboardDao().updateName(appId, fieldsArray.getJSONObject(i).getString("_id"), fieldsArray.getJSONObject(i).getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing "legend" key gives an empty list; an entry without "name" adds optString's default
     * value.
     */
    public static ArrayList<String> getLegendNames(JSONObject data) {
        ArrayList<String> names = new ArrayList();
        JSONArray jsonArray = data.optJSONArray("legend");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                names.add(jsonArray.optJSONObject(i).optString("name"));
            }
        }
        return names;
    }

    /**
     * optString turns non-string elements, such as numbers, into their string form.
     */
    public static ArrayList<String> getXAxisLabels(JSONObject data) {
        ArrayList<String> names = new ArrayList();
        JSONArray jsonArray = data.optJSONArray("x_axis");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                names.add(jsonArray.optString(i));
            }
        }
        return names;
    }

    /**
     * Colors are returned in legend order, so index i here and index i from getLegendNames
     * describe the same entry.
     */
    public static ArrayList<String> getLegendColors(JSONObject data) {
        ArrayList<String> names = new ArrayList();
        JSONArray jsonArray = data.optJSONArray("legend");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                names.add(jsonArray.optJSONObject(i).optString("color"));
            }
        }
        return names;
    }

    // Lays the legend out in columns of up to four entries, at most two columns
    public static void populateLegend(DashboardFragment fragment, LinearLayout ll, ArrayList<String> names, ArrayList<String> colors) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        ll.removeAllViews();
        // Six names give 6 / 4 = 1.5 > 1, so two columns; exactly four give 1.0, so one column.
        // With more than eight names, only the first eight are shown, and an empty list adds one
        // empty column.
        int columns = ((float) names.size()) / 4.0f > 1.0f ? 2 : 1;
        int startIndex = 0;
        int count = 0;
        for (int c = 0; c < columns; c++) {
            LinearLayout rowView = new LinearLayout(fragment.getContext());
            rowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowView.setOrientation(LinearLayout.VERTICAL);
            // For six names, column 0 gets j = 4 with i starting at 0 and shows entries 0 to 3.
            // Column 1 gets j = min(4, 2) = 2 with i = 4 - 4 * 1 = 0 and shows entries 4 and 5. i
            // counts within a column, while startIndex indexes names and colors across all
            // columns.
            int j = Math.min(4, names.size() - (c * 4));
            int i = startIndex - (count == 0 ? c * j : count * c);
            while (i < j) {
                View view = inflater.inflate(R.layout.dashboard_graph_legends_layout, ll, false);
                View colorView = view.findViewById(R.id.legendColor);
                if (colors != null) {
                    // When colors is given, it needs a parseable color at every index that is
                    // shown; parseColor throws on a malformed string.
                    colorView.setBackgroundColor(Color.parseColor(colors.get(startIndex)));
                }
                TextView lbl = (TextView) view.findViewById(R.id.legendLabel);
                lbl.setTextColor(fragment.api.textColor);
                lbl.setText(names.get(startIndex).toUpperCase().trim());
                rowView.addView(view);
                i++;
                startIndex++;
            }
            ll.addView(rowView);
            count = j;
        }
    }

    /**
     * Only strings containing a decimal point are trimmed, so "100" keeps its zeros. "12.500"
     * becomes "12.5", and "3.000" becomes "3." and then "3".
     */
    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") < 0) {
            return number;
        }
        return number.replaceAll("0*$", "").replaceAll("\\.$", "");
    }

    public static String truncateWithEllipsis(String string, int maxLength) {
        // A string shorter than maxLength comes back unchanged; one of length maxLength or more is
        // cut to maxLength characters ending in three dots, e.g. "dashboard" with 6 gives
        // "das...". maxLength must be at least 3 for substring to succeed.
        if (string == null || string.length() < maxLength) {
            return string;
        }
        return string.substring(0, maxLength - 3) + "...";
    }

    // Formats a value with a k/M suffix and at most one decimal, e.g. 1.2k or 15M
    public static String formatCompactNumber(long value) {
        try {
            // Negating Long.MIN_VALUE overflows back to itself, so it is formatted as the nearest
            // representable value to avoid endless recursion.
            if (value == Long.MIN_VALUE) {
                return formatCompactNumber(-9223372036854775807L);
            }
            if (value < 0) {
                return "-" + formatCompactNumber(-value);
            } else if (value < 1000) {
                return Long.toString(value);
            } else {
                Map.Entry<Long, String> entry = SUFFIXES.floorEntry(Long.valueOf(value));
                Long divideBy = entry.getKey();
                String suffix = entry.getValue();
                // Dividing by a tenth of the threshold keeps one decimal digit: for 1234, the
                // entry is 1000 "k", so truncated = 1234 / 100 = 12.
                long truncated = value / (divideBy.longValue() / 10);
                // 12 is below 100 and 1.2 differs from 1, so 1234 gives "1.2k". 2000 gives
                // truncated 20, and 2.0 equals 2, so the result is "2k". 15000000 gives truncated
                // 150, which is not below 100, so the result is 150 / 10 = "15M".
                boolean hasDecimal = truncated < 100 && ((double) truncated) / 10.0d != ((double) (truncated / 10));
                if (hasDecimal) {
                    return (((double) truncated) / 10.0d) + suffix;
                }
                return (truncated / 10) + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged to Crashlytics with its stack trace, and an empty string is
            // returned.
            Crashlytics.log("crash during formatting piechart info popup(formatting value) " + Log.getStackTraceString(e));
            return "";
        }
    }

    public static void setupDateRange(Activity context, EditText startDate, EditText endDate) {
        // Each listener gets both fields, and both fields are made non-focusable so a tap fires
        // the listener and opens a picker instead of the keyboard.
        startDate.setOnClickListener(new FromDatePickerListener(startDate, endDate, context));
        startDate.setFocusable(false);
        endDate.setFocusable(false);
        endDate.setOnClickListener(new ToDatePickerListener(endDate, startDate, context));
    }

    /**
     * The type string first becomes a kind code, which is then used to configure the view. An
     * unknown type gives -1 and leaves the view unchanged; a null type throws, because a string
     * switch dereferences it.
     */
    public static void configureInputType(Activity context, EditText inputView, String type) {
        int inputKind;
        switch (type) {
            case "number":
                inputKind = 2;
                break;
            case "formula":
                inputKind = 1;
                break;
            case "date":
                inputKind = 3;
                break;
            case "text":
                inputKind = 0;
                break;
            case "time":
                inputKind = 4;
                break;
            case "dateTime":
                inputKind = 5;
                break;
            default:
                inputKind = -1;
                break;
        }
        switch (inputKind) {
            case 0:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                // Text and numeric kinds clear any picker listener and restore focus, so a field
                // that earlier held a picker type becomes editable again.
                inputView.setOnClickListener(null);
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                break;
            case 1:
            case 2:
                // The signed and decimal flags let the user type negative and fractional numbers;
                // "formula" fields get the same keyboard as "number" fields.
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputView.setOnClickListener(null);
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                break;
            case 3:
                inputView.setOnClickListener(new OpenTextPickerListener(inputView, context));
                // Picker kinds are made non-focusable so a tap opens their listener instead of the
                // keyboard.
                inputView.setFocusable(false);
                break;
            case 4:
                inputView.setOnClickListener(new OpenActivityPickerListener(inputView, context));
                inputView.setFocusable(false);
                break;
            case 5:
                inputView.setOnClickListener(new PickDateListener(inputView, context));
                inputView.setFocusable(false);
                break;
        }
    }

    /**
     * Hides the keyboard, then opens the dialog at currentDateCalendar's date, or at today when it
     * is null. The picked date goes to DatePickerDateSetListener along with dateFormat, isInTable
     * and listener. Any exception is printed, and no dialog is shown.
     */
    public static void showDatePicker(Calendar currentDateCalendar, EditText inputView, Activity activityContext, boolean isInTable, long minDate, long maxDate, SimpleDateFormat dateFormat, OnValueSelectedListener listener) {
        try {
            ((InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            if (currentDateCalendar == null) {
                currentDateCalendar = Calendar.getInstance();
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext, R.style.PickerDialogTheme, new DatePickerDateSetListener(isInTable, dateFormat, inputView, activityContext, listener), currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
            // minDate and maxDate are millisecond bounds, and -1 means that side has no bound.
            if (minDate != -1) {
                datePickerDialog.getDatePicker().setMinDate(minDate);
            }
            if (maxDate != -1) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate);
            }
            // Below API 21 a Cancel button is added explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activityContext.getString(R.string.cancel), new CancelDialogListener());
            }
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTimePicker(EditText inputView, Activity activityContext, String timePickerType, SimpleDateFormat parser, OnValueSelectedListener listener) {
        try {
            ((InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            Calendar currentDateCalendar = Calendar.getInstance();
            // The picker opens at the current hour and minute, and false selects 12-hour mode.
            TimePickerDialog timePickerDialog = new TimePickerDialog(activityContext, R.style.PickerDialogTheme, new TimePickerTimeSetListener(timePickerType, parser, inputView, listener), currentDateCalendar.get(Calendar.HOUR_OF_DAY), currentDateCalendar.get(Calendar.MINUTE), false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activityContext.getString(R.string.cancel), new NegativeDismissListener());
            }
            timePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Lines are joined with no separator, so line breaks are lost; an IOException gives an
            // empty string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String mLine = reader.readLine();
            while (mLine != null) {
                stringBuilder.append(mLine);
                mLine = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null when date does not match the source pattern.
     */
    public static String reformatDate(SimpleDateFormat source, SimpleDateFormat target, String date) {
        try {
            return target.format(source.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the string cannot be parsed.
     */
    public static Date parseDate(SimpleDateFormat source, String dateString) {
        Date date = null;
        try {
            date = source.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // opt keeps nested JSONObject and JSONArray elements as they are, without converting
            // them to Java collections.
            list.add(array.opt(i));
        }
        return list;
    }

    public static JSONArray toJsonArray(ArrayList list) {
        return new JSONArray(list);
    }

    /**
     * Dates in the current year that fall on today, tomorrow or yesterday get those localized
     * words, and other dates in that year use "dd MMM". Dates in another year use "dd MMM yyyy".
     * Comparisons use the device's default calendar and time zone.
     */
    public static String formatRelativeDate(Date date, Context context) {
        String md;
        new SimpleDateFormat("dd-MM-yyyy", Locale.US).setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar today = Calendar.getInstance();
        Calendar inputDate = Calendar.getInstance();
        inputDate.setTime(date);
        if (inputDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (isSameDay(today, inputDate)) {
                md = context.getString(R.string.today);
            } else {
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                if (isSameDay(tomorrow, inputDate)) {
                    md = context.getString(R.string.tomorrow);
                } else {
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    if (isSameDay(yesterday, inputDate)) {
                        md = context.getString(R.string.yesterday);
                    } else {
                        SimpleDateFormat sdf;
                        Calendar inputCalendar = Calendar.getInstance();
                        int currentYear = inputCalendar.get(Calendar.YEAR);
                        inputCalendar.setTime(date);
                        if (inputCalendar.get(Calendar.YEAR) == currentYear) {
                            sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
                        } else {
                            sdf = new SimpleDateFormat("MMM yy", Locale.getDefault());
                        }
                        md = sdf.format(date);
                    }
                }
            }
        } else {
            md = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
        }
        return md;
    }

    /**
     * Compares year and day of year, each read in its own calendar's time zone.
     */
    public static boolean isSameDay(Calendar today, Calendar inputDate) {
        return today.get(Calendar.YEAR) == inputDate.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == inputDate.get(Calendar.DAY_OF_YEAR);
    }
}
