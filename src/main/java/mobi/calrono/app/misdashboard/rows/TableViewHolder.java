/*
 * Binds a table widget's header row: a loading overlay while "downloading" is set, the upper-cased
 * name and sub name, up to three column labels, and a filter button. bind stores the fragment for
 * onFilterClick and builds a small request object of app and frequency fields for the click
 * listener. It shows the button only for widgets with an app id or a true frequency_applicable,
 * and picks its icon by filter_applied. A filter click opens the filter activity for result with
 * code 23 unless the fragment is refreshing.
 */
package mobi.calrono.app.misdashboard.rows;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFilterActivity;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder that binds view for a table widget.
 */

public class TableViewHolder extends DashboardViewHolder {
    /**
     * TextView that renders the table name.
     */
    private TextView titleView;

    /**
     * TextViews to render the column header labels.
     */
    private TextView firstLabelView, secondLabelView, thirdLabelView;

    /**
     * Hold reference to the table sub name View.
     */
    private TextView subNameView;

    /**
     * Layout on which loading animation will be bind.
     */
    RelativeLayout loadingLayout;

    /**
     * Holds reference to dashboard associated with this viewholder.
     */
    private DashboardFragment fragment;

    /**
     * Filter button view.
     */
    private ImageButton filterButton;

    /**
     * Constructs a table viewholder.
     *
     * @param itemView    View to be bind with viewholder.
     */
    public TableViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tableLabel);
        // Removes any click listener on the title view.
        this.titleView.setOnClickListener(null);
        this.subNameView = (TextView) itemView.findViewById(R.id.subname);
        this.firstLabelView = (TextView) itemView.findViewById(R.id.label1);
        this.secondLabelView = (TextView) itemView.findViewById(R.id.label2);
        this.thirdLabelView = (TextView) itemView.findViewById(R.id.label3);
        this.filterButton = (ImageButton) itemView.findViewById(R.id.filterBtn);
        // Left package-private so TableFilterClickListener can check its visibility.
        loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loadingLayout);
    }

    @Override
    public void bind(JSONObject params, DashboardFragment fragment, int itemPosition) {
        // The constructor gets no fragment, so bind must run before onFilterClick, which reads it.
        this.fragment = fragment;

        // Set on every bind, so a reused row never keeps an overlay from earlier data.
        if (params.optBoolean("downloading")) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

        this.position = itemPosition;
        this.titleView.setText(params.optString("name").toUpperCase());

        JSONArray headers = params.optJSONArray("headers");
        JSONObject column = headers.optJSONObject(0);
        this.firstLabelView.setText(column.optString("lbl"));


        // The second header, if present, fills the middle label.
        column = headers.optJSONObject(1);
        // With a single header the middle label is blanked rather than hidden.
        this.secondLabelView.setText(column != null ? column.optString("lbl") : "");

        if (headers.length() > 2) {
            column = headers.optJSONObject(2);
            this.thirdLabelView.setText(column.optString("lbl"));
            this.thirdLabelView.setVisibility(View.VISIBLE);
        } else {
            // With two or fewer headers the right label is hidden.
            this.thirdLabelView.setVisibility(View.GONE);
        }

        // has tests only that the key exists. Without it the sub name is cleared so a reused row
        // shows no earlier text.
        if (params.has("sub_name")) {
            this.subNameView.setText(params.optString("sub_name").toUpperCase());
        } else {
            this.subNameView.setText("");
        }

        // Only these four fields go into the object later sent as "appData". Each is read with
        // optString, so frequency_applicable travels as its string form.
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "app_id", params.optString("app_id"));
        AppHelper.putJsonValue(data, "_id", params.optString("_id"));
        AppHelper.putJsonValue(data, "frequency", params.optString("frequency"));
        AppHelper.putJsonValue(data, "frequency_applicable", params.optString("frequency_applicable"));

        // The listener gets both the trimmed request data and the full params, from which it reads
        // "filter".
        this.filterButton.setOnClickListener(new TableFilterClickListener(this, data, params));

        // has("app_id") only checks presence, while frequency_applicable must read as boolean
        // true.
        if (params.has("app_id") || params.optBoolean("frequency_applicable")) {
            this.filterButton.setVisibility(View.VISIBLE);
            if (params.optBoolean("filter_applied")) {
                this.filterButton.setImageDrawable(fragment.api.getFilterIcon("active"));
            } else {
                this.filterButton.setImageDrawable(fragment.api.getFilterIcon("inactive"));
            }
        } else {
            this.filterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateItem(JSONObject params, int position) {

    }

    @Override
    public void onFilterClick(int item, JSONObject widgetData, JSONObject filterData) {
        if (!this.fragment.refreshing) {
            Intent intent = new Intent(this.fragment.getContext(), DashboardFilterActivity.class);
            intent.putExtra("type", "table");
            // Only the row position is sent. Unlike the graph and critical-number holders, no item
            // position or transition animation is added.
            intent.putExtra("viewHolderPosition", position);
            intent.putExtra("appData", (widgetData.toString()));
            if ((filterData != null)) {
                intent.putExtra("data", filterData.toString());
            }
            // Same request code 23 as the graph and critical-number filter launches.
            this.fragment.startActivityForResult(intent, 23);
        }
    }

    @Override
    public void refreshItem(JSONArray params, int position) {
    }
}
