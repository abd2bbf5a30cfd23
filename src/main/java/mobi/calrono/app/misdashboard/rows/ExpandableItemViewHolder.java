/*
 * Binds a dashboard summary row that expands into a table and collapses back, with a filter button
 * and a loading overlay. A tap rotates the arrow and, 110 ms later, an ExpandRunnable or
 * CollapseRunnable inserts or removes the table rows through the shared DashboardAdapter. The
 * animation listeners show or hide the filter button when the rotation ends. A filter tap opens
 * DashboardFilterActivity for a result, unless the fragment is refreshing.
 */
package mobi.calrono.app.misdashboard.rows;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFilterActivity;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.adapters.DashboardAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableItemViewHolder extends DashboardViewHolder {

    /**
     * The adapter that owns the row list; the expand and collapse runnables change it through this
     * field.
     */
    DashboardAdapter adapter;
    long itemId;
    private TextView nameView;
    private TextView subNameView;
    private ImageView arrowView;
    ImageButton filterButton;
    RelativeLayout loadingLayout;

    private DashboardFragment fragment;

    public ExpandableItemViewHolder(View itemView,
                                    DashboardAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.name);
        subNameView = itemView.findViewById(R.id.subname);
        arrowView = itemView.findViewById(R.id.arrow);
        filterButton = itemView.findViewById(R.id.filterBtn);
        loadingLayout = itemView.findViewById(R.id.loadingLayout);
    }

    /**
     * Turns the arrow 90 degrees counter-clockwise about its centre in 100 ms. fillAfter keeps it
     * at the end angle after the animation finishes.
     */
    private void animateCollapse() {
        RotateAnimation rotate =
            new RotateAnimation(0, -90,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new CollapseAnimationListener(this));
        this.arrowView.startAnimation(rotate);
    }

    private void animateExpand() {
        RotateAnimation rotate =
            new RotateAnimation(0, 90,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new ExpandAnimationListener(this));
        this.arrowView.startAnimation(rotate);
    }

    /**
     * The row change is posted 110 ms later, just after the 100 ms rotation. The Handler uses the
     * current thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void expand(JSONObject item, int position) {
        Handler handler = new Handler();
        animateExpand();
        handler.postDelayed(new ExpandRunnable(this, item, position), 110);
    }

    @Override
    public void bind(JSONObject item, DashboardFragment context, int position) {
        this.position = position;
        this.fragment = context;
        nameView.setText(item.optString("name"));
        subNameView.setText(item.optString("sub_name").toUpperCase());

        itemView.setOnClickListener(new ExpandClickListener(this, context, item, position));

        JSONObject filterParams = new JSONObject();
        AppHelper.putJsonValue(filterParams, "app_id", item.optString("app_id"));
        AppHelper.putJsonValue(filterParams, "_id", item.optString("_id"));
        AppHelper.putJsonValue(filterParams, "frequency", item.optString("frequency"));
        AppHelper.putJsonValue(filterParams, "frequency_applicable", item.optString("frequency_applicable"));

        filterButton.setOnClickListener(
            new FilterClickListener(this, context, filterParams, item));

        // This block shows the button and picks the active or inactive icon when the item has an
        // app id or the frequency_applicable flag.
        if (item.has("app_id") || item.optBoolean("frequency_applicable")) {
            filterButton.setVisibility(View.VISIBLE);
            if (item.optBoolean("filter_applied")) {
                filterButton.setImageDrawable(context.api.getFilterIcon("active"));
            } else {
                filterButton.setImageDrawable(context.api.getFilterIcon("inactive"));
            }
        } else {
            filterButton.setVisibility(View.GONE);
        }

        // Both branches here set the filter button's visibility, so the expanded flag decides
        // whether it is shown; the block above still picks its icon.
        if (item.optBoolean("expanded")) {
            arrowView.setImageResource(R.drawable.ic_expanded);
            filterButton.setVisibility(View.VISIBLE);
        } else {
            arrowView.setImageResource(R.drawable.ic_collapsed);
            filterButton.setVisibility(View.GONE);
        }

        if (item.optBoolean("downloading")) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshItem(JSONArray list, int position) {
        // Empty method
    }

    @Override
    public void updateItem(JSONObject item, int position) {
        // Empty method
    }

    /**
     * Row 0 is the table that DashboardFragment.convertToTable builds from the item, typed
     * "simple_headers". It is followed by each object in the item's "data" array, which must be
     * present. The table's headers array is written into every data row, which changes the item's
     * own row objects.
     */
    public static JSONArray buildRows(JSONObject data) {
        JSONArray rows = new JSONArray();
        JSONArray tableData = data.optJSONArray("data");
        JSONObject csTable = DashboardFragment.convertToTable(data);
        AppHelper.putJsonValue(csTable, "type", "simple_headers");
        rows.put(csTable);

        for (int i = 0; i < tableData.length(); i++) {
            JSONObject row = tableData.optJSONObject(i);
            AppHelper.putJsonValue(row, "headers", csTable.optJSONArray("headers"));
            rows.put(row);
        }
        return rows;
    }

    public void collapse(int position, JSONObject item) {
        animateCollapse();
        new Handler().postDelayed(new CollapseRunnable(this, item, position), 110);
    }

    @Override
    public void onFilterClick(int index, JSONObject item, JSONObject filterParams) {
        // A tap during a refresh is ignored. The result comes back to the fragment with request
        // code 23, and viewHolderPosition tells it which row to update.
        if (fragment.refreshing) return;
        Intent intent = new Intent(fragment.getContext(), DashboardFilterActivity.class);
        intent.putExtra("type", "table_summary");
        intent.putExtra("viewHolderPosition", this.position);
        intent.putExtra("appData", item.toString());
        if (filterParams != null) intent.putExtra("data", filterParams.toString());
        fragment.startActivityForResult(intent, 23);
    }
}
