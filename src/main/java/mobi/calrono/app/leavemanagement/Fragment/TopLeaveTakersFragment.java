/*
 * Shows the current account's top leave takers from the local database. On the first onCreateView
 * it inflates and caches the view, records the activity and account id, and starts a
 * LeaveTakersTask. The task reads the list off the main thread; back on the main thread it creates
 * the adapter and attaches it with a layout manager. The options menu callback only sets the
 * action bar title and subtitle.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.adapter.LeavePreviewAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class TopLeaveTakersFragment extends Fragment {

    LeaveLandingActivity activity;
    View rootView;
    LeavePreviewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Read on the main thread in onCreateView before the task starts, so the background query
     * doesn't touch the activity.
     */
    String accountId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        activity.getActionBarHelper().setTitle("Top Leave Takers");
        activity.getActionBarHelper().setSubtitle("Current Year");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_leave_takers_preview, container, false);
            setHasOptionsMenu(true);
            activity = (LeaveLandingActivity)getActivity();
            accountId = activity.getAccountId();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_leave_takers);

            LeaveTakersTask pendingTask = new LeaveTakersTask(this);
            pendingTask.execute();
        }


        return rootView;
    }

    /**
     * Static, with a weak reference, so a running task doesn't keep the fragment alive after it is
     * gone.
     */
    public static class LeaveTakersTask extends AsyncTask<Void, Void, JSONArray> {

        private WeakReference<TopLeaveTakersFragment> fragmentRef;

        public LeaveTakersTask(TopLeaveTakersFragment my_) {
            fragmentRef = new WeakReference<>(my_);
        }

        @Override
        protected JSONArray doInBackground(Void... voids) {

            TopLeaveTakersFragment fragment = fragmentRef.get();
            // Skips the query when the fragment has been collected, is being removed, is detached
            // or has no context; returning null makes onPostExecute do nothing.
            if (fragment == null || fragment
                    .isRemoving() || fragment
                    .isDetached())
                return null;
            Context context = fragment.getContext();
            if (context == null)
                return null;

            JSONArray top_leave_takers = DatabaseHelper.getInstance(context).getTopLeaveTakers(fragment.accountId);

            return top_leave_takers;
        }

        @Override
        protected void onPostExecute(JSONArray top_leave_takers) {
            TopLeaveTakersFragment fragment = fragmentRef.get();
            // the fragment is gone or was leaving when the query would have run
            if (fragment == null || top_leave_takers == null)
                return;
            // fragmentRef.get() here returns the same fragment checked above, because the local
            // variable keeps it reachable.
            fragment.adapter = new LeavePreviewAdapter(top_leave_takers, fragmentRef.get().activity);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        }
    }
}
