/*
 * Shared base for dashboard graph fragments. It holds the graph JSON, the filter handler and
 * dashboard set by the creator, and the filter and loading views that subclasses bind. refresh
 * syncs those views with flags in the JSON.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;

import org.json.JSONObject;

public class BaseGraphFragment extends Fragment {
    protected DashboardViewHolder filterHandler;
    public DashboardFragment dashboard;
    protected JSONObject data;
    protected JSONObject filterParams;
    protected ImageButton filterButton;
    protected RelativeLayout loadingLayout;

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void applyFilter(int id, JSONObject data,
                            JSONObject filterParams) {
        // Delegates to the holder, which must have been supplied when the fragment was created.
        filterHandler.onFilterClick(id, data, filterParams);
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        // The flag is stored in the JSON, so a later refresh, for example after the view is
        // recreated, keeps the overlay visible.
        AppHelper.putJsonValue(this.data, "downloading", true);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        if (data.optBoolean("filter_applied"))
            filterButton.setImageDrawable(dashboard.api.getFilterIcon("active"));
        else
            filterButton.setImageDrawable(dashboard.api.getFilterIcon("inactive"));
        // The filter button is shown when the graph has an app_id or allows a frequency change.
        if(data.has("app_id") || data.optBoolean("frequency_applicable")) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }
        if(!data.optBoolean("downloading")) {
            hideLoading();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

}
