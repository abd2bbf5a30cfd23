/*
 * A Gson-mapped post with owner, text, images, creation time, and like and comment counts. Setters
 * exist only for the like flag, the like count and the comment count, so those are what the app
 * updates after an interaction; the other fields stay as parsed.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PostModel {
    private int comment_count;
    private String createdAt;
    @SerializedName("_id")
    private String id;
    /**
     * Null when the images key is missing.
     */
    private List<String> images;
    /**
     * It has no SerializedName, so Gson reads the key isDisabled.
     */
    private boolean isDisabled;
    /**
     * The JSON key liked maps to isLiked; the getter is isLiked and the setter is setLiked.
     */
    @SerializedName("liked")
    private boolean isLiked;
    private int liked_count;
    private UserModel owner;
    private String text;

    public final int getComment_count() {
        return this.comment_count;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getId() {
        return this.id;
    }

    public final List<String> getImages() {
        return this.images;
    }

    public final int getLiked_count() {
        return this.liked_count;
    }

    public final UserModel getOwner() {
        return this.owner;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isDisabled() {
        return this.isDisabled;
    }

    public final boolean isLiked() {
        return this.isLiked;
    }

    public final void setComment_count(int commentCount) {
        this.comment_count = commentCount;
    }

    public final void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public final void setLiked_count(int likedCount) {
        this.liked_count = likedCount;
    }
}
