/*
 * Hosts a horizontal list of critical-number widgets inside one dashboard row. The constructor
 * wires a CriticalAdapter to the nested RecyclerView. bind swaps in the row's "widgets" array and
 * notifies the adapter. updateItem and refreshItem each build a new array, replacing one widget's
 * data or marking one widget as downloading, then notify the adapter. A filter click opens the
 * filter activity with both the widget index and this row's position.
 */
package mobi.calrono.app.misdashboard.rows;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFilterActivity;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.adapters.CriticalAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewHolder class that handles critical number widgets.
 */
public class WidgetsViewHolder extends DashboardViewHolder {
    /**
     * Layout manager for recycler view.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Critical adapter for binding critical data.
     */
    public CriticalAdapter adapter;
    /**
     * Recycler view for actual listing.
     */
    public RecyclerView recyclerView;
    /**
     * Divider for critical number listing.
     */
    private View dividerView;
    /**
     * Holds reference to dashboard fragment.
     */
    private DashboardFragment fragment;

    /**
     * Constructs the viewholder with given view.
     *
     * @param itemView    View to bind viewholder
     */
    public WidgetsViewHolder(View itemView, DashboardFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        dividerView = itemView.findViewById(R.id.criticalItemDivider);
        layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Starts with an empty array, so the list shows nothing until bind supplies widgets.
        adapter = new CriticalAdapter(new JSONArray(), this, recyclerView, fragment);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        itemView.setBackgroundResource(R.drawable.click_effect);
        // Replaces any layout params the inflated view had: full width, height wrapping its
        // content.
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dividerView.setBackgroundDrawable(fragment.api.getDividerDrawable());
    }

    @Override
    public void bind(JSONObject params, DashboardFragment fragment, int position) {
        this.position = position;
        // Replaces the whole list, not individual widgets.
        this.adapter.items = params.optJSONArray("widgets");
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void updateItem(JSONObject params, int position) {
        // Here position indexes a widget within this row, not the row itself. The copy keeps the
        // current length, so a position outside 0..length-1 changes nothing.
        try {
            JSONArray copy = new JSONArray();

            for (int n = 0; n < adapter.items.length(); n++) {
                if (n == position) {
                    // JSONArray.put with an index declares JSONException, which is why the loop
                    // sits in a try.
                    copy.put(n, params);
                } else {
                    copy.put(n, adapter.items.optJSONObject(n));
                }
            }

            adapter.items = copy;
            adapter.notifyDataSetChanged();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFilterClick(int item, JSONObject widgetData, JSONObject filterData) {
        if (!fragment.refreshing) {
            Intent intent = new Intent(fragment.getContext(), DashboardFilterActivity.class);
            intent.putExtra("type", "critical_number");
            intent.putExtra("position", item);
            intent.putExtra("appData", widgetData.toString());
            if ((filterData != null)) {
                intent.putExtra("data", filterData.toString());
            }
            intent.putExtra("viewHolderPosition", position);
            fragment.startActivityForResult(intent, 23);
            // getActivity returns null when the fragment is detached; the transition is skipped
            // then, while the activity was still requested just above.
            if (fragment.getActivity() != null) {
                fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Copies from the passed array rather than adapter.items, so the list takes the caller's array
     * and length. For example, 3 widgets with position 1 give a new array where only index 1 gets
     * downloading true.
     */
    @Override
    public void refreshItem(JSONArray params, int position) {
        try {
            JSONArray copy = new JSONArray();
            for (int n = 0; n < params.length(); n++) {
                if (n == position) {
                    JSONObject item = params.optJSONObject(n);
                    // Only the widget at position is marked; the others are copied without change.
                    AppHelper.putJsonValue(item, "downloading", true);
                    copy.put(n, item);
                } else {
                    copy.put(n, params.optJSONObject(n));
                }
            }

            adapter.items = copy;
            adapter.notifyDataSetChanged();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
