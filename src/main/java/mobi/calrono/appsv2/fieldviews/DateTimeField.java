/*
 * Shows and edits a form value that is a date, a time, or both, chosen by the type string. Values
 * live in the activity's form values under the field's _id in a fixed storage format and appear on
 * screen in a display format. bindData fills the row and attaches listeners. showPicker seeds a
 * shared Calendar from the stored value and opens the picker that matches type. Picker callbacks
 * end in applyDate, which writes the value, marks the field updated and redraws the list. For
 * date_time the date step goes through showTime, so a time is chosen next.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DateTimePickerHelper;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.validation.DateValidator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeField extends FieldViewHolder {
    /**
     * Locale.US keeps month names and AM/PM markers the same on every device, so stored text
     * parses back whatever the user's locale is.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    /**
     * Storage formats use 24-hour time and display formats use 12-hour time with AM/PM; for
     * example, stored "14:30" shows as "02:30 PM".
     */
    SimpleDateFormat storageDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    SimpleDateFormat storageDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    SimpleDateFormat storageTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    String type;
    /**
     * Set by showPicker to the storage format for type; it is null for an unrecognised type.
     */
    SimpleDateFormat inputFormat;

    public DateTimeField(View itemView, String type) {
        super(itemView);
        this.type = type;
    }

    /**
     * The text is reset first so a recycled row never keeps another row's value. A value that
     * fails to parse, or an unknown type, leaves the text blank, but the clear button still
     * follows the raw value.
     */
    private void displayValue() {
        subLabelView.setText("");
        Object value = getValue(data);
        if (value != null) {
            try {
                String rawValue = value.toString().trim();
                switch (type) {
                    case "date_time": {
                        String formatted = dateTimeFormat.format(storageDateTimeFormat.parse(rawValue));
                        subLabelView.setText(formatted);
                        break;
                    }
                    case "date": {
                        String formatted = dateFormat.format(storageDateFormat.parse(rawValue));
                        subLabelView.setText(formatted);
                        break;
                    }
                    case "time": {
                        String formatted = timeFormat.format(storageTimeFormat.parse(rawValue));
                        subLabelView.setText(formatted);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setClearVisible(value);
    }

    private void bindListeners() {
        rootView.setOnClickListener(new HideKeyboardClickListener(this));
        clearButton.setOnClickListener(new ClearDateFieldAction(this, fragment, data));
    }

    /**
     * The calendar starts at the current time and moves to the stored value when that value
     * parses. The same instance is handed to the listener, so the picked values are applied to it.
     */
    final void showPicker() {
        inputFormat = getInputFormat();
        Calendar calendar = Calendar.getInstance();
        if (activity.getFormValues().has(data.optString("_id"))) {
            try {
                calendar.setTime(inputFormat.parse(activity.getFormValues().optString(data.optString("_id"))));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        DateTimePickerHelper picker = new DateTimePickerHelper();
        // Any min and max limits are set before a picker is shown.
        setDateRange(picker);
        switch (type) {
            case "date_time":
                picker.showDatePickerFromContext(activity, calendar, new DateTimeSelectedListener(this, calendar));
                break;
            case "date":
                picker.showDatePicker(activity, calendar, new DateFieldSetListener(this, calendar));
                break;
            case "time":
                picker.showTimePicker(activity, calendar, new DateSelectedListener(this, calendar));
                break;
        }
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray display, JSONObject block, String name, JSONObject source) {
        // For dataFetchSub the block is tagged with sub_type, and an entry carrying the fetched
        // value as text is appended only when that value is non-blank. Any other name appends the
        // block's JSON re-parsed as it is.
        if (name.equals("dataFetchSub")) {
            AppHelper.putJsonValue(block, "sub_type", name);
            Object value = processor.getHost().getDataValue(block, processor, source);
            if (value != null && !value.toString().trim().equals("")) {
                JSONObject entry = AppHelper.parseJsonObject(block.toString());
                AppHelper.putJsonValue(entry, "text", value);
                display.put(entry);
            }
        } else {
            display.put(AppHelper.parseJsonObject(block.toString()));
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray edit, JSONObject block, String name, JSONObject source) {
    }

    @Override
    public void refresh() {
        // Reopens the picker only when the activity's flag asks for it; otherwise refresh does
        // nothing.
        if (activity.showPickerOnRefresh) {
            showPicker();
        }
    }

    /**
     * Maps type to the storage format used to parse and write the value; an unknown type yields
     * null.
     */
    public SimpleDateFormat getInputFormat() {
        switch (type) {
            case "date_time":
                return storageDateTimeFormat;
            case "date":
                return storageDateFormat;
            case "time":
                return storageTimeFormat;
        }
        return null;
    }

    /**
     * Same mapping as getInputFormat, but for the on-screen format; an unknown type yields null.
     */
    public SimpleDateFormat getDisplayFormat() {
        switch (type) {
            case "date_time":
                return dateTimeFormat;
            case "date":
                return dateFormat;
            case "time":
                return timeFormat;
        }
        return null;
    }

    @Override
    public void initViews(FormFragment parent) {
        this.fragment = parent;
        activity = (AppFieldDisplyActivity) parent.getActivity();
        labelView = (TextView) rootView.findViewById(R.id.lbl);
        subLabelView = (TextView) rootView.findViewById(R.id.value);
        errorView = (TextView) rootView.findViewById(R.id.errorMsg);
        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);
        // INVISIBLE, unlike GONE, keeps the button's space in the row layout.
        clearButton.setVisibility(View.INVISIBLE);
        divider = rootView.findViewById(R.id.line);
        applyTheme();
    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray display, JSONObject block, String name, JSONObject source) {
        Object value = processor.getHost().getDataValue(block, processor, source);
        // Missing or blank values add nothing to display.
        if (value != null && !value.toString().trim().equals("")) {
            JSONObject entry = AppHelper.parseJsonObject(block.toString());
            AppHelper.putJsonValue(entry, "text", value);
            display.put(entry);
        }
    }

    @Override
    public void bindData(JSONObject data, int position) {
        bindField(data);
        displayValue();
        bindListeners();
    }

    private void setDateRange(DateTimePickerHelper picker) {
        // Bounds come from DateValidator's from and to dates, in milliseconds, and are applied
        // only when the field turns on dateRangeValidation.
        if (data.optBoolean("dateRangeValidation")) {
            DateValidator validator = new DateValidator(fragment.getContext(), data);

            picker.setMinDate(validator.getFromDate().getTime());
            picker.setMaxDate(validator.getToDate().getTime());
        }
    }

    /**
     * Example for a time field: a picked 14:30 shows as "02:30 PM" and is stored as "14:30" under
     * the field's _id. The field is then marked UPDATED_MODE and the adapter redraws every row.
     */
    void applyDate(Calendar calendar, Date date) {
        subLabelView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        fragment.refreshDependantFields(data);
        calendar.setTime(date);
        String formatted = getDisplayFormat().format(date);
        subLabelView.setText(formatted);
        AppHelper.putJsonValue(activity.getFormValues(), data.optString("_id"), getInputFormat().format(date));
        AppHelper.putJsonValue(data, "fieldValueStatus", FieldViewHolder.UPDATED_MODE);
        fragment.resetFieldValue(data);
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * A date was picked: a date field takes it; a date-and-time field keeps the day and asks for
     * the time next.
     */
    void showTime(Calendar calendar, Date date) {
        // A plain date field needs no time step.
        if (type.equals("date")) {
            applyDate(calendar, date);
            return;
        }
        // The time picker opens on the chosen day, and its listener passes the result on to
        // applyDate.
        calendar.setTime(date);
        new DateTimePickerHelper().showTimePicker(activity, calendar, new DateSelectedListener(this, calendar));
    }
}
