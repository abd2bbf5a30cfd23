/*
 * Shows the detail tab of one project: date range, user and pending-task counts, description with
 * read-more, tags, attachments, the two newest activities and a comment box. The data comes from
 * the host ProjectsDetailActivity's project, read by updateDetails. Two Firestore snapshot
 * listeners keep the activities and attachments live; each subscribe call first removes the
 * previous registration, and onDestroy removes both. Edits are not made here. Clicks are passed as
 * numbered actions or list requests to the FragmentInteractionListener that the host must
 * implement, and comments and publishing go through the host's buildActivityData, saveActivity and
 * updateActivity. The host can push an uploaded file in through addAttachment, and uploads still
 * pending in PNTFileUploadService are put at the front once, on the first attachments snapshot.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.databinding.ProjectDetailBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.AttachmentsAdapter;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadActivity;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadService;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsActivitiesList;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TagsAdapter;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

public class ProjectDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the project id and onCreate reads it back.
     */
    private static final String ARG_PROJECT_ID = "pid";
    ImageView addTagsButton;
    View projectDateView, availableUsersView, pendingTasksView;
    TextView projectDateTitle, availableUsersTitle, pendingTasksTitle;
    TextView projectDateValue, pendingTasksValue, availableUsersValue;
    ImageView addAttachmentsButton;
    ImageView addDescButton;
    /**
     * Host set in onAttach and cleared in onDetach; openList and notifyAction do nothing while it
     * is null.
     */
    private FragmentInteractionListener listener;
    private String projectId;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private TextView descriptionText;
    private TextView attachmentsLabel, tagsLabel, descriptionLabel, readMoreButton, activityLabel, activityCount;
    private TextView firstActivityText, firstActivityDate, secondActivityText, secondActivityDate, viewAllButton;
    private EditText messageEditText;
    private ImageView sendButton;
    /**
     * Kept from updateDetails so that a click on the date view can send the current range with
     * action 1.
     */
    private Date startDate, endDate;
    private View enterMessageLayout;
    private Button publishButton;
    private RecyclerView attachmentsList;
    private RecyclerView tagsList;
    private AttachmentsAdapter attachmentsAdapter;
    private TagsAdapter tagsAdapter;
    /**
     * The same host as listener, cast to its concrete type in onAttach; most methods read project,
     * theme, projectId or editable from it, so they must run after onAttach.
     */
    private ProjectsDetailActivity activity;
    private Group firstActivityGroup;
    private Group secondActivityGroup;
    private ListenerRegistration activitiesListener;
    private ListenerRegistration attachmentsListener;
    /**
     * Formats the day, the abbreviated month and a four-digit year, with US month names whatever
     * the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Filled only by loadTags and sent with action 5; when updateDetails uses project.detailedTags
     * instead, this list is left as it is.
     */
    private ArrayList<TagModel> tags = new ArrayList<>();
    /**
     * Flag to check if this fragment was loaded first time. We need this to add any pending attachments only the first time. If this is not used,
     * pending attachments will be added to the list  every time when the fragment re-appears.
     */
    private boolean firstLoad = true;
    /**
     * Created in onCreateView; the activities snapshot callback sets the two shown activity models
     * on it.
     */
    private ProjectDetailBinding binding;

    public ProjectDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the id in the fragment arguments rather than a field, so it is still there when the
     * system recreates the fragment; onCreate reads it back.
     */
    public static ProjectDetailFragment newInstance(String projectId) {
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROJECT_ID, projectId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Looks up every widget and wires its listeners. It must run before any update method, because
     * they all dereference these fields. The adapters are built with the host activity, so this
     * also relies on onAttach having run first.
     */
    private void initViews(View view) {

        projectDateView = view.findViewById(R.id.projectDate);
        availableUsersView = view.findViewById(R.id.availableUsersView);
        pendingTasksView = view.findViewById(R.id.pendingTasksView);

        // The date, users and pending-task boxes reuse one layout with the same ids, so title and
        // value are looked up inside each container and not from the root.
        projectDateTitle = projectDateView.findViewById(R.id.title);
        availableUsersTitle = availableUsersView.findViewById(R.id.title);
        pendingTasksTitle = pendingTasksView.findViewById(R.id.title);

        projectDateValue = projectDateView.findViewById(R.id.value);
        availableUsersValue = availableUsersView.findViewById(R.id.value);
        pendingTasksValue = pendingTasksView.findViewById(R.id.value);

        addTagsButton = view.findViewById(R.id.addTags);
        addAttachmentsButton = view.findViewById(R.id.addAttachments);
        addDescButton = view.findViewById(R.id.addDesc);
        attachmentsList = view.findViewById(R.id.attachmentsList);
        attachmentsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        attachmentsAdapter = new AttachmentsAdapter(activity, false, projectId, null);
        attachmentsList.setAdapter(attachmentsAdapter);
        descriptionText = view.findViewById(R.id.description);
        attachmentsLabel = view.findViewById(R.id.attachmentsLbl);
        tagsLabel = view.findViewById(R.id.tagsLbl);
        descriptionLabel = view.findViewById(R.id.descriptionLbl);
        readMoreButton = view.findViewById(R.id.readMore);
        activityLabel = view.findViewById(R.id.activityLbl);
        enterMessageLayout = view.findViewById(R.id.enter_message_layout);
        firstActivityGroup = view.findViewById(R.id.firstActivityGroup);
        secondActivityGroup = view.findViewById(R.id.secondActivityGroup);
        publishButton = view.findViewById(R.id.publishBtn);
        // Publishing is handled by publishProject; this button is shown only while the project is
        // a draft (see updatePublishButton).
        publishButton.setOnClickListener(v -> publishProject());
        tagsList = view.findViewById(R.id.tagsList);
        tagsList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagsAdapter = new TagsAdapter(activity);
        tagsList.setAdapter(tagsAdapter);
        sendButton = view.findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(v -> postComment());

        ViewGroup firstActivityView = view.findViewById(R.id.firstActivity);
        ViewGroup secondActivityView = view.findViewById(R.id.secondActivity);
        firstActivityText = firstActivityView.findViewById(R.id.activityTxt);
        firstActivityDate = firstActivityView.findViewById(R.id.activityDate);

        secondActivityText = secondActivityView.findViewById(R.id.activityTxt);
        secondActivityDate = secondActivityView.findViewById(R.id.activityDate);

        activityCount = view.findViewById(R.id.activityCount);

        viewAllButton = view.findViewById(R.id.viewAll);
        // Opens the full activity list for this project; isTask false marks it as a project list,
        // and the name extra is a fixed "NA".
        viewAllButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity.getApplicationContext(), ProjectsActivitiesList.class);
            intent.putExtra("isTask", false);
            intent.putExtra("_id", activity.projectId);
            intent.putExtra("name", "NA");
            activity.startActivity(intent);
        });

        messageEditText = (EditText) view.findViewById(R.id.messageEditText);
        // While the message box has focus, the parent is told not to intercept touches, so a drag
        // scrolls the box's own text. On a scroll action the parent is released again. Returning
        // false lets the EditText still handle the event itself.
        messageEditText.setOnTouchListener((v, event) -> {

            if (messageEditText.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });

        // All of these go to onClick below, which dispatches by view id.
        addDescButton.setOnClickListener(this);
        addTagsButton.setOnClickListener(this);
        addAttachmentsButton.setOnClickListener(this);
        readMoreButton.setOnClickListener(this);
        projectDateView.setOnClickListener(this);
        availableUsersView.setOnClickListener(this);
        pendingTasksView.setOnClickListener(this);
    }

    /**
     * Gets the current user's rank from the project's role map. Ranks -1, 2 and 3 lock editing and
     * rank 0 unlocks it; any other rank falls through the switch and leaves the current state
     * unchanged.
     */
    private void applyPermissions() {

        int roleRank = ProjectTaskUtils.getUserRoleRank(activity.getUserId(), activity.project.getUsersRole());
        switch (roleRank) {
            case -1:
            case 2:
            case 3:
                disableEditing();
                break;
            case 0:
                enableEditing();
                break;
        }
    }

    /**
     * Also sets the host's editable flag and drops the date click listener, so the date can no
     * longer open the range picker. The message box visibility is left as it is.
     */
    private void disableEditing() {
        activity.editable = false;
        projectDateView.setOnClickListener(null);
        addTagsButton.setVisibility(View.GONE);
        addDescButton.setVisibility(View.GONE);
        addAttachmentsButton.setVisibility(View.GONE);
    }

    /**
     * Puts back the date listener that disableEditing cleared and shows the comment box.
     */
    private void enableEditing() {
        activity.editable = true;
        projectDateView.setOnClickListener(this);
        addTagsButton.setVisibility(View.VISIBLE);
        addDescButton.setVisibility(View.VISIBLE);
        addAttachmentsButton.setVisibility(View.VISIBLE);
        enterMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Listens to this project's activities with module "project", newest first, capped at three
     * documents. The old registration is removed first, so repeated calls keep a single live
     * listener.
     */
    private void subscribeToActivities() {

        if (activitiesListener != null) {
            activitiesListener.remove();
        }
        activitiesListener = db.collection(ProjectTaskUtils.getActivityBasePath() + "activities/")
                .whereEqualTo("projectId", projectId)
                .whereEqualTo("module", "project")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .limit(3L)
                .addSnapshotListener((value, e) -> {
                    if (value != null && e == null) {
                        // Only two activities are shown, so three results mean there is more to
                        // see. For example, 2 results hide "view all" and 3 results show it.
                        if (value.size() < 3) {
                            viewAllButton.setVisibility(View.GONE);
                        } else {
                            viewAllButton.setVisibility(View.VISIBLE);
                        }
                        ArrayList<ActivityModel> activities = new ArrayList<>();
                        for (DocumentSnapshot document : value.getDocuments()) {
                            ActivityModel activity = document.toObject(ActivityModel.class);
                            if (activity != null) {
                                // The loop variable named activity shadows the field, so the host
                                // is passed explicitly as this.activity.
                                activity.fetchActivityDetails(this.activity);
                                activities.add(activity);
                            }
                        }
                        // Index 0 is the newest entry because of the descending order; each group
                        // becomes visible only once an entry exists for it.
                        if (activities.size() > 0) {
                            firstActivityGroup.setVisibility(View.VISIBLE);
                            binding.setProject(activities.get(0));

                        }
                        if (activities.size() > 1) {
                            secondActivityGroup.setVisibility(View.VISIBLE);
                            binding.setActivity(activities.get(1));
                        }
                    }
                });
    }

    /**
     * Fetches each tag document by id in parallel and shows the results once all have arrived. The
     * first null check returns early without touching visibility; the second hides the list for an
     * empty id list.
     */
    private void loadTags() {
        if (activity.project.getTags() == null) {
            return;
        }
        ArrayList<String> tagIds = activity.project.getTags();
        if (tagIds == null || tagIds.size() <= 0) {
            tagsList.setVisibility(View.GONE);
            return;
        }
        List<Task<DocumentSnapshot>> requestList = new ArrayList<>();
        for (int i = 0; i < tagIds.size(); i++) {
            requestList.add(db.collection(ProjectTaskUtils.getActivityBasePath() + "tags/").document(tagIds.get(i)).get());
        }
        // whenAllSuccess fails if any single get fails, and the callback then returns, leaving the
        // list and its visibility unchanged. On success the results come in the same order as the
        // requests.
        Tasks.whenAllSuccess(requestList).addOnCompleteListener(result -> {
            if (!result.isSuccessful()) {
                return;
            }
            List<Object> responseList = result.getResult();
            if (responseList != null && responseList.size() > 0) {
                tags.clear();
                for (int i = 0; i < responseList.size(); i++) {
                    DocumentSnapshot document = (DocumentSnapshot) responseList.get(i);
                    // Ids whose document has no data are skipped, so fewer tags than ids may be
                    // shown.
                    if (document.getData() != null) {

                        TagModel tag = document.toObject(TagModel.class);
                        if (tag != null) {
                            // The document id is not part of the stored fields, so it is copied
                            // from the snapshot.
                            tag.id = document.getId();
                            tags.add(tag);
                        }
                    }
                }
                tagsList.setVisibility(View.VISIBLE);
                tagsAdapter.setTags(tags);
            } else {
                tagsList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Blank or whitespace-only input only shows a toast. Otherwise the trimmed text is saved as a
     * "commented"/"added" activity, with the message as newValue and an empty oldValue, and the
     * box is cleared. The activities listener then shows the comment if it is among the newest.
     */
    private void postComment() {
        final String message = messageEditText.getText().toString().trim();

        if (!message.equals("")) {

            HashMap<String, Object> postedData = new HashMap<>();
            postedData.put("newValue", messageEditText.getText().toString().trim());
            postedData.put("oldValue", "");
            Map<String, Object> activityData = activity.buildActivityData("commented", "added", postedData, "project", activity.projectId, null);
            activity.saveActivity(null, "activities/", activityData);
            messageEditText.setText("");
        } else {
            Toast.makeText(activity, R.string.empty_comment, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePublishButton() {
        // Compares the status with the draft value, ignoring case; any other status, or null,
        // hides the button.
        if (TaskConstants.TaskStatus.DRAFT.getValue().equalsIgnoreCase(activity.project.getStatus())) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    private void updateUsersCount() {

        // A null user list is shown as 0.
        ArrayList<String> users = activity.project.getUsers();
        if (users != null) {
            availableUsersValue.setText(String.valueOf(users.size()));
        } else {
            availableUsersValue.setText(String.valueOf(0));
        }
    }

    private void applyColors() {
        descriptionText.setTextColor(activity.theme.textColor);
        projectDateValue.setTextColor(activity.theme.textColor);
        activityCount.setTextColor(activity.theme.accentColor);

        firstActivityText.setTextColor(activity.theme.textColor);
        secondActivityText.setTextColor(activity.theme.textColor);

        publishButton.setTextColor(activity.theme.buttonTextColor);

        availableUsersValue.setTextColor(activity.theme.textColor);
        descriptionLabel.setTextColor(activity.theme.textColor);
        tagsLabel.setTextColor(activity.theme.textColor);
        attachmentsLabel.setTextColor(activity.theme.textColor);
        activityLabel.setTextColor(activity.theme.textColor);

    }

    /**
     * The three stat boxes share one layout, so their titles are set here in code.
     */
    private void setLabels() {
        projectDateTitle.setText(R.string.project_date);
        availableUsersTitle.setText(getString(R.string.users));
        pendingTasksTitle.setText(getString(R.string.pending_tasks));
    }

    private void applyTypefaces() {

        RobotoTypefaces theme = activity.theme.typefaces;

        projectDateValue.setTypeface(theme.getMedium());
        projectDateTitle.setTypeface(theme.getRegular());
        availableUsersValue.setTypeface(theme.getRegular());
        availableUsersTitle.setTypeface(theme.getRegular());
        pendingTasksValue.setTypeface(theme.getRegular());
        pendingTasksTitle.setTypeface(theme.getRegular());

        descriptionText.setTypeface(theme.getRegular());
        attachmentsLabel.setTypeface(theme.getMedium());
        tagsLabel.setTypeface(theme.getMedium());
        descriptionLabel.setTypeface(theme.getMedium());
        readMoreButton.setTypeface(theme.getMedium());
        activityLabel.setTypeface(theme.getMedium());

        firstActivityText.setTypeface(theme.getRegular());
        secondActivityText.setTypeface(theme.getRegular());
        firstActivityDate.setTypeface(theme.getRegular());
        secondActivityDate.setTypeface(theme.getRegular());
        activityCount.setTypeface(theme.getMedium());
        viewAllButton.setTypeface(theme.getRegular());
        messageEditText.setTypeface(theme.getRegular());
        publishButton.setTypeface(theme.getMedium());
    }

    /**
     * Shows pending over total, with the pending part in bold. For example, 10 tasks with 4 closed
     * gives "6/10" with the 6 bold. When the total is 0 the value text is not touched.
     */
    private void updateTasksCount() {
        if (activity.project.getTasksCount() > 0) {
            long tasksCount = activity.project.getTasksCount();
            long pendingTasks = tasksCount - activity.project.getClosedTasksCount();
            String suffix = "/" + tasksCount;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ProjectTaskUtils.appendBoldText(activity, builder, pendingTasks + "", false);
            builder.append(suffix);
            pendingTasksValue.setText(builder);
        }
    }

    /**
     * Applies each document change to the list the adapter already holds, rather than replacing
     * it. This keeps local entries at the front and updates only the rows that changed. Results
     * are limited to this project's attachments that are not deleted, newest first.
     */
    void loadAttachments() {
        if (attachmentsListener != null) {
            attachmentsListener.remove();
        }
        attachmentsListener = activity.firestore
                .collection(ProjectTaskUtils.getActivityBasePath() + "attachments/")
                .whereEqualTo("projectId", projectId)
                .whereEqualTo("deleted", false)
                .whereEqualTo("module", "project")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .addSnapshotListener((snapshots, e) -> {
                    if (snapshots == null || e != null) {
                        return;
                    }
                    // The same list instance the adapter shows: it is changed in place and then
                    // the matching notify call is made.
                    ArrayList<AttachmentModel> attachments = attachmentsAdapter.getAttachments();

                    if (snapshots.getDocuments().size() > 0) {
                        attachmentsList.setVisibility(View.VISIBLE);
                    } else {
                        attachmentsList.setVisibility(View.GONE);
                    }
                    AttachmentModel attachment;

                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                        attachment = dc.getDocument().toObject(AttachmentModel.class);
                        attachment.id = dc.getDocument().getId();
                        // The server's indices leave out the local entries at the front (pending
                        // and just-added uploads, which have no document id yet).
                        int local = 0;
                        while (local < attachments.size() && attachments.get(local).id == null) local++;
                        // Every server index is shifted by the count of local entries. For
                        // example, with 2 uploads still at the front, an ADDED change at new index
                        // 0 goes into list position 2.
                        switch (dc.getType()) {
                            case ADDED:
                                // It first looks for an entry with the same file id, so a row
                                // already put in by addAttachment is replaced in place and not
                                // added twice.
                                Pair<Boolean, Integer> indexPair = findAttachmentIndex(attachments, attachment.getFileId());
                                if (indexPair.first) {
                                    attachments.set(indexPair.second, attachment);
                                    attachmentsAdapter.notifyItemChanged(indexPair.second);
                                } else {
                                    attachments.add(local + dc.getNewIndex(), attachment);
                                    attachmentsAdapter.notifyItemInserted(local + dc.getNewIndex());
                                }
                                break;
                            case MODIFIED:
                                // With the newest-first order, a changed createdDate can move a
                                // document, which is reported as differing old and new indices.
                                if (dc.getOldIndex() == dc.getNewIndex()) {
                                    // Item changed but remained in same position
                                    attachments.set(local + dc.getOldIndex(), attachment);
                                    attachmentsAdapter.notifyItemChanged(local + dc.getOldIndex());
                                } else {
                                    // Item changed and changed position
                                    attachments.remove(local + dc.getOldIndex());
                                    attachments.add(local + dc.getNewIndex(), attachment);
                                    attachmentsAdapter.notifyItemMoved(local + dc.getOldIndex(), local + dc.getNewIndex());
                                }
                                break;
                            case REMOVED:
                                attachments.remove(local + dc.getOldIndex());
                                attachmentsAdapter.notifyItemRemoved(local + dc.getOldIndex());
                                break;
                        }
                    }
                    // Runs only on the first snapshot delivered after the fragment was created.
                    // Copy [A, B] becomes [B, A], and addAll(0, …) puts it in front of the server
                    // entries.
                    if (firstLoad) {
                        firstLoad = false;
                        if (PNTFileUploadService.pendingAttachments.containsKey(activity.projectId)) {
                            ArrayList<AttachmentModel> pendingList = new ArrayList<>(PNTFileUploadService.pendingAttachments.get(activity.projectId));
                            // Collections.reverse reorders a copy of the list held in
                            // PNTFileUploadService.pendingAttachments.
                            Collections.reverse(pendingList);
                            attachments.addAll(0, pendingList);
                            attachmentsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Public so the host can refresh the tab when its project changes; onCreateView also calls it.
     * It reads only activity.project and writes to the views.
     */
    public void updateDetails() {
        if (activity == null) {
            // The fragment may not have been attached to the activity yet.
            return;
        }
        applyPermissions();
        startDate = activity.project.getStartDate();
        endDate = activity.project.getEndDate();

        showDateRange(startDate, endDate);
        updateUsersCount();
        updateTasksCount();
        // An empty description only switches the icon to "add"; a non-empty one is shown and the
        // icon becomes "edit".
        if (activity.project.getProjectDescription() == null || activity.project.getProjectDescription().equals("")) {
            addDescButton.setImageResource(R.drawable.icon_add);
        } else {
            descriptionText.setText(activity.project.getProjectDescription());
            addDescButton.setImageResource(R.drawable.ic_white_edit);
        }
        // Two posts in a row so that a layout pass runs between them. The first lifts the line cap
        // so the full text is measured. The second reads the real line count to decide whether
        // read-more is needed, then clamps the view to 5 lines.
        new Handler().post(() -> {
            descriptionText.setMaxLines(127);
            new Handler().post(() -> {
                Log.d("sampleapp", "Project line count - " + descriptionText.getLineCount());
                if (descriptionText.getLineCount() > 5) {
                    readMoreButton.setVisibility(View.VISIBLE);
                } else {
                    readMoreButton.setVisibility(View.GONE);
                }
                descriptionText.setMaxLines(5);
            });
        });
        // Tags already loaded with the project are used directly; only when there are none are
        // they fetched one by one through loadTags.
        ArrayList<TagModel> detailedTags = activity.project.detailedTags;
        if (detailedTags != null && detailedTags.size() > 0) {
            tagsList.setVisibility(View.VISIBLE);
            tagsAdapter.setTags(activity.project.detailedTags);
        } else {
            loadTags();
        }
        updatePublishButton();
    }

    /**
     * Records a "published" activity and asks the host to set this project's status to published
     * and its createdDate to now.
     */
    void publishProject() {
        Map<String, Object> activityData = activity.buildActivityData(null, TaskConstants.TaskStatus.PUBLISHED.getValue(), null, "project", projectId, null);
        activity.updateActivity(activityData, "projects/", projectId, "status", TaskConstants.TaskStatus.PUBLISHED.getValue(), "createdDate", new Date());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        activity = (ProjectsDetailActivity) getActivity();
    }

    @Override
    public void onClick(View v) {

        // Action codes sent to the host: 3 opens the description editor with its label and the
        // current text, 1 sends the date range, and 5 sends the search hint, the loaded TagModels
        // and the project's tag ids.
        switch (v.getId()) {
            case R.id.addDesc:
                notifyAction(3, R.string.description, descriptionText.getText().toString().trim());
                break;
            case R.id.projectDate:
                notifyAction(1, startDate, endDate);
                break;
            case R.id.addTags:
                notifyAction(5, R.string.search_here, tags,
                        activity.project.getTags());
                break;
            case R.id.addAttachments:
                openAttachmentPicker();
                break;
            case R.id.readMore:
                // TextView.getMaxLines exists only from API 16 on, so from that level the text
                // toggles between 5 and 127 lines; below it the text is expanded once and the
                // button is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (descriptionText.getMaxLines() == 5) {
                        descriptionText.setMaxLines(127);
                        readMoreButton.setText(getString(R.string.read_less));
                    } else {
                        descriptionText.setMaxLines(5);
                        readMoreButton.setText(getString(R.string.read_more));

                    }
                } else {
                    descriptionText.setMaxLines(127);
                    readMoreButton.setVisibility(View.GONE);
                }
                break;
            case R.id.availableUsersView:
                openList("user");
                break;
            case R.id.pendingTasksView:
                openList("task");
                break;
            // Reached for clicks on registered views that have no case here.
            default:
                Toast.makeText(getContext(), "Not yet implemented", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // projectId stays null when the fragment was made without arguments.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectId = getArguments().getString(ARG_PROJECT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ProjectDetailBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initViews(view);
        setLabels();
        updateDetails();
        subscribeToActivities();
        loadAttachments();
        applyTypefaces();
        applyColors();
        return view;
    }

    @Override
    public void onDestroy() {
        // Removing both registrations stops Firestore callbacks that would otherwise still touch
        // this fragment's views.
        super.onDestroy();
        if (activitiesListener != null) {
            activitiesListener.remove();
        }
        if (attachmentsListener != null) {
            attachmentsListener.remove();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Linear search by file id, returning (true, index) for the first match, or (false, -1) when
     * there is none.
     */
    private Pair<Boolean, Integer> findAttachmentIndex(ArrayList<AttachmentModel> attachments, String fileId) {
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getFileId().equals(fileId)) {
                return new Pair<>(true, i);
            }
        }
        return new Pair<>(false, -1);
    }

    /**
     * Both dates give "start - end", and an end before the start gives "Invalid range". With no
     * start date the text is "Not specified", even if an end date is set.
     */
    void showDateRange(Date startDate, Date endDate) {

        if (startDate != null) {

            if (endDate != null) {
                if (endDate.before(startDate)) {
                    projectDateValue.setText("Invalid range");
                } else {
                    projectDateValue.setText(dateFormat.format(startDate) + " - " + dateFormat.format(endDate));
                }
            } else {
                projectDateValue.setText(dateFormat.format(startDate));
            }
        } else {
            projectDateValue.setText("Not specified");
        }
    }
    public void openList(String listType) {
        if (listener != null) {
            listener.onOpenList(listType);
        }
    }
    /**
     * The varargs arrive at the listener as a single Object array; the action is dropped while no
     * listener is attached.
     */
    public void notifyAction(int action, Object... objects) {
        if (listener != null) {
            listener.onAction(action, objects);
        }
    }
    /**
     * Puts a newly picked attachment at the front of the shown list; it is ignored when the
     * fragment is not added. Entries without a document id at the front are the ones the snapshot
     * listener counts as local.
     */
    public void addAttachment(AttachmentModel attachment) {
        if (!isAdded()) {
            return;
        }
        if (attachmentsList.getVisibility() != View.VISIBLE) {
            attachmentsList.setVisibility(View.VISIBLE);
        }
        ArrayList<AttachmentModel> attachments = attachmentsAdapter.getAttachments();
        attachments.add(0, attachment);
        attachmentsAdapter.notifyDataSetChanged();
    }

    /**
     * Started from the host activity, so the result with request code 1006 goes to the host's
     * onActivityResult and not to this fragment.
     */
    public void openAttachmentPicker() {
        Intent intent = new Intent(activity, PNTFileUploadActivity.class);
        activity.startActivityForResult(intent, 1006);
    }

    /**
     * Contract the host must implement; onAttach throws without it.
     */
    public interface FragmentInteractionListener {
        void onOpenList(String listType);
        void onAction(int action, Object... dataObjects);
    }


}
