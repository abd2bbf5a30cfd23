/*
 * Holds one checklist item (name, status, creator id, creation date and a deleted flag) and is
 * Serializable so it can be passed between components.
 */
package mobi.calrono.app.systemapps.projectsandtasks.models;

import java.io.Serializable;
import java.util.Date;

public class CheckListItemModel implements Serializable {

    private UserModel creator;
    private String creatorId, name, status;
    private Date createdDate;
    private boolean deleted = false;

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * getCreator and setCreator read and write creatorId, so the creator appears to bean-style
     * mapping as a property named "creator" holding the id string.
     */
    public String getCreator() {
        return creatorId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreator(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setName(String checkListItem) {
        this.name = checkListItem;
    }

    public void setStatus(String checkListItemStatus) {
        this.status = checkListItemStatus;
    }
}
