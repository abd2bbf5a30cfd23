/*
 * Shows workflow trail entries in a vertical RecyclerView inside AppActivity. The view is inflated
 * once and kept in rootView, so later onCreateView calls return the same view without loading
 * again. On first creation, a NodesLoadTask is given this fragment and run on the thread-pool
 * executor.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class WorkflowTrailDetailFragment extends Fragment {
    RecyclerView recyclerView;
    AppActivity activity;
    JSONArray items;
    View rootView;

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against the container.
            rootView = inflater.inflate(R.layout.workflow_trail_detail_fragment, null, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Must be set before setupRecyclerView, which uses its application context.
            activity = (AppActivity) getActivity();
            setupRecyclerView();
            NodesLoadTask nodesLoadTask = new NodesLoadTask(WorkflowTrailDetailFragment.this);
            // Running on THREAD_POOL_EXECUTOR keeps this load from waiting behind other AsyncTasks
            // on the default serial executor.
            nodesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }
}
