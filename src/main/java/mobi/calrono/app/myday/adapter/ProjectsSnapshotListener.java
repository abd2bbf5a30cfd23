/*
 * Applies Firestore query changes for projects to one MyDay project section, keeping its list in
 * the order the query reports. Each snapshot's changes are replayed by index onto the model's
 * existing list. A non-empty result re-enables the section. An empty one disables it and, when the
 * adapter has an items list, removes the section from that list and from modelsById. The adapter
 * is then redrawn.
 */
package mobi.calrono.app.myday.adapter;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import mobi.calrono.app.myday.data.models.MyDayProjectModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

class ProjectsSnapshotListener implements EventListener<QuerySnapshot> {
    final MyDayAdapter fragment;
    final MyDayProjectModel model;

    ProjectsSnapshotListener(MyDayAdapter fragment, MyDayProjectModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
        if (e == null && queryDocumentSnapshots != null) {
            // Edits model.projects in place when it exists, so it must match the previous
            // snapshot's order for the old and new indexes to line up; otherwise changes go into a
            // fresh list.
            ArrayList<ProjectModel> projects = model != null && model.projects != null ? model.projects : new ArrayList<>();
            for (DocumentChange change : queryDocumentSnapshots.getDocumentChanges()) {
                ProjectModel project = change.getDocument().toObject(ProjectModel.class);
                project.docId = change.getDocument().getId();
                switch (change.getType()) {
                    case ADDED:
                        projects.add(change.getNewIndex(), project);
                        break;
                    case MODIFIED:
                        // A modification is removed at its old index and then inserted at its new
                        // one, because Firestore gives newIndex as the position after this change
                        // is applied.
                        projects.remove(change.getOldIndex());
                        projects.add(change.getNewIndex(), project);
                        break;
                    case REMOVED:
                        projects.remove(change.getOldIndex());
                        break;
                }
            }

            // Without a model nothing is stored or redrawn, and the replayed list is discarded.
            if (model != null) {
                if (projects.size() > 0) {
                    model.projects = projects;
                    model.disabled = false;

                } else {
                    // The section's model is found by _id in modelsById and removed from both
                    // collections; disabled is set to true whether or not items exists.
                    if (fragment.items != null) {
                        String msgID = model._id;
                        fragment.items.remove(fragment.modelsById.get(msgID));
                        fragment.modelsById.remove(msgID);
                    }
                    model.disabled = true;
                }

                fragment.notifyDataSetChanged();
            }

        }
    }
}
