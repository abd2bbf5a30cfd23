/*
 * Binds a date filter row: up to three preset buttons taken from the filter's "options", plus a
 * custom-range button that opens FilterCustomDateActivity. The current selection is a JSONArray
 * read from the report activity on each bind. A preset is stored as an object whose "type" equals
 * the button's "_id", and a custom range as an object with "from" and "to" dates in day-month-year
 * form. bind fills the buttons, resets all colours and then highlights from the selection, so
 * highlighting must come after the reset. Tapping a preset edits the selection and writes it back
 * through putFilterValues before the whole list is refreshed.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateFilterViewHolder extends FilterBaseViewHolder {
    JSONObject filter;
    AppReportFilterActvity reportActivity;
    /**
     * Current selection for this filter. It is replaced on each bind and rewritten by the preset
     * click handler.
     */
    JSONArray options;
    int selectedColor;
    int unselectedColor;
    /**
     * Stored form of custom range dates, with two-digit day and month and a four-digit year. The
     * custom date screen parses with the same pattern.
     */
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Display form, with a day, an abbreviated month name and a year, used only for the custom
     * button's label.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.US);

    TextView labelView;
    TextView date1View;
    TextView date2View;
    TextView date3View;
    TextView customDateView;

    public DateFilterViewHolder(View itemView, AppReportFilterActvity activity) {
        super(itemView, activity);
        this.reportActivity = activity;
        date1View = itemView.findViewById(R.id.date1);
        date2View = itemView.findViewById(R.id.date2);
        date3View = itemView.findViewById(R.id.date3);
        labelView = itemView.findViewById(R.id.lbl);
        customDateView = itemView.findViewById(R.id.customDate);
        labelView = itemView.findViewById(R.id.lbl);
        selectedColor = ContextCompat.getColor(activity, R.color.calrono_title);
        // The unselected background is a fixed light grey, while the selected one comes from the
        // app's title colour.
        unselectedColor = Color.parseColor("#f5f5f5");
    }

    /**
     * Only the first three options are shown, one per preset button; any further options are
     * ignored.
     */
    private void bindDateButtons(JSONObject json) {
        JSONArray options = json.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                switch (i) {
                    case 0:
                        date1View.setText(options.optJSONObject(i).optString("lbl"));
                        // The tag is the option id that the click handler and highlightSelected
                        // compare with each selection entry's "type".
                        date1View.setTag(options.optJSONObject(i).optString("_id"));
                        break;
                    case 1:
                        date2View.setText(options.optJSONObject(i).optString("lbl"));
                        date2View.setTag(options.optJSONObject(i).optString("_id"));
                        break;
                    case 2:
                        date3View.setText(options.optJSONObject(i).optString("lbl"));
                        date3View.setTag(options.optJSONObject(i).optString("_id"));
                        break;
                }
            }
        }
    }

    /**
     * Drops every custom range entry (any entry with "from") from the selection. Indices are
     * collected first and removed in one call, so removing does not shift the positions still
     * being scanned. The caller must ensure options is not null.
     */
    final void removeCustomDates() {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject date = options.optJSONObject(i);
            if (date.has("from")) {
                indices.add(i);
            }
        }
        if (indices.size() > 0) {
            options = AppHelper.removeJsonIndices(indices, options);
        }
    }

    /**
     * The holder is reused across rows, so every button is returned to its unselected look and the
     * custom label to its default text before highlighting.
     */
    private void applyColors() {
        date1View.setBackgroundColor(unselectedColor);
        date2View.setBackgroundColor(unselectedColor);
        date3View.setBackgroundColor(unselectedColor);
        customDateView.setBackgroundColor(unselectedColor);
        date1View.setTextColor(Color.BLACK);
        date2View.setTextColor(Color.BLACK);
        date3View.setTextColor(Color.BLACK);
        customDateView.setTextColor(Color.BLACK);
        customDateView.setText(reportActivity.getText(R.string.custom_date));
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any custom range, then toggles the tapped preset in the selection
                String filterId = (String) view.getTag();
                // Worked example: with selection [{"type":"a"}], tapping the button tagged "a"
                // finds index 0 and leaves []. Tapping "b" instead finds no match and appends
                // {"type":"b"}. The break means at most one entry is removed per tap.
                ArrayList<Integer> indices = new ArrayList<>();
                if (options != null && filterId != null) {
                    removeCustomDates();
                    for (int i = 0; i < options.length(); i++) {
                        if (options.optJSONObject(i) != null
                                && options.optJSONObject(i).optString("type").equals(filterId)) {
                            indices.add(i);
                            break;
                        }
                    }
                    if (indices.size() > 0) {
                        options = AppHelper.removeJsonIndices(indices, options);
                    } else {
                        JSONObject selected = new JSONObject();
                        AppHelper.putJsonValue(selected, "type", filterId);
                        options.put(selected);
                    }
                    // Stored under this filter's "_id", so the next bind reads the edited
                    // selection back.
                    reportActivity.putFilterValues(filter.optString("_id"), options);
                }
                // Any custom range was dropped above, so the custom label goes back to its default
                // text.
                customDateView.setText(reportActivity.getText(R.string.custom_date));
                // Refreshing the whole list rebinds this row, which reapplies the highlighting.
                reportActivity.adapter.notifyDataSetChanged();
            }
        };
    }

    private void setClickListeners() {
        // The three presets share the same behaviour; each listener learns which preset was tapped
        // from the tapped view's tag.
        date1View.setOnClickListener(createClickListener());
        date2View.setOnClickListener(createClickListener());
        date3View.setOnClickListener(createClickListener());
        customDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(reportActivity, FilterCustomDateActivity.class);
                intent.putExtra("filter", filter.toString());
                // The current selection is passed so the calendar can preselect an existing range
                // from the first entry; a filter with nothing stored passes an empty one.
                intent.putExtra("selectedDate", options != null ? options.toString() : "[]");
                // Uses request code 2, distinct from the 1 used by FilterGroupViewHolder's option
                // picker.
                reportActivity.startActivityForResult(intent, 2);
            }
        });
    }

    private void highlightSelected() {
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                if (options.optJSONObject(i) != null) {
                    // Each entry lights at most one button, found by comparing its "type" with the
                    // button tags. An entry with "from" lights the custom button only when its
                    // type matches no preset.
                    if (options.optJSONObject(i).optString("type").equals(date1View.getTag())) {
                        date1View.setTextColor(Color.WHITE);
                        date1View.setBackgroundColor(selectedColor);
                    } else if (options.optJSONObject(i).optString("type").equals(date2View.getTag())) {
                        date2View.setTextColor(Color.WHITE);
                        date2View.setBackgroundColor(selectedColor);
                    } else if ((options.optJSONObject(i).optString("type").equals(date3View.getTag()))) {
                        date3View.setTextColor(Color.WHITE);
                        date3View.setBackgroundColor(selectedColor);
                    } else if (options.optJSONObject(i).has("from")) {
                        customDateView.setTextColor(Color.WHITE);
                        customDateView.setBackgroundColor(selectedColor);
                    }
                }

                // An entry with both dates replaces the custom label with "from - to" in display
                // form. If several such entries exist, the last one wins. If a date fails to
                // parse, the label keeps its reset text.
                if (options.optJSONObject(i).has("from") && options.optJSONObject(i).has("to")) {
                    try {
                        String fromText = displayDateFormat.format(apiDateFormat.parse(options.optJSONObject(i).optString("from")));
                        String toText = displayDateFormat.format(apiDateFormat.parse(options.optJSONObject(i).optString("to")));
                        customDateView.setText(fromText + " - " + toText);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public void bind(JSONObject json) {
        // Kept for the click handlers, which read its "_id" and pass it to the custom date screen
        // as a JSON string.
        filter = json;
        // This is empty when no value is stored for the filter, and highlightSelected then
        // highlights nothing.
        options = reportActivity.getFilterArray(json.optString("_id"));
        labelView.setText(json.optString("lbl"));
        bindDateButtons(json);
        applyColors();
        highlightSelected();
        // The listeners read filter and options from fields at tap time, so they act on the row
        // that was bound last.
        setClickListeners();
    }
}
