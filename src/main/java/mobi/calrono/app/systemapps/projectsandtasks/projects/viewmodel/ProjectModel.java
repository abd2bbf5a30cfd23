/*
 * Holds one project record from Firestore, filled either by Firestore's automatic mapping through
 * its getters and setters or by hand from a raw map in updateProjectData. When detailed fetching
 * is on, setting the tag id list or the user role list starts asynchronous Firestore reads. These
 * reads resolve each id into a TagModel or UserModel, stored in detailedTags and detailedUsers.
 * Those lists are replaced only once every read in a batch succeeds, so they can still be null or
 * stale right after a setter returns. Fields marked Exclude stay out of Firestore mapping in both
 * directions.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

/**
 * Lets Firestore map documents that carry fields with no matching setter here, skipping them
 * instead of warning.
 */
@IgnoreExtraProperties
public class ProjectModel extends BaseObservable implements Serializable {

    @Exclude
    public boolean isDataInvalid = false;
    /**
     * The Firestore document id is not a document field, so it is kept out of mapping and set
     * separately by updateProjectData.
     */
    @Exclude
    public String docId;
    private String name;
    private String projectDescription;
    private String creator;
    /**
     * Each map is read for its "userId" and "role" keys; entry order matters because fetchAllUsers
     * pairs entry i with fetched user i.
     */
    private ArrayList<Map<String, Object>> usersRole;
    private ArrayList<String> users;
    private ArrayList<String> tags;

    private String status;
    private int tasksCount = 0;
    private int closedTasksCount = 0;
    private int yetToStartTasksCount = 0;
    private Date createdDate;
    private Date startDate;
    private Date endDate;
    private Date lastUpdated;
    /**
     * Written only through setMinShrinkDate, which ignores non-Date values.
     */
    private Date minShrinkDate;

    private boolean deleted = false;
    /**
     * Hex color string later fed to Color.parseColor by updateColorBg.
     */
    private String color = "#1e88e5";

    @Exclude
    public ArrayList<UserModel> detailedUsers;
    @Exclude
    public ArrayList<TagModel> detailedTags;

    /**
     * True by default, so objects built by Firestore's no-argument constructor start network reads
     * as soon as tags or usersRole are set.
     */
    @Exclude
    private boolean fetchDetailedData = true;

    /**
     * Firestore's toObject needs this no-argument constructor.
     */
    public ProjectModel(){

    }

    public ProjectModel(boolean fetchDetailedData) {
        this.fetchDetailedData = fetchDetailedData;

    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colors, for example with
     * "#1e88e5". A null or empty code leaves the view untouched. A string Color.parseColor cannot
     * read throws IllegalArgumentException.
     */
    public static void updateColorBg(ImageView view, String colorCode){
        if(colorCode!=null && !colorCode.equals("")){
            view.getDrawable().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Expects tags to be non-null; setTags only calls this for a non-empty list. Issues one
     * document read per tag id under the activity base path plus "tags/".
     */
    public void fetchAllTags() {
        List<Task<DocumentSnapshot>> allTagTasks = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            String id = tags.get(i);
            allTagTasks.add(FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath()+"tags/")
                    .document(id)
                    .get());
        }
        // whenAllSuccess fails as a whole if any single read fails, leaving detailedTags as it
        // was. On success, results come back in the same order as the tasks.
        Tasks.<DocumentSnapshot>whenAllSuccess(allTagTasks).addOnCompleteListener(new OnCompleteListener<List<DocumentSnapshot>>() {
            @Override
            public void onComplete(@NonNull Task<List<DocumentSnapshot>> task) {
                if (task.isSuccessful()) {
                    List<DocumentSnapshot> snapshotList = task.getResult();
                    if (snapshotList == null || snapshotList.size()<=0) {
                        return;
                    }

                    // A fresh list is built on each success; ids whose document does not exist
                    // convert to null and are skipped, so this list can be shorter than tags.
                    detailedTags = new ArrayList<>();
                    for (int i = 0; i < snapshotList.size(); i++) {
                        DocumentSnapshot documentSnapshot = snapshotList.get(i);
                        TagModel tagModel = documentSnapshot.toObject(TagModel.class);

                        if (tagModel != null) {
                            detailedTags.add(tagModel);
                        }
                    }
                }
            }
        });


    }

    /**
     * Builds each user path from the "userId" entry of the role map; a map without that key yields
     * a path ending in "users/null".
     */
    public void fetchAllUsers() {
        List<Task<DocumentSnapshot>> allUserTasks = new ArrayList<>();
        for (int i = 0; i < usersRole.size(); i++) {
            String id = (String) usersRole.get(i).get("userId");
            allUserTasks.add(FirebaseFirestore.getInstance()
                    .document(ProjectTaskUtils.getActivityBasePath()+"users/" + id)
                    .get());
        }
        Tasks.<DocumentSnapshot>whenAllSuccess(allUserTasks).addOnCompleteListener(new OnCompleteListener<List<DocumentSnapshot>>() {
            @Override
            public void onComplete(@NonNull Task<List<DocumentSnapshot>> task) {
                if (task.isSuccessful()) {
                    List<DocumentSnapshot> snapshotList = task.getResult();
                    if (snapshotList == null || snapshotList.size()<=0) {
                        return;
                    }

                    // fetched all users
                    detailedUsers = new ArrayList<>();
                    for (int i = 0; i < snapshotList.size(); i++) {
                        DocumentSnapshot documentSnapshot = snapshotList.get(i);
                        UserModel userModel = documentSnapshot.toObject(UserModel.class);

                        if (userModel != null) {
                            // Relies on whenAllSuccess keeping input order, so result i and
                            // usersRole entry i refer to the same user.
                            userModel.role = (String) usersRole.get(i).get("role");
                            try {
                                // Inserts at position i rather than appending. If an earlier user
                                // document was missing, the list is shorter than i. Example: user
                                // 0 missing, user 1 present gives a list of size 0, so add(1, ...)
                                // throws. The exception is caught and printed, and that user is
                                // left out.
                                detailedUsers.add(i, userModel);
                            }catch (IndexOutOfBoundsException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }

    public int getClosedTasksCount() {
        return closedTasksCount;
    }

    public String getColor() {
        return color;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Excluded so the id is not written back as a document field.
     */
    @Exclude
    public String getDocId() {
        return docId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public Date getMinShrinkDate() {
        return minShrinkDate;
    }

    public String getName() {
        return name;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getTasksCount() {
        return tasksCount;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public ArrayList<Map<String, Object>> getUsersRole() {
        return usersRole;
    }

    public int getYetToStartTasksCount() {
        return yetToStartTasksCount;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setClosedTasksCount(int closedTasksCount) {
        this.closedTasksCount = closedTasksCount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * A non-Date argument, including null, leaves the previous value in place rather than clearing
     * it.
     */
    public void setMinShrinkDate(Object minShrinkDate) {
        // Accepts any value; only Date values are stored
        if(minShrinkDate instanceof Date)
            this.minShrinkDate = (Date) minShrinkDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Firestore calls this setter while deserializing, so mapping a document can start tag reads
     * when fetchDetailedData is true.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
        if(fetchDetailedData && tags != null && tags.size()>0)
            fetchAllTags();
    }

    public void setTasksCount(int tasksCount) {
        this.tasksCount = tasksCount;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * Same pattern as setTags: storing a non-empty list triggers fetchAllUsers when
     * fetchDetailedData is true.
     */
    public void setUsersRole(ArrayList<Map<String, Object>> usersRole) {
        this.usersRole = usersRole;
        if(fetchDetailedData && usersRole != null && usersRole.size() > 0)
            fetchAllUsers();
    }

    public void setYetToStartTasksCount(int yetToStartTasksCount) {
        this.yetToStartTasksCount = yetToStartTasksCount;
    }

    /**
     * Maps a raw Firestore field map by hand, key by key. yetToStartTasksCount, color and
     * minShrinkDate are not read here and keep their current values. docId is assigned before the
     * list setters run, which may start fetches.
     */
    public void updateProjectData(String docId, Map<String, Object> data) {
        setName((String) data.get("name"));
        this.docId = docId;
        setProjectDescription((String) data.get("projectDescription"));
        setCreator((String) data.get("creator"));
        setStatus((String) data.get("status"));

        // Firestore returns whole numbers as Long. intValue narrows to int, and the count keeps
        // its old value when the key is absent.
        if(data.get("tasksCount") != null)
            setTasksCount(((Long) data.get("tasksCount")).intValue());

        if(data.get("closedTasksCount") != null)
            setClosedTasksCount(((Long) data.get("closedTasksCount")).intValue());

        setCreatedDate((Date) data.get("createdDate"));
        setEndDate((Date) data.get("endDate"));
        setStartDate((Date) data.get("startDate"));
        setLastUpdated((Date) data.get("lastUpdated"));
        // A missing "deleted" key keeps the current flag rather than resetting it to false.
        if(data.get("deleted") != null)
            setDeleted((Boolean) data.get("deleted"));

        // Unchecked casts: a stored value of another type fails with ClassCastException here or
        // wherever the list is first used. The two setters after this one may start the tag and
        // user fetches.
        setUsers((ArrayList<String>) data.get("users"));
        setUsersRole((ArrayList<Map<String, Object>>) data.get("usersRole"));
        setTags((ArrayList<String>) data.get("tags"));
    }

    /**
     * Package-private callback with a single no-argument method.
     */
    interface ProjectUpdateChangeCallback {
        void updateProjectData();
    }

}
