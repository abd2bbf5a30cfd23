/*
 * Loads the next page of projects when EndlessScrollListener decides the list has scrolled near
 * its end. onLoadMore repeats the fragment's first-page filters and ordering, starts after the
 * fragment's saved cursor document, and fetches up to 20 more with a one-time get. On a non-empty
 * result it moves the cursor to that page's last document, then hands the snapshot to
 * appendProjects, so the next call continues from there.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Date;

import mobi.calrono.app.systemapps.projectsandtasks.EndlessScrollListener;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

class ScrollPaginationListener extends EndlessScrollListener {

    final ProjectsListFragment fragment;

    ScrollPaginationListener(ProjectsListFragment projectsFragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        fragment = projectsFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

        ArrayList<ProjectModel> projects = fragment.adapter.getProjects();
        // Used only for the log line below and does not shape the query; the list must be
        // non-empty here, or get(-1) throws.
        Date lastStartDate = projects.get(projects.size() - 1).getStartDate();
        com.google.firebase.firestore.Query query = fragment.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "projects/")
                .orderBy("createdDate", com.google.firebase.firestore.Query.Direction.DESCENDING)

                .whereEqualTo("deleted", false)
                .whereArrayContains("users", fragment.userId)

                .startAfter(fragment.lastDocument)
                .limit(20L);
        Log.d("TestTAG", "Last start date - " + lastStartDate);

        query.get().addOnCompleteListener((OnCompleteListener<com.google.firebase.firestore.QuerySnapshot>) task -> {
            // Failed fetches and empty pages change nothing, and the cursor stays where it was.
            if(task.isSuccessful()) {
                com.google.firebase.firestore.QuerySnapshot snapshots = task.getResult();
                if(snapshots == null || snapshots.size() <= 0) return;

                fragment.lastDocument = (DocumentSnapshot) snapshots.getDocuments().get(snapshots.size() - 1);
                fragment.appendProjects(snapshots);
            }
        });
    }
}
