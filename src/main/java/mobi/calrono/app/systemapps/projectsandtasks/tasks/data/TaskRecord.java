/*
 * A plain serializable holder for one task's fields: name, project id, creator, status,
 * description, priority, dates, people lists, tags and flags. TaskModel's TaskRecord constructor
 * reads its getters to build the observable model. Equality and hashing use only docId.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class TaskRecord implements Serializable {

    /**
     * Text fields start as empty strings rather than null. docId has no setter here, so it keeps
     * its initial value unless the object is filled by Java deserialization.
     */
    private String name = "";
    private String docId = "";
    private String projectId = "";
    private String creator = "";
    private String status = "";
    private String taskDescription = "";
    /**
     * Priority defaults to 1. The Date and list fields below start null until a setter assigns
     * them.
     */
    private long priority = 1;
    private Date createdDate;
    private Date endDate;
    private Date lastUpdated;
    /**
     * The list setters and getters store and return the caller's reference. A record and any
     * TaskModel built from it therefore share the same list objects.
     */
    private ArrayList<Map<String, Object>> usersRole;
    private ArrayList<String> tags;
    private ArrayList<String> users;
    private ArrayList<String> assignees;
    /**
     * closed can be set here but has no getter, so it cannot be read back through this class.
     */
    private boolean closed;
    private boolean deleted = false;

    public TaskRecord() {
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCreator() {
        return creator;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    /**
     * Two records are equal exactly when their docId strings match; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        TaskRecord other = (TaskRecord) obj;
        return other.docId.equals(this.docId);
    }

    public ArrayList<String> getAssignees() {
        return assignees;
    }

    public long getPriority() {
        return priority;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public ArrayList<Map<String, Object>> getUsersRole() {
        return usersRole;
    }

    /**
     * Hashes the same single field that equals compares, so records that are equal land in the
     * same hash bucket of a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return docId.hashCode();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setAssignees(ArrayList<String> assignees) {
        this.assignees = assignees;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    public void setUsersRole(ArrayList<Map<String, Object>> usersRole) {
        this.usersRole = usersRole;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
