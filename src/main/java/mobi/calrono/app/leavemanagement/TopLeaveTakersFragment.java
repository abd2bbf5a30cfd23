/*
 * Shows the list of top leave takers, with a view-all link that opens the full list on
 * LeaveLandingActivity. The view hierarchy is built once and kept in rootView. setTakers may run
 * before or after that: before, it records hasViewAll for onCreateView to apply, and after, it
 * sets the link's visibility directly.
 */
package mobi.calrono.app.leavemanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.BaseLeaveFragment;
import mobi.calrono.app.leavemanagement.adapter.TopLeaveTakerAdapter;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.TopLeaveTakerModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;

public class TopLeaveTakersFragment extends BaseLeaveFragment {
    CalronoTextView viewAllText;
    RecyclerView takersList;
    boolean hasViewAll = false;
    TopLeaveTakerAdapter adapter = new TopLeaveTakerAdapter();
    View rootView;
    LeaveLandingActivity landingActivity;

    private void bindViews(View rootView) {
        this.takersList = rootView.findViewById(R.id.rv_leave_takers);
        this.viewAllText = rootView.findViewById(R.id.txt_view_all);
    }

    /**
     * Depends on landingActivity, which is null when the host is not a LeaveLandingActivity.
     */
    private void openTopLeaveTakers() {
        landingActivity.showScreen("top_leave_takers", (Bundle) null);
    }

    /**
     * Creates the adapter on demand if the field is null.
     */
    public TopLeaveTakerAdapter getAdapter() {
        if(this.adapter == null) {
            this.adapter = new TopLeaveTakerAdapter();
        }

        return this.adapter;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached rootView, keeping the same adapter and listeners without
        // binding them again.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_top_leave_takers, container, false);
            this.landingActivity = this.getActivity() instanceof LeaveLandingActivity ? (LeaveLandingActivity)this.getActivity() : null;
            this.bindViews(rootView);
            if(this.hasViewAll) {
                this.viewAllText.setVisibility(View.VISIBLE);
            }

            this.takersList.setAdapter(this.getAdapter());
            this.takersList.setNestedScrollingEnabled(false);
            this.takersList.setHasFixedSize(true);
            // The adapter receives null as its activity under any other host.
            this.getAdapter().setActivity(this.landingActivity);
            this.takersList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            this.viewAllText.setOnClickListener(view -> openTopLeaveTakers());
        }

        return this.rootView;
    }

    public void setTakers(List<BaseData> takers) {
        // Every item must be a TopLeaveTakerModel, or toArray throws ArrayStoreException.
        List takersList = Arrays.asList(takers.toArray(new TopLeaveTakerModel[takers.size()]));
        if(this.viewAllText == null) {
            // Views are not created yet; remember the state for onCreateView
            boolean hasViewAll = takersList.size() != 0;
            this.hasViewAll = hasViewAll;
        } else if(takersList.size() == 0) {
            this.viewAllText.setVisibility(View.GONE);
        } else {
            this.viewAllText.setVisibility(View.VISIBLE);
        }

        // The adapter gets the list in every case, so takers set before the view exists are shown
        // once the list is attached.
        this.adapter.setTakers(takersList);
    }

}
