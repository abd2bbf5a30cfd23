/*
 * Builds a read-only list of labelled values for one record. onCreateView reads the app id, the
 * record and the conflict flag from the fragment arguments and asks the activity for the app's
 * field definitions. It then inflates one row for each field whose resolved value is not blank.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A record shown read-only: each field of its app with the value the record holds ("appId",
 * "workingCopy"). With "conflict_report" it is the server's copy of a record edited elsewhere.
 */
public class ReportViewFragment extends Fragment {

    AppActivity activity;
    JSONObject record;
    String appId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_view, container, false);
        activity = (AppActivity) getActivity();
        // The fragment must be created with its arguments set, or getArguments returns null here.
        appId = getArguments().getString("appId");
        record = AppHelper.parseJsonObject(getArguments().getString("workingCopy"));
        root.findViewById(R.id.close).setOnClickListener(new CloseActivityClickListener(this));
        TextView note = root.findViewById(R.id.conflictNote);
        note.setVisibility(getArguments().getBoolean("conflict_report") ? View.VISIBLE : View.GONE);
        LinearLayout fieldsView = root.findViewById(R.id.fields);
        JSONArray fields = activity.getFieldsForApp(appId);
        // One resolver keyed on "summary_fields" is reused for every field in the loop.
        FieldValueResolver resolver = new FieldValueResolver("summary_fields");
        // A null field list leaves the list empty instead of failing.
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            String value = resolver.resolveValue(field, record).toString();
            // Blank and whitespace-only values are skipped, so empty fields get no row.
            if (value.trim().equals("")) {
                continue;
            }
            // Inflated with attachToRoot false, so the row gets fieldsView's layout params but is
            // added by hand below.
            View row = inflater.inflate(R.layout.report_view_row, fieldsView, false);
            ((TextView) row.findViewById(R.id.lbl)).setText(field.optString("lbl"));
            ((TextView) row.findViewById(R.id.value)).setText(value);
            fieldsView.addView(row);
        }
        return root;
    }
}
