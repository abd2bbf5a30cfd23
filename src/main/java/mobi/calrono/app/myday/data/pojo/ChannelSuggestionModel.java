/*
 * A Gson-mapped channel suggestion with id, name, cover picture, and follower and following values
 * kept as strings. Only following has a setter, so it is the one field updated after parsing.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class ChannelSuggestionModel {
    @SerializedName("cover_pic")
    private String coverPic;
    private String followers;
    private String following;
    @SerializedName("_id")
    private String id;
    private String name;

    public final String getCoverPic() {
        return this.coverPic;
    }

    public final String getFollowers() {
        return this.followers;
    }

    public final String getFollowing() {
        return this.following;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Takes any string, in the same form as the parsed value; no format is enforced.
     */
    public final void setFollowing(String following) {
        this.following = following;
    }
}
