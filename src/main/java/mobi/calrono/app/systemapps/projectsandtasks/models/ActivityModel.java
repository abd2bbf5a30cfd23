/*
 * Turns one stored activity record (who acted, what action, on which component or module, plus a
 * free-form data map) into a one-sentence description for display. The setters are filled first,
 * then fetchActivityDetails starts a Firestore read of the acting user's document and, for some
 * components, one more read of a related project or user document. When every read succeeds,
 * getPreparedActivityText builds the sentence from the results in the order they were queued,
 * stores it in activityTxt and signals bound observers. The constructor captures the current user
 * id so that user reads as "You ... have" instead of a name with "has".
 */
package mobi.calrono.app.systemapps.projectsandtasks.models;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;

public class ActivityModel extends BaseObservable {

    /**
     * Used only for the document reads queued in fetchActivityDetails.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Extra fields of the record; the keys read are "extraInfo", "newValue" and "name". The shape
     * of "extraInfo" depends on the component: for "user" and "usersRole" it is concatenated into
     * a path as a user id, while for "assignees" and "task" it is read as a map.
     */
    private Map<String, Object> data;
    /**
     * Pattern gives day, short month name, year and 12-hour time with an AM/PM marker; Locale.US
     * keeps the month names and markers in English whatever the device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

    /**
     * accountId and currentUserId come from the constructor; the rest are expected through the
     * setters before fetchActivityDetails runs, which reads user, component, action, projectId and
     * data.
     */
    private String action, component, user, taskId, projectId, module, accountId, currentUserId;
    private Date createdDate;
    /**
     * Stays null until the reads in fetchActivityDetails finish successfully.
     */
    public SpannableStringBuilder activityTxt;
    /**
     * Defaults to "android" unless setUpdatedFrom replaces it.
     */
    private String updatedFrom = "android";
    public String userName;

    /**
     * Reads the application context from the application singleton, so an instance can be built
     * without a Context; currentUserId is later compared with user ids to choose "You" and "have".
     */
    public ActivityModel(){
        Context context = CalronoApplication.getInstance().getApplicationContext();
        accountId = DataCache.getCurrentAccountId(context);
        currentUserId = AppHelper.getUserId(context, accountId);
    }

    /**
     * Maps raw action keys to the verb shown for tasks; for example "opened" becomes "started",
     * "reOpened" becomes the lower-cased REOPENED status value, and any unlisted action such as
     * "created" passes through unchanged. Only the "task" branch of the text builder uses it.
     */
    private String getActionStr(String action){
        switch (action){
            case "opened":
                return "started";
            case "reOpened":
                return TaskConstants.TaskStatus.REOPENED.getValue().toLowerCase();
            case "resume":
                return TaskConstants.TaskStatus.RESUMED.getValue();
            case "pause":
                return TaskConstants.TaskStatus.PAUSED.getValue();
            case "close":
                return TaskConstants.TaskStatus.CLOSED.getValue();
            default:
                return action;
        }
    }

    /**
     * Queues the acting user's read at index 0 and at most one related read at index 1. Example:
     * component "project" with action "updated" queues two reads, while component "tags" queues
     * only the actor. The text is built only after all queued reads succeed.
     */
    public void fetchActivityDetails(Context context) {

        List<Task<DocumentSnapshot>> taskList = new ArrayList<>();

        // Must stay first: getPreparedActivityText always takes element 0 as the actor.
        taskList.add(db.document( ProjectTaskUtils.getActivityBasePath() + "users/" + user).get());

        if(getComponent() != null){

            switch (getComponent()) {

                case "project":

                    // A removed project gets no second read, so the "project" text branch later
                    // sees one result and adds nothing after "has"/"have".
                    if (!action.equalsIgnoreCase("removed")) {

                        taskList.add(db.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + projectId).get());
                    }

                    break;

                case "user":

                    // Here "extraInfo" is expected to hold the affected user's id, which is
                    // concatenated directly into the path.
                    taskList.add(db.document( ProjectTaskUtils.getActivityBasePath() + "users/" + data.get("extraInfo")).get());

                    break;

                case "assignees":

                    // An "updated" assignees entry concerns several users, so no single user is
                    // fetched; the text builder then falls back to "users".
                    if (!action.equals("updated") && data != null && data.containsKey("extraInfo")) {

                        Map<String, Object> map = (Map<String, Object>) data.get("extraInfo");

                        if (map != null) {

                            taskList.add(db.document( ProjectTaskUtils.getActivityBasePath() + "users/" + map.get("value")).get());
                        }
                    }

                    break;



                case "usersRole":

                    taskList.add(db.document( ProjectTaskUtils.getActivityBasePath() + "users/" + data.get("extraInfo")).get());

                    break;
            }

        }

        if(taskList.size() > 0){

            // whenAllSuccess yields the results in the same order as taskList and fails as a whole
            // if any single read fails, in which case activityTxt is left unchanged.
            Tasks.whenAllSuccess(taskList).addOnCompleteListener(task -> {

                if(task.isSuccessful()){

                    // The combined result is a list of DocumentSnapshot objects, which
                    // getPreparedActivityText casts element by element.
                    Task<List<Object>> tasks = (Task<List<Object>>) task;

                    activityTxt = getPreparedActivityText(context, tasks);
                    // Fires a change notification for a fixed binding property id so that bound
                    // views read the model again.
                    notifyPropertyChanged(8);
                }

            });
        }
    }

    /**
     * Builds the actor's name (or "You", or the "na" string if the user document did not map),
     * then "has" or "have", then a phrase chosen by component. Example: the current user with
     * component "tags" and action "added" yields "You have added the tags".
     */
    private SpannableStringBuilder getPreparedActivityText(Context context, Task<List<Object>> task){

        SpannableStringBuilder txtBuilder = new SpannableStringBuilder();

        // The first result is the acting user; a second one, if present, is the related project or user
        List<Object> list = task.getResult();

        // toObject returns null when the document does not exist, which leads to the "na" branch
        // below.
        DocumentSnapshot snapshot = (DocumentSnapshot) list.get(0);

        UserModel userModel = snapshot.toObject(UserModel.class);

        if(userModel != null) {

            getResolvedUserName(context, txtBuilder, userModel.getName(), user);
        } else {

            ProjectTaskUtils.appendBoldText(context, txtBuilder, context.getString(R.string.na), false);
        }

        // Pairs with the "You" chosen by getResolvedUserName for the same id.
        if (user.equals(currentUserId)) {

            txtBuilder.append(" have ");
        } else {

            txtBuilder.append(" has ");
        }

        if(component != null) {

            switch (component) {

                case "project":

                    // Only true when the project read was queued, that is, when the action is not
                    // "removed".
                    if(list.size() > 1){

                        ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                        txtBuilder.append(" the project");

                        // Only an update names the project, taken from the second snapshot.
                        if(action.equals("updated")) {

                            txtBuilder.append(" to ");

                            DocumentSnapshot projectSnapshot = (DocumentSnapshot) list.get(1);

                            ProjectModel projectModel = projectSnapshot.toObject(ProjectModel.class);

                            if(projectModel != null){

                                ProjectTaskUtils.appendBoldText(context, txtBuilder, projectModel.getName(), false);
                            } else {

                                ProjectTaskUtils.appendBoldText(context, txtBuilder, context.getString(R.string.na), false);
                            }
                        }
                    }

                    break;

                case "startDate":
                case "endDate":
                case "projectDate":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    txtBuilder.append(" date");

                    break;

                case "attachment":
                case "attachments":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    txtBuilder.append(" an attachment");

                    // data must be non-null here; when a "name" key is present, the file name goes
                    // on its own line after a colon.
                    if(data.containsKey("name")){

                        txtBuilder.append(":\n");

                        ProjectTaskUtils.appendBoldText(context, txtBuilder, (String) data.get("name"), true);
                    }

                    break;

                case "comment":
                case "commented":

                    // The verb is fixed to "commented" whatever the action, and the comment text
                    // from "newValue" follows on a new line.
                    ProjectTaskUtils.appendBoldText(context, txtBuilder, "commented", false);

                    txtBuilder.append("\n");

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, (String) data.get("newValue"), true);

                    break;

                case "tags":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    txtBuilder.append(" the tags");

                    break;

                case "user":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    // The second snapshot is the user whose id was in "extraInfo"; if that user
                    // does not map to an object, nothing follows the action word.
                    if(list.size() > 1){

                        txtBuilder.append(" ");

                        DocumentSnapshot userSOT = (DocumentSnapshot) list.get(1);

                        UserModel userModel1 = userSOT.toObject(UserModel.class);

                        if(userModel1 != null) {

                            getResolvedUserName(context, txtBuilder, userModel1.getName(), userModel1.getUid());
                        }
                    }

                    break;

                case "users":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    txtBuilder.append(" users");

                    break;

                case "assignees":

                    ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                    // Falls back to the plural when the entry is an update or when no single user
                    // was fetched, so list.get(1) is only read when it exists.
                    if(action.equals("updated") || list.size() < 2) {

                        txtBuilder.append(" users");
                    } else {

                        txtBuilder.append(" the user");

                        DocumentSnapshot userSOT = (DocumentSnapshot) list.get(1);

                        UserModel userModel1 = userSOT.toObject(UserModel.class);

                        if(userModel1 != null) {

                            txtBuilder.append(":\n");

                            ProjectTaskUtils.appendBoldText(context, txtBuilder, userModel1.getName(), true);
                        }
                    }

                    break;

                case "usersRole":

                    // The verb is appended as plain text, not through appendBoldText. A new value
                    // of "admin" reads as "promoted", and anything else reads as "updated".
                    if ("admin".equals(getData().get("newValue"))) {

                        txtBuilder.append("promoted" + " ");
                    } else {
                        txtBuilder.append("updated" + " ");
                    }

                    if(list.size() > 1){

                        DocumentSnapshot userSOT = (DocumentSnapshot) list.get(1);

                        UserModel userModel1 = userSOT.toObject(UserModel.class);

                        if(userModel1 != null) {

                            getResolvedUserName(context, txtBuilder, userModel1.getName(), userModel1.getUid());
                        }
                    }

                    // Example: newValue "admin" produces "... promoted <name> to admin"; a
                    // non-string or missing value produces the phrase "user roles" instead of a
                    // role name.
                    if (getData().get("newValue") instanceof String) {

                        txtBuilder.append(" to ");
                        ProjectTaskUtils.appendBoldText(context, txtBuilder, (String) getData().get("newValue"), false);
                    } else {

                        ProjectTaskUtils.appendBoldText(context, txtBuilder, "user roles", false);
                    }

                    break;

                case "task":

                    // Uses the mapped verb, so "close" shows as the CLOSED status value.
                    ProjectTaskUtils.appendBoldText(context, txtBuilder, getActionStr(action), false);

                    txtBuilder.append(" the task ");

                    // The instanceof check also covers a missing or non-map "extraInfo", so the
                    // task name is appended only when the map holds a "taskName".
                    if(data != null && data.get("extraInfo") instanceof Map){

                        Map<String, Object> map = (Map<String, Object>) data.get("extraInfo");

                        if(map != null) {

                            String taskName = (String) map.get("taskName");

                            if(taskName != null) {

                                txtBuilder.append(":\n");

                                ProjectTaskUtils.appendBoldText(context, txtBuilder, taskName, true);
                            }

                        }

                    }

                    break;

                case "checkList":
                case "checklist":

                    // A missing new value shows as "NA"; an empty one becomes "cleared the
                    // checklist item" inside addTextToBuilder.
                    addTextToBuilder(context, txtBuilder, "checklist item", data.get("newValue") != null ? (String) data.get("newValue") : "NA");

                    break;

                case "projectDescription":
                case "taskDescription":

                    if(data.get("newValue") != null) {

                        addTextToBuilder(context, txtBuilder, "description", (String) data.get("newValue"));
                    } else {

                        addTextToBuilder(context, txtBuilder, "description", "NA");
                    }

                    break;

                case "name":

                    if(data.get("newValue") != null) {

                        addTextToBuilder(context, txtBuilder, component, (String) data.get("newValue"));
                    } else {

                        addTextToBuilder(context, txtBuilder, component, "NA");
                    }

                    break;

                case "priority":

                    // "newValue" must hold a Long, which is how Firestore returns whole numbers;
                    // getPriorityName turns it into the displayed text.
                    addTextToBuilder(context, txtBuilder, component, ProjectTaskUtils.getPriorityName((long) data.get("newValue")));

                    break;

            }
        } else {

            // Without a component, only "created" adds text; any module other than "project" reads
            // as a task.
            if(action.equals("created")){

                ProjectTaskUtils.appendBoldText(context, txtBuilder, action, false);

                if(module.equals("project")){

                    txtBuilder.append(" the project");
                } else {

                    txtBuilder.append(" the task ");
                }
            }
        }

        return txtBuilder;
    }

    /**
     * A blank value gives "cleared the <text>". Otherwise, with action "updated", text
     * "description" and value "Fix login", it gives "updated the description to:" followed by "Fix
     * login" on the next line; with action "added", it gives "added description:" and then the
     * value. value must be non-null, which is why most callers substitute "NA".
     */
    private void addTextToBuilder(Context context, SpannableStringBuilder txtBuilder, String text, String value){

        if(value.trim().equals("")) {

            ProjectTaskUtils.appendBoldText(context, txtBuilder, "cleared", false);

            txtBuilder.append(" the ");

            ProjectTaskUtils.appendBoldText(context, txtBuilder, text, false);

        } else {

            ProjectTaskUtils.appendBoldText(context, txtBuilder, action.toLowerCase(), false);

            if(action.equals("updated")){

                txtBuilder.append(" the ");

                ProjectTaskUtils.appendBoldText(context, txtBuilder, text, false);

                txtBuilder.append(" to");
            } else {

                txtBuilder.append(" ");

                ProjectTaskUtils.appendBoldText(context, txtBuilder, text, false);
            }

            txtBuilder.append(":\n");

            ProjectTaskUtils.appendBoldText(context, txtBuilder, value, true);
        }

    }

    /**
     * Writes "You" for the current user and the given name for anyone else; userId must be
     * non-null because equals is called on it.
     */
    private void getResolvedUserName(Context context, SpannableStringBuilder txtBuilder, String name, String userId){

        if (userId.equals(currentUserId)) {

            ProjectTaskUtils.appendBoldText(context, txtBuilder, "You", false);
        } else {

            ProjectTaskUtils.appendBoldText(context, txtBuilder, name, false);
        }
    }

    public String getAction() {
        return action;
    }

    public SpannableStringBuilder getActivityTxt() {
        return activityTxt;
    }

    public String getComponent() {
        return component;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getModule() {
        return module;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * createdDate must be set before this is called, or format has no date to work with.
     */
    public String getTimestampTxt() {

        return simpleDateFormat.format(createdDate);
    }

    public String getUpdatedFrom() {
        return updatedFrom;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUpdatedFrom(String updatedFrom) {
        this.updatedFrom = updatedFrom;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Two overloads so that a TextView can be given either a plain String or the styled builder
     * kept in activityTxt.
     */
    public static void updateActivityTxt(TextView textView, String activityTxt){

        textView.setText(activityTxt);
    }

    public static void updateActivityTxt(TextView textView, SpannableStringBuilder activityTxt){

        textView.setText(activityTxt);
    }


}
