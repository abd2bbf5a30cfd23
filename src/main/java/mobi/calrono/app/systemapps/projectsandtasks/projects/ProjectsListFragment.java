/*
 * Lists the projects a user belongs to, newest first, in pages of 20 from a Firestore collection.
 * onCreateView builds the list and opens a live snapshot listener on the first page. That listener
 * mirrors each added, modified or removed document into the adapter list at the index Firestore
 * reports. When the list reaches 20 rows, the last document is saved as a cursor and a scroll
 * listener is attached; it fetches later pages once each and appends them through appendProjects.
 * Documents that fail to map to ProjectModel become placeholder rows flagged invalid that carry
 * only the name.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.CreateProjectActivity;
import mobi.calrono.app.systemapps.projectsandtasks.EndlessScrollListener;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public class ProjectsListFragment extends Fragment {

    private ProjectsLandingActivity landingActivity;
    private FloatingActionButton addButton;
    private RecyclerView recyclerView;

    /**
     * Comes from the fragment arguments, else from the host activity; loadProjects does nothing
     * while it is null.
     */
    String userId;
    private com.google.firebase.firestore.ListenerRegistration listenerRegistration;
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    ProjectsAdapter adapter;
    /**
     * Cursor for the next page: the last document of the most recently loaded page, read by
     * ScrollPaginationListener.
     */
    DocumentSnapshot lastDocument;
    private EndlessScrollListener EndlessScrollListener;

    private void createScrollListener() {

        // Needs the layout manager that bindViews sets, so it must run after bindViews.
        EndlessScrollListener = new ScrollPaginationListener(this, (LinearLayoutManager) recyclerView.getLayoutManager());
    }

    private void attachScrollListener() {

        recyclerView.addOnScrollListener(EndlessScrollListener);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProjectsLandingActivity; any other context throws ClassCastException
        // here.
        landingActivity = (ProjectsLandingActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {

            userId = getArguments().getString("userId");
        }

        // A missing or empty argument falls back to the landing activity's user id. This relies on
        // onAttach having run before onCreate.
        if(userId == null || userId.equals("")) {

            userId = landingActivity.getUserId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.projects_list_fragment, null, false);
        bindViews(view);
        // This only creates the listener; it is attached later, once the first page fills the
        // list.
        createScrollListener();
        loadProjects();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listenerRegistration != null) {

            // Stops the live query so snapshots no longer reach the adapter after the fragment is
            // destroyed.
            listenerRegistration.remove();
        }
    }

    private void bindViews(View root) {

        recyclerView = root.findViewById(R.id.projectsList);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        addButton = root.findViewById(R.id.fab);
        addButton.setOnClickListener(view -> {

            Intent intent = new Intent(landingActivity, CreateProjectActivity.class);
            startActivity(intent);
        });



        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ProjectsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadProjects() {

        if(userId == null) return;

        // Drops any earlier registration so two listeners never feed the same list.
        if(listenerRegistration != null) {

            listenerRegistration.remove();
        }

        // Matches undeleted projects whose users array contains userId, ordered by newest
        // createdDate, at most 20. Firestore needs a composite index for this mix of filters and
        // ordering.
        listenerRegistration = firestore.collection(ProjectTaskUtils.getActivityBasePath() + "projects/")

                .whereEqualTo("deleted", false)
                .orderBy("createdDate", com.google.firebase.firestore.Query.Direction.DESCENDING)
                .whereArrayContains("users", userId)
                .limit(20L)
                .addSnapshotListener((snapshots, e) -> {

                    // An error or a null snapshot is logged and dropped, leaving the list
                    // unchanged.
                    if (e != null || snapshots == null) {
                        Log.w("tag", "listen:error", e);
                        return;
                    }
                    Log.d("CustomTag", "Projects fetch from " + ((snapshots.getMetadata().isFromCache() ? "Cache" : "Server")));
                    applyDocumentChanges(snapshots);

                    // A full first page means more pages may follow
                    if(adapter.projects.size() == 20) {

                        // The cursor is the last document of this snapshot; the next page query
                        // starts after it.
                        lastDocument = (DocumentSnapshot) snapshots.getDocuments().get(snapshots.size() - 1);
                        attachScrollListener();
                    }
                });
    }

    /**
     * The user id travels in the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static ProjectsListFragment newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString("userId", userId);
        ProjectsListFragment fragment = new ProjectsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies a snapshot's changes in order, using Firestore's old and new indexes directly on the
     * adapter list. The list must match the query's previous result for those indexes to line up.
     */
    private void applyDocumentChanges(com.google.firebase.firestore.QuerySnapshot snapshots) {
        for (DocumentChange change : snapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    try{
                        ProjectModel projectModel = change.getDocument().toObject(ProjectModel.class);
                        projectModel.docId = change.getDocument().getId();
                        // The new index is the document's position in the query result. Inserting
                        // at 0 refreshes the whole list; any other position animates a single
                        // insert.
                        adapter.projects.add(change.getNewIndex(), projectModel);
                        if (change.getNewIndex() == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(change.getNewIndex());
                        }
                        Log.d("TestTAG", "Project Added - " + projectModel.getStartDate() + " at - " + (adapter.projects.size() - 1));
                    }catch (Exception e) {
                        e.printStackTrace();
                        ProjectModel projectModel = new ProjectModel();
                        projectModel.setName((String)change.getDocument().getData().get("name"));
                        projectModel.isDataInvalid = true;
                        adapter.projects.add(change.getNewIndex(), projectModel);
                        if (change.getNewIndex() == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(change.getNewIndex());
                        }
                    }
                    break;
                case MODIFIED:
                    Log.d("tag", "Modified city: " + change.getDocument().getData());
                    // A change that keeps its position replaces the model in place. One that moves
                    // is removed at the old index and reinserted at the new one; for example, old
                    // 3 to new 0 shifts rows 0 to 2 down by one.
                    if (change.getOldIndex() == change.getNewIndex()) {
                        ProjectModel projectModel = toProjectModel(change.getDocument());
                        adapter.projects.set(change.getOldIndex(), projectModel);
                        adapter.notifyItemChanged(change.getOldIndex());
                    } else {
                        adapter.projects.remove(change.getOldIndex());
                        ProjectModel projectModel = toProjectModel(change.getDocument());
                        adapter.projects.add(change.getNewIndex(), projectModel);
                        adapter.notifyItemMoved(change.getOldIndex(), change.getNewIndex());
                    }
                    break;
                case REMOVED:
                    Log.d("tag", "Removed city: " + change.getDocument().getData());
                    // Removal uses the old index, since the document no longer has a position in
                    // the result.
                    adapter.projects.remove(change.getOldIndex());
                    adapter.notifyItemRemoved(change.getOldIndex());
                    break;
            }
        }
    }

    /**
     * Appends a page fetched by ScrollPaginationListener to the end of the list. Only ADDED
     * changes are used, and a document that fails to map is skipped rather than shown as a
     * placeholder.
     */
    void appendProjects(com.google.firebase.firestore.QuerySnapshot snapshots) {

        ArrayList<ProjectModel> temp = new ArrayList<>();
        for (DocumentChange change : snapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    try{
                        ProjectModel projectModel = change.getDocument().toObject(ProjectModel.class);
                        projectModel.docId = change.getDocument().getId();
                        Log.d("TestTAG", "Project Added - " + projectModel.getStartDate() + " at - " + change.getNewIndex());
                        temp.add(projectModel);
                    }catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
            }
        }
        int curSize = adapter.projects.size();
        adapter.projects.addAll(temp);
        // Issues one range insert starting at the old size; for example, 20 rows plus a page of 20
        // notifies positions 20 to 39.
        adapter.notifyItemRangeInserted(curSize, temp.size());
    }

    /**
     * Maps a modified document to ProjectModel with its id, or on failure to an invalid
     * placeholder holding only the name.
     */
    private ProjectModel toProjectModel(com.google.firebase.firestore.QueryDocumentSnapshot document) {
        try {
            ProjectModel projectModel = document.toObject(ProjectModel.class);
            projectModel.docId = document.getId();
            return projectModel;
        } catch (Exception e) {
            e.printStackTrace();
            ProjectModel projectModel = new ProjectModel();
            projectModel.setName((String) document.getData().get("name"));
            projectModel.isDataInvalid = true;
            return projectModel;
        }
    }
}
