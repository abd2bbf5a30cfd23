/*
 * Holds one file attachment's stored fields and is Serializable so it can be passed whole between
 * components. The @Exclude members (tempUri, status, extn, id, tempTagObjs and progress) are kept
 * for the device's own use and left out of Firestore object mapping. compareTo orders attachments
 * by creation date, oldest first.
 */
package mobi.calrono.app.systemapps.projectsandtasks.models;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class AttachmentModel implements Serializable, Comparable {

    /**
     * fileId starts as an empty string instead of null.
     */
    private String name, type, taskId, contentType, fileUrl, fileId = "", projectId, lastUpdatedBy, module;
    /**
     * status starts as "added" for a newly built instance.
     */
    @Exclude
    private String tempUri, status = "added", extn;
    private Date lastUpdated, createdDate;
    private boolean deleted = false;
    /**
     * size starts at 0 and tags at an empty list, so neither needs a null check until a setter
     * replaces it.
     */
    private long size = 0;
    private ArrayList<String> tags = new ArrayList<>();
    @Exclude
    public String id;
    @Exclude
    private ArrayList<TagModel> tempTagObjs = new ArrayList<>();

    @Exclude
    private Double progress = 0.0;

    /**
     * Returns 1 when this attachment was created after the other one, and -1 otherwise, including
     * when the dates are equal. Comparing with anything that is not an AttachmentModel returns 0.
     * Both createdDate values must be non-null.
     */
    @Override
    public int compareTo(Object o) {
        if(o instanceof AttachmentModel){
            if(getCreatedDate().after(((AttachmentModel) o).getCreatedDate())){

                return 1;
            }
            return -1;
        }
        return 0;
    }

    public String getContentType() {
        return contentType;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    @Exclude
    public String getExtn() {
        return extn;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    @Exclude
    public Double getProgress() {
        return progress;
    }

    public String getProjectId() {
        return projectId;
    }

    public long getSize() {
        return size;
    }

    @Exclude
    public String getStatus() {
        return status;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTaskId() {
        return taskId;
    }

    @Exclude
    public ArrayList<TagModel> getTempTagObjs() {
        return tempTagObjs;
    }

    @Exclude
    public String getTempUri() {
        return tempUri;
    }

    public String getType() {
        return type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Exclude
    public void setExtn(String extn) {
        this.extn = extn;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Exclude
    public void setTempTagObjs(ArrayList<TagModel> tempTagObjs) {
        this.tempTagObjs = tempTagObjs;
    }

    @Exclude
    public void setTempUri(String tempUri) {
        this.tempUri = tempUri;
    }

    public void setType(String type) {
        this.type = type;
    }
}
