/*
 * Checks date, dateTime and time values. A required value must not be blank, and when
 * dateRangeValidation is set the parsed value must lie between a from-bound and a to-bound, both
 * worked out relative to today. FormValidator builds one instance, with itself as form, and calls
 * validate for each date field. validate stores that field so isFilled and computeBound can read
 * its settings. The constructor that takes a field instead of a form lets getFromDate and
 * getToDate compute bounds for that field directly.
 */
package mobi.calrono.appsv2.validation;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class DateValidator {

    private FormValidator form;
    /**
     * Replaced on each validate call and read by isFilled and computeBound, so those helpers
     * always work on the field most recently given.
     */
    private JSONObject field;
    private final Context context;

    DateValidator(Context context, FormValidator form) {
        this.context = context;
        this.form = form;
    }

    void validate(JSONObject field, int pos, String value) {
        this.field = field;

        // The value must be filled whenever the "required" key is present and not false.
        boolean valid = isFilled(value);

        // A blank required value records the error and returns before any range check.
        // errorMessage is cleared only once the value gets past this step.
        if (!valid) {
            AppHelper.putJsonValue(this.field, "errorMessage", context.getString(R.string.field_required));
            this.form.addError(pos);
            this.form.valid = false;
            return;
        }

        // Cleared before the range check, so a field that passes both bounds ends with no
        // errorMessage, and a bound failure writes a fresh one.
        this.field.remove("errorMessage");

        if (this.field.optBoolean("dateRangeValidation")) {
            Date fromDate, toDate;

            String type = field.optString("type");

            Date fieldDate = parseValue(type, value);

            // An empty optional value, or one that does not parse, gives null, so the range check
            // is skipped and no error is recorded.
            if (fieldDate == null) return;

            fromDate = computeBound(true);
            toDate = computeBound(false);

            // before is strict. A date field holding today's date parses to midnight, which is not
            // before a day from-bound with fromValue 0, so it passes. Each bound that fails adds
            // its own error entry, and when both fail the max-date message is written last and
            // stays.
            if (fromDate != null && fieldDate.before(fromDate)) {
                AppHelper.putJsonValue(this.field, "errorMessage", context.getString(R.string.invalid_min_date));
                this.form.addError(pos);
                this.form.valid = false;
            }

            // A to-bound sits at 23:59:59, so a value on the bound's last day passes. A dateTime
            // at exactly 23:59:59 also passes, because after is strict.
            if (toDate != null && fieldDate.after(toDate)) {
                AppHelper.putJsonValue(this.field, "errorMessage", context.getString(R.string.invalid_max_date));
                this.form.addError(pos);
                this.form.valid = false;
            }
        }
    }

    public DateValidator(Context context, JSONObject field) {
        this.context = context;
        this.field = field;
    }

    private boolean isFilled(String value) {
        // trim makes a value of only spaces count as empty. optBoolean with a fallback of true
        // treats a required value that is not a boolean as required.
        return !(this.field.has("required") && this.field.optBoolean("required", true)) || (value != null && !value.trim().equals(""));
    }

    private Date parseValue(String type, String value) {
        Date date = null;
        // Types other than date, dateTime and time fall back to dd-MM-yyyy. SimpleDateFormat is
        // lenient by default, so day 32 of January rolls into February rather than failing. A
        // parse failure prints its stack trace and returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        switch (type) {
            case "date":
                dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                break;
            case "dateTime":
                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                break;
            case "time":
                dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                break;
        }

        try {
            date = dateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Each call recomputes the bound from the current day, using the field given to the
     * constructor or the one last validated.
     */
    public Date getFromDate() {
        return computeBound(true);
    }

    public Date getToDate() {
        return computeBound(false);
    }

    /**
     * From-bounds start at today's midnight and to-bounds at 23:59:59 today. Then
     * "fromValue"/"toValue" shifts them. Example: on 15 March, a "month" to-bound with toValue -1
     * first moves to 31 March, then Calendar clamps it to the last day of February at 23:59:59; a
     * to-bound then takes its month's last day, so on 15 February toValue 1 gives 31 March. An
     * empty or unknown type leaves today unchanged.
     */
    private Date computeBound(boolean from) {
        Date finalDate = null;

        String choiceType;
        String customValueKey;
        String choice;

        if (from) {
            choiceType = "fromDateType";
            customValueKey = "fromValue";
        } else {
            choiceType = "toDateType";
            customValueKey = "toValue";
        }

        Calendar cal = getToday();

        // The to-bound moves to 23:59:59 before any shift, so every to-bound keeps that time of
        // day.
        if (!from) setEndOfDay(cal);

        choice = field.optString(choiceType);

        switch (choice) {
            case "day":
                // A missing fromValue or toValue reads as 0, so a day bound is then today itself.
                // With fromValue -7 the from-bound is midnight a week ago.
                cal.add(Calendar.DAY_OF_MONTH, field.optInt(customValueKey));
                break;

            case "month":
                cal.set(Calendar.DAY_OF_MONTH, from ? 1 : cal.getActualMaximum(Calendar.DATE));
                cal.add(Calendar.MONTH, field.optInt(customValueKey));
                if (!from) cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                break;

            case "year":
                // A from-bound goes to the first day of the year and a to-bound to the last, and
                // only then do whole years shift. A to-bound with toValue 1 gives the last day of
                // next year at 23:59:59.
                cal.set(Calendar.DAY_OF_YEAR, from ? cal.getActualMinimum(Calendar.DAY_OF_YEAR) : cal.getActualMaximum(Calendar.DAY_OF_YEAR));
                cal.add(Calendar.YEAR, field.optInt(customValueKey));
                break;

            case "week":
                // Calendar.getInstance uses the default locale, so the first day of the week
                // follows it. A to-bound adds 6 days to reach the week's last day, then whole
                // weeks shift. With a Sunday-first locale and toValue 0, the to-bound is the
                // coming Saturday.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                if (!from) cal.add(Calendar.DAY_OF_MONTH, 6);
                cal.add(Calendar.DAY_OF_MONTH, field.optInt(customValueKey) * 7);
                break;

            case "custom":
                // The custom bound is always read as dd-MM-yyyy; an empty or unreadable one leaves
                // today, as an empty type does. setTime replaces the whole time, so a to-bound
                // takes the 23:59:59 end of its day again.
                Date customDate = parseValue("date", field.optString(customValueKey));
                if (customDate != null) cal.setTime(customDate);
                if (!from) setEndOfDay(cal);
                break;
        }

        finalDate = cal.getTime();

        return finalDate;
    }

    private void setEndOfDay(Calendar cal) {
        // Only the date part is kept. Milliseconds are not reset, but they are already zero after
        // getToday or after setTime from a parsed date.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                23, 59, 59);
    }

    private Calendar getToday() {
        // Formatting the current instant as dd-MM-yyyy and parsing it back drops the hours,
        // minutes, seconds and milliseconds, giving today's midnight in the default time zone.
        Calendar calendar = Calendar.getInstance();

        java.text.DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String formatedDate = dateFormat.format(calendar.getTime());
        Date date = null;

        try {
            date = dateFormat.parse(formatedDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }

}
