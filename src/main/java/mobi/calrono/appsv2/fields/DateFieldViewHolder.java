/*
 * Binds one date field of a JSON-described profile form. bind reads the label, required flag,
 * date_format, value and editable flag, then wires three listeners. A row click goes through
 * DatePickerClickListener to openDatePicker. DateSelectedCallback writes the chosen date back, and
 * ClearDateClickListener empties it. Stored values use the field's own format, and the screen
 * shows a "dd MMM yyyy" form.
 */
package mobi.calrono.appsv2.fields;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DateTimePickerHelper;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONObject;

public class DateFieldViewHolder extends FieldViewHolder {

    /**
     * Built in bind from the field's "date_format" (default "dd-MM-yyyy"); openDatePicker and
     * DateSelectedCallback use it, so bind must run before either.
     */
    SimpleDateFormat inputFormat;
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    SimpleDateFormat valueFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    TextView labelView;
    TextView dateView;
    ImageView calendarButton;
    TextView errorView;
    UpdateUserProfileActivity activity;
    ImageView clearButton;

    public DateFieldViewHolder(View itemView, Activity context) {
        super(itemView);
        activity = (UpdateUserProfileActivity) context;
        labelView = itemView.findViewById(R.id.lbl_date);
        dateView = itemView.findViewById(R.id.tv_date);
        calendarButton = itemView.findViewById(R.id.iv_calendar);
        errorView = itemView.findViewById(R.id.errorMsg);
        clearButton = itemView.findViewById(R.id.iv_clear);
    }

    /**
     * Starts the picker at the stored date when one parses with inputFormat. Otherwise, for an
     * empty value or a parse failure, it starts at the current date. The same Calendar goes to the
     * callback, which moves it to the chosen date.
     */
    final void openDatePicker(JSONObject data) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        if (!data.optString("value").equals("")) {
            try {
                c.setTime(inputFormat.parse(data.optString("value")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        DateTimePickerHelper helper = new DateTimePickerHelper();
        helper.showDatePicker(activity, c, new DateSelectedCallback(this, c, data));
    }

    @Override
    public void bind(final JSONObject data) {
        if (errorView != null) {
            errorView.setText(data.optString("errorMessage"));
        }
        String fieldName = data.optString("name");
        if (data.optBoolean("required")) {
            // Only the text survives toString, so the label reads, for example, "Email *".
            fieldName = markRequired(fieldName).toString();
        }
        labelView.setText(fieldName);
        // Rebuilt on every bind because a recycled holder may show a field with a different
        // format.
        inputFormat = new SimpleDateFormat(data.optString("date_format", "dd-MM-yyyy"),
                Locale.US);
        // A stored value is parsed in the field's format and shown as day, three-letter month,
        // year; an empty value clears any text left by a recycled row.
        if (!data.optString("value").equals("")) {
            try {
                dateView.setText(displayFormat.format(
                        inputFormat.parse(data.optString("value"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            dateView.setText("");
        }
        // Listeners are replaced on each bind so clicks act on the field currently shown, not on
        // one this holder showed before.
        itemView.setOnClickListener(new DatePickerClickListener(this, data));
        itemView.setEnabled(data.optBoolean("editable", true));

        // The clear button shows only when there is a value and the field is editable; "editable"
        // defaults to true when absent.
        if (!data.optString("value").equals("") && data.optBoolean("editable", true)) {
            clearButton.setVisibility(View.VISIBLE);
        }
        else {
            clearButton.setVisibility(View.GONE);
        }

        clearButton.setOnClickListener(new ClearDateClickListener(this, data));
    }

}
