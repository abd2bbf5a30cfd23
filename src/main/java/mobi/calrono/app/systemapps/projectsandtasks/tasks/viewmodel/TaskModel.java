/*
 * An observable task model that Firestore maps documents into. It can also be built from a
 * TaskRecord. When fetchDetails is true, the setters for projectId, assignees and tags start
 * asynchronous Firestore reads. Those reads fill project, detailedUsers and detailedTags, and the
 * tag and user reads fire notifyPropertyChanged so bound views refresh. Static helpers then lay
 * out tag chips, sized to fit the screen width, and a stack of up to three profile pictures.
 * Because Firestore's toObject fills objects through public setters, mapping a document with the
 * no-arg constructor starts these reads.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.data.TaskRecord;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

/**
 * Fields present in a Firestore document but absent from this class are ignored during mapping
 * instead of failing it.
 */
@IgnoreExtraProperties
public class TaskModel extends BaseObservable implements Serializable {
    private String name = "";
    private String _Id = "";
    private String projectId = "";
    private String creator = "";
    private String status = "";
    private String taskDescription = "";
    private String lastUpdatedBy = "";
    private long priority = 1;
    private boolean closed;
    private Date createdDate, endDate;
    private Date lastUpdated;
    private ArrayList<Map<String, Object>> usersRole;
    private ArrayList<String> tags;
    private ArrayList<String> users;
    private ArrayList<String> assignees;
    /**
     * These maps are stored and returned as given; nothing in this class derives them from the
     * assignees or tags lists.
     */
    private HashMap<String, Boolean> assigneesMap;
    private HashMap<String, Boolean> tagsMap;
    private boolean deleted = false;

    // add fields to convert from simple data to rich data
    @Exclude
    public ProjectModel project;
    /**
     * Kept out of Firestore mapping; it starts as "NA" and changes only through setUsersId.
     */
    @Exclude
    private String usersId = "NA";
    /**
     * Gates every read started by setProjectId, setAssignees and setTags. It is true unless the
     * boolean constructor passes false.
     */
    @Exclude
    private boolean fetchDetails = true;
    /**
     * Holds the tag documents resolved from the tag ids in tags. It is replaced with a fresh empty
     * list each time fetchAllTags starts and is filled when the reads succeed.
     */
    @Exclude
    public ArrayList<TagModel> detailedTags;
    /**
     * Holds the user documents resolved from the ids in assignees. It stays null until the first
     * fetchAllUsers call.
     */
    @Exclude
    public ArrayList<UserModel> detailedUsers;

    /**
     * Passing false builds a model whose setters only store values, with no Firestore reads.
     */
    public TaskModel(boolean fetchDetails) {
        this.fetchDetails = fetchDetails;
    }

    /**
     * Copies fields straight into this model's fields, not through the setters, so no project,
     * user or tag reads start here. _Id stays empty until setId is called.
     */
    public TaskModel(TaskRecord taskRecord) {
        name = taskRecord.getName();
        projectId = taskRecord.getProjectId();
        creator = taskRecord.getCreator();
        status = taskRecord.getStatus();
        taskDescription = taskRecord.getTaskDescription();
        priority = taskRecord.getPriority();
        createdDate = taskRecord.getCreatedDate();
        endDate = taskRecord.getEndDate();
        lastUpdated = taskRecord.getLastUpdated();
        usersRole = taskRecord.getUsersRole();
        tags = taskRecord.getTags();
        users = taskRecord.getUsers();
        assignees = taskRecord.getAssignees();
        deleted = taskRecord.isDeleted();
    }

    public TaskModel() {
    }

    /**
     * Issues one document read per tag id and waits for all of them with Tasks.whenAllSuccess. It
     * only runs from setTags with a non-empty list, so tags is non-null here.
     */
    private void fetchAllTags() {
        detailedTags = new ArrayList<>();
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++)
            tasks.add(FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "tags/").document(tags.get(i)).get());
        // whenAllSuccess fails as a whole if any single read fails, and that case only logs a
        // warning. Results come back in the same order as the reads were added.
        Tasks.whenAllSuccess(tasks).addOnCompleteListener(result -> {
            if (result.isSuccessful()) {
                List<Object> resultList = result.getResult();
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        // toObject returns null for a document that does not exist, so missing
                        // tags are skipped rather than added as empty entries.
                        TagModel tagModel = ((DocumentSnapshot) resultList.get(i)).toObject(TagModel.class);
                        if (tagModel != null) {
                            if (detailedTags == null)
                                detailedTags = new ArrayList<>();
                            detailedTags.add(tagModel);
                        }
                    }
                    // Signals bound views with property id 2 after the tag list is filled.
                    notifyPropertyChanged(2);
                }
            } else
                Log.w("calrono", "Task failed getting tag document");
        });
    }

    /**
     * detailedUsers is replaced with that call's users once the reads finish. A failed read is
     * dropped without any log.
     */
    private void fetchAllUsers() {
        // Guards direct calls; setAssignees already only calls here with a non-empty list.
        if (assignees == null)
            return;
        if (detailedUsers == null)
            detailedUsers = new ArrayList<>();
        List<Task<DocumentSnapshot>> assigneesTasks = new ArrayList<>();
        for (int i = 0; i < assignees.size(); i++) {
            String assignee = assignees.get(i);
            // Each assignee id is appended to the base path to form a full document path, giving
            // one read per assignee.
            Task<DocumentSnapshot> assigneesTask = FirebaseFirestore.getInstance()
                    .document(ProjectTaskUtils.getActivityBasePath() + "users/" + assignee)
                    .get();
            assigneesTasks.add(assigneesTask);
        }
        Tasks.whenAllSuccess(assigneesTasks).addOnCompleteListener(result -> {
            if (result.isSuccessful()) {
                List<Object> resultList = result.getResult();
                if (resultList != null && resultList.size() > 0) {
                    ArrayList<UserModel> fetchedUsers = new ArrayList<>();
                    for (int i = 0; i < resultList.size(); i++) {
                        UserModel user = ((DocumentSnapshot) resultList.get(i)).toObject(UserModel.class);
                        if (user != null) {
                            fetchedUsers.add(user);
                        }
                    }
                    // The new list is swapped in only after all reads finish, so observers see
                    // either the old list or the complete new one. Nonexistent user documents are
                    // left out.
                    detailedUsers = fetchedUsers;
                    notifyPropertyChanged(13);
                }

            }
        });
    }

    /**
     * Reads the project document for projectId and stores it in project when the read succeeds. A
     * failed read leaves project as it was.
     */
    private void fetchProject() {
        FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "projects/")
                .document(projectId)
                .get()
                .addOnCompleteListener(result -> {
                    if (result.isSuccessful() && result.getResult() != null) {
                        DocumentSnapshot document = result.getResult();
                        try {
                            // If the document cannot be mapped to ProjectModel, the catch builds a
                            // project carrying only the raw name field. It also overwrites this
                            // task's own name with a marker string.
                            project = document.toObject(ProjectModel.class);
                        } catch (Exception e) {
                            project = new ProjectModel();
                            project.setName(document.getData().get("name").toString());
                            setName("DATA NOT PROPER");
                        }
                    }
                });
    }

    /**
     * Returns the pixel width needed to show the first tagSize tags. Each tag's measured width
     * already includes padding.
     */
    private static int getAllTagsTextSize(Context context, ArrayList<TagModel> tagsSec, int tagSize) {
        int textSize = 0;
        for (int i = 0; i < tagSize; i++) {
            String name = tagsSec.get(i).getName();
            textSize += getTextSizeWRTDevice(context, name);
        }
        // Adds a 70dp allowance only when tagsSec has more entries than will be shown, which is
        // when setT4 makes the "+N" count visible.
        int cancelIconSize = tagsSec.size() > tagSize ? AppHelper.dpToPx(70, context) : 0;
        return textSize + cancelIconSize;
    }

    /**
     * Tries the largest count first and counts down, returning the first count whose total width
     * fits. For example, with three tags where all three are too wide but the first two plus the
     * 70dp allowance fit, it returns 2. If not even one tag fits, it returns 0.
     */
    private static int getNumOfTagsDisplayed(Context context, ArrayList<TagModel> tagsSec, int tagSize) {
        for (int i = tagSize; i > 0; i--) {
            // handle 3 to 0 exclusive situation
            if (!isTextTooLong(context, tagsSec, i)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Measures the text in the regular Roboto typeface at 10sp, converted to pixels for this
     * display, then adds 40dp of padding to the raw text bounds. A new Paint and Rect are created
     * on every call.
     */
    private static int getTextSizeWRTDevice(Context context, String text) {

        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(RobotoTypefaces.getInstance(context).getRegular());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));

        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width() + AppHelper.dpToPx(40, context);
    }

    /**
     * The available width is the screen width in pixels minus 150dp. The context must be an
     * Activity, because it is cast to one to reach the window manager.
     */
    private static boolean isTextTooLong(Context context, ArrayList<TagModel> tagsSec, int tagSize) {
        boolean status = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels - AppHelper.dpToPx(150, context);
        int textSize = getAllTagsTextSize(context, tagsSec, tagSize);
        if (textSize > deviceWidth)
            status = true;

        return status;
    }

    /**
     * Binds a row of up to three profile pictures and a short name label. The three slots are
     * reset to visible first, so each case below only hides what it does not use.
     */
    public static void loadUser1(ViewGroup layout,
                                 ArrayList<UserModel> users) {
        ViewGroup one = layout.findViewById(R.id.one);
        ViewGroup two = layout.findViewById(R.id.two);
        ViewGroup three = layout.findViewById(R.id.three);
        TextView userNamesTag = layout.findViewById(R.id.userName);
        three.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        one.setVisibility(View.VISIBLE);
        // A null list hides the first slot with INVISIBLE, keeping its space, and removes the
        // other two with GONE. getUser1ForProfilePic returns null for an empty list, so an empty
        // list reaches this branch.
        if (users == null) {
            one.setVisibility(View.INVISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            userNamesTag.setText("");
        } else {
            // The label uses the first word of the first user's name plus a count of the rest. For
            // example, four users with the first named "Ann Lee" give "Ann +3".
            String userName = users.get(0).getName().split(" ")[0];
            if (users.size() > 1) {
                userName = userName + " +" + (users.size() - 1);
            }
            userNamesTag.setText(userName);

            // Slot one always shows the first user. Slots two and three show the second and third
            // users when they exist and are removed otherwise.
            if (users.size() >= 3) {
                ProjectTaskUtils.bindProfilePic(three, users.get(2).getDataMap());
                ProjectTaskUtils.bindProfilePic(two, users.get(1).getDataMap());
                ProjectTaskUtils.bindProfilePic(one, users.get(0).getDataMap());
            } else if (users.size() > 1) {
                three.setVisibility(View.GONE);
                ProjectTaskUtils.bindProfilePic(two, users.get(1).getDataMap());
                ProjectTaskUtils.bindProfilePic(one, users.get(0).getDataMap());
            } else {
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                ProjectTaskUtils.bindProfilePic(one, users.get(0).getDataMap());
            }
        }
    }

    /**
     * Shows how many tags did not fit. For example, 5 tags with 2 displayed gives "+3". When every
     * tag fits, the count view is removed.
     */
    private static void setT4(int tagsIn, ArrayList<TagModel> tags, TextView otherCountTag) {
        if (tags.size() > tagsIn) {
            otherCountTag.setText("+" + (tags.size() - tagsIn));
            otherCountTag.setVisibility(View.VISIBLE);
        } else
            otherCountTag.setVisibility(View.GONE);
    }

    /**
     * Fills up to three tag chips in the layout, showing only as many as fit the screen width. It
     * hides the whole layout when there are no tags or none fit.
     */
    public static void updateTagsTxt(LinearLayout layout,
                                     ArrayList<TagModel> tagsSec) {
        if (tagsSec == null || tagsSec.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        } else
            layout.setVisibility(View.VISIBLE);
        TextView tag1 = layout.findViewById(R.id.tag1Txt);
        TextView tag2 = layout.findViewById(R.id.tag2Txt);
        TextView tag3 = layout.findViewById(R.id.tag3Txt);
        TextView otherCountTag = layout.findViewById(R.id.othersCount);
        // Caps the candidates at three because the layout has only three chip views.
        int numOfTagsToBeDisplayed = tagsSec.size() > 3 ? 3 : tagsSec.size();
        int tagsIDisplayed = getNumOfTagsDisplayed(layout.getContext(), tagsSec, numOfTagsToBeDisplayed);
        setT4(tagsIDisplayed, tagsSec, otherCountTag);
        // Restores tag2 and tag3 to visible, because an earlier call on the same layout may have
        // hidden them. The cases below hide them again as needed.
        tag2.setVisibility(View.VISIBLE);
        tag3.setVisibility(View.VISIBLE);
        switch (tagsIDisplayed) {
            case 3:
                tag1.setText(tagsSec.get(0).getName());
                tag2.setText(tagsSec.get(1).getName());
                tag3.setText(tagsSec.get(2).getName());
                break;
            case 2:
                tag1.setText(tagsSec.get(0).getName());
                tag2.setText(tagsSec.get(1).getName());
                tag3.setVisibility(View.GONE);
                break;
            case 1:
                tag1.setText(tagsSec.get(0).getName());
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
                break;
            // Reached when getNumOfTagsDisplayed returns 0, meaning even one tag is too wide.
            default:
                layout.setVisibility(View.GONE);
        }
    }

    // Getters and Setters Start

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike loadUser1, this uses the full first name. For example, two users give "Ann Lee + 1
     * other" and four give "Ann Lee +3 others". It returns an empty string until detailedUsers has
     * entries.
     */
    @Exclude
    public String getUsersTxt() {
        String result = "";
        if (detailedUsers != null && detailedUsers.size() > 0) {
            result = detailedUsers.get(0).getName();
            if (detailedUsers.size() == 2)
                result = result + " + 1 other";
            else if (detailedUsers.size() > 2)
                result = result + " +" + (detailedUsers.size() - 1) + " others";
        }
        return result;
    }

    /**
     * Maps an empty or unfilled user list to null, which selects the empty-state branch of
     * loadUser1.
     */
    @Exclude
    public ArrayList<UserModel> getUser1ForProfilePic() {
        if (detailedUsers != null && detailedUsers.size() > 0)
            return detailedUsers;
        else
            return null;
    }

    /**
     * Hashing and equality use only the document id set through setId, so models with the same id
     * are treated as the same task in sets and maps.
     */
    @Override
    public int hashCode() {
        return _Id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        TaskModel taskModel = (TaskModel) obj;
        return taskModel._Id.equals(this._Id);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Exclude
    public String getDocId() {
        return _Id;
    }

    public void setId(String docId) {
        this._Id = docId;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Besides storing the id, this starts the project read when details are enabled and the id is
     * non-empty. Calling it repeatedly issues one read per call.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
        if (fetchDetails && projectId != null && !projectId.equals("")) {
            fetchProject();
        }
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public ArrayList<String> getAssignees() {
        return assignees;
    }

    public void setAssignees(ArrayList<String> assignees) {
        this.assignees = assignees;
        // Each call with a non-empty list replaces detailedUsers; see fetchAllUsers.
        if (fetchDetails && assignees != null && assignees.size() > 0) {
            fetchAllUsers();
        }
    }

    public HashMap<String, Boolean> getAssigneesMap() {
        return assigneesMap;
    }

    public void setAssigneesMap(HashMap<String, Boolean> assigneesMap) {
        this.assigneesMap = assigneesMap;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * A non-empty list with details enabled starts fetchAllTags, which clears detailedTags
     * immediately and refills it when the reads succeed.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
        if (fetchDetails && tags != null && tags.size() > 0) {
            fetchAllTags();
        }
    }

    public HashMap<String, Boolean> getTagsMap() {
        return tagsMap;
    }

    public void setTagsMap(HashMap<String, Boolean> tagsMap) {
        this.tagsMap = tagsMap;
    }

    /**
     * Returns the resolved tag documents, not the raw ids in tags, so it may be empty or
     * incomplete while reads are still running.
     */
    @Exclude
    public ArrayList<TagModel> getTagsSec() {
        return detailedTags;
    }

    public ArrayList<Map<String, Object>> getUsersRole() {
        return usersRole;
    }

    public void setUsersRole(ArrayList<Map<String, Object>> usersRole) {
        this.usersRole = usersRole;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdatedDate) {
        this.lastUpdated = lastUpdatedDate;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }


    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * usersId has no getter here and is excluded from Firestore mapping, so this value stays local
     * to the object.
     */
    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }
}
