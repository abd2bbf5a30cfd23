/*
 * Holds one tag's name, colour, creation date and deleted flag, along with a hasPendingWrites
 * flag, and is Serializable.
 */
package mobi.calrono.app.systemapps.projectsandtasks.models;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;
import java.util.Date;

public class TagModel implements Serializable {

    /**
     * Excluded from Firestore mapping, so the tag id is kept only on the in-memory object.
     */
    @Exclude
    public String id;
    private String name, color;
    private Date createdDate;
    private boolean deleted, hasPendingWrites;

    public String getColor() {
        return color;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getName() {
        return name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * The "isHas" prefix makes the bean property name "hasPendingWrites", matching the field.
     */
    public boolean isHasPendingWrites() {
        return hasPendingWrites;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setHasPendingWrites(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public void setName(String name) {
        this.name = name;
    }
}
