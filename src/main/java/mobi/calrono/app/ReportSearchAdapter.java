/*
 * Backs the list of report search hits with JSON arrays. Callers set results and the query, then
 * call notifyDataSetChanged, which points items at results and shows the activity's no-results
 * state when a non-empty query found nothing. Each row shows three texts, resolved from the
 * activity's summary_fields config when there is one, or from plain record fields otherwise.
 */
package mobi.calrono.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The records a report search found, each shown by the app's summary fields. The answer is set in
 * results; items is what the rows and taps read.
 */
public class ReportSearchAdapter extends BaseAdapter {

    final ReportSearchActivity activity;
    public JSONArray results = new JSONArray();
    public JSONArray items = new JSONArray();
    String query = "";
    final FieldValueResolver resolver = new FieldValueResolver("summary_fields");

    public ReportSearchAdapter(ReportSearchActivity activity) {
        this.activity = activity;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void notifyDataSetChanged() {
        // A null results array becomes an empty one, so getCount and getView never see null. Until
        // this runs, rows keep showing the previous items.
        items = results != null ? results : new JSONArray();
        // The no-results message needs a non-empty query, so an empty list before any search shows
        // nothing.
        if (items.length() == 0 && query != null && !query.equals("")) {
            activity.showNoResults();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row view is inflated only when none is passed in for reuse.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_search_row, parent, false);
        }
        JSONObject report = items.optJSONObject(position);
        // The summary config is looked up again for each row, so a change to the metadata shows on
        // the next redraw.
        JSONObject summary = activity.getMetaData() != null && activity.getMetaData().getConfig() != null
                ? activity.getMetaData().getConfig().optJSONObject("summary_fields") : null;
        TextView title = view.findViewById(R.id.leftTopLbl);
        TextView middle = view.findViewById(R.id.leftBottom1Val);
        TextView bottom = view.findViewById(R.id.leftBottom2Val);
        if (summary != null) {
            title.setText(resolver.resolveValue(summary.optJSONObject("leftTopLbl"), report).toString());
            middle.setText(resolver.resolveValue(summary.optJSONObject("leftBottom1Lbl"), report).toString());
            bottom.setText(resolver.resolveValue(summary.optJSONObject("leftBottom2Lbl"), report).toString());
        } else {
            // Without a config, the title falls back from name to _id.
            title.setText(report.optString("name", report.optString("_id")));
            middle.setText(report.optString("stageId"));
            bottom.setText(report.optString("modified_on"));
        }
        return view;
    }
}
