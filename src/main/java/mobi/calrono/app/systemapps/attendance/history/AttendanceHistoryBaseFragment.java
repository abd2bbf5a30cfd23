package mobi.calrono.app.systemapps.attendance.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.history.userbreakup.UserBreakup;

import org.json.JSONArray;

/**
 * One tab of the history screens (at work, not at work, on leave): a pull-to-refresh list of the
 * rows handed to showList, counted on its tab. The team view (UserBreakup) lists people, the month views list days.
 * A list handed over before the view exists is shown once it is created.
 */
public abstract class AttendanceHistoryBaseFragment extends Fragment {
    public AttendanceHistoryBaseActivity activity;
    public SwipeRefreshLayout swipeRefresh;
    RecyclerView historyList;
    TextView emptyText;
    AttendanceHistoryAdapter adapter;
    JSONArray items = new JSONArray();

    abstract AttendanceHelper.WorkStatus getWorkStatus();

    /** This tab's count (the tab's second label, bound by the screen's setupTabs). */
    abstract TextView getCountView();

    AttendanceHelper.SummaryPeriod getSummaryPeriod() {
        return activity instanceof UserBreakup ? AttendanceHelper.SummaryPeriod.DAY : AttendanceHelper.SummaryPeriod.MONTH;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AttendanceHistoryBaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attnd_hist_list_fragment, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        historyList = view.findViewById(R.id.history_list);
        emptyText = view.findViewById(R.id.empty_text);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        historyList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AttendanceHistoryAdapter(activity, getSummaryPeriod(), getWorkStatus(), items);
        historyList.setAdapter(adapter);
        updateEmptyText();
        return view;
    }

    public void showList(JSONArray list) {
        items = list != null ? list : new JSONArray();
        if (adapter != null) {
            adapter.updateData(items, getSummaryPeriod(), getWorkStatus());
            updateEmptyText();
        }
    }

    private void updateEmptyText() {
        emptyText.setVisibility(items.length() == 0 ? View.VISIBLE : View.GONE);
        getCountView().setText(String.valueOf(items.length()));
    }

    /** Shows the refresh spinner while the page is fetched again. */
    public void refreshHistory() {
        if (swipeRefresh != null) {
            swipeRefresh.post(new ShowRefreshRunnable(this));
        }
    }

    public void stopRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
