package mobi.calrono.app.misdashboard.rows;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder class that handles critical number widgets.
 */
public class CriticalViewHolder extends DashboardViewHolder {

    /**
     * Name view for critical number widget instance.
     */
    public SemiBoldAutoHideTextView nameView;

    /**
     * Value view for critical number widget instance.
     */
    public TextView valueView;

    /**
     * Percentage view for critical number widget instance.
     */
    public TextView percentageView;

    /**
     * Constructs the viewholder with given view.
     *
     * @param itemView    View to bind viewholder
     */
    public CriticalViewHolder(View itemView) {
        super(itemView);
        this.nameView = (SemiBoldAutoHideTextView) itemView.findViewById(R.id.name);
        this.valueView = (TextView) itemView.findViewById(R.id.value);
        this.percentageView = (TextView) itemView.findViewById(R.id.percentage);
    }

    @Override
    public void bind(JSONObject params, DashboardFragment fragment, int itemPosition) {
        this.position = itemPosition;
        // Header 0 names the item, header 1 gives the value (empty without it), and header 2, if
        // present, gives the percentage. Each header's "_id" is a key into params for an object holding "value". For
        // example, headers with _ids a, b, c show params.a.value, params.b.value and
        // params.c.value.
        JSONArray headers = params.optJSONArray("headers");
        JSONObject col1 = headers.optJSONObject(1);
        JSONObject col2;
        JSONObject item = col1 != null ? params.optJSONObject(col1.optString("_id")) : new JSONObject();
        this.valueView.setText(item.optString("value"));
        // Visibility is set on every bind because a recycled holder may still show an earlier
        // state.
        if (headers.length() > 2) {
            this.percentageView.setVisibility(View.VISIBLE);
            col2 = headers.optJSONObject(2);
            item = params.optJSONObject(col2.optString("_id"));
            this.percentageView.setText(item.optString("value"));
        } else {
            this.percentageView.setVisibility(View.GONE);
        }
        // col1 is reused here for header 0, the name column.
        col1 = headers.optJSONObject(0);
        item = params.optJSONObject(col1.optString("_id"));
        this.nameView.setText(item.optString("value"));
    }

    @Override
    public void updateItem(JSONObject params, int position) {

    }

    @Override
    public void onFilterClick(int item, JSONObject widgetData, JSONObject filterData) {
    }

    @Override
    public void refreshItem(JSONArray params, int position) {

    }
}
