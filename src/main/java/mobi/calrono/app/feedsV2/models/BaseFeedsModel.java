/*
 * Holds one feed post as a mutable bean that Gson fills by field name. The post carries nested
 * author, channel, group, event and link-metadata objects, plus lists of images, tags, documents,
 * pins and videos. The full constructor assigns every field in parameter order, and the
 * no-argument constructor delegates to it with defaults. All getters and setters are final plain
 * field accesses, so subclasses such as NewPostModel inherit them unchanged. Lists and nested
 * objects are stored by reference, so a caller that later mutates a list it passed in also changes
 * the post.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseFeedsModel {

    /**
     * Only this field is renamed: Gson reads and writes it under the key "_id". Every other field
     * uses its own name as its JSON key, so renaming a field changes the key it maps to.
     */
    @SerializedName("_id")
    private String id;
    private String temp_id;
    private String seq_id;
    private String type;
    private String createdAt;
    private String text;
    private String postedIn;
    private String account_id;
    /**
     * The two counts are primitives, so a post whose JSON lacks them or gives them as null reads
     * 0.
     */
    private int liked_count;
    private int comment_count;
    private String share_link;

    /**
     * The flags are primitives read through getX rather than isX methods, and they are false when
     * the JSON omits them.
     */
    private boolean liked;
    private boolean disabled;
    private boolean deleted;
    private boolean hideOnHome;
    /**
     * Nested objects stay null when the JSON omits them, so callers must null-check owner,
     * channel, group, event and url_metadata before use.
     */
    private Owner owner;
    private PostTextUrlMetaModel url_metadata;

    /**
     * Lists are null, not empty, when the key is missing.
     */
    private List<String> images;

    private ChannelModel channel;
    private GroupModel group;
    private EventModel event;
    private List<UserTagModel> tags;
    private List<DocumentModel> docs;

    private List<String> pins;

    private List<VideoObj> videos;

    /**
     * Parameters follow field declaration order. Many neighbours share a type, such as the run of
     * Strings from id to account_id, so two swapped arguments still compile and land in the wrong
     * fields.
     */
    public BaseFeedsModel(String id, String temp_id, String seq_id, String type, String createdAt, String text, String postedIn, String account_id, int liked_count, int comment_count, String share_link, boolean liked, boolean disabled, boolean deleted, boolean hideOnHome, Owner owner, PostTextUrlMetaModel url_metadata
            , List<String> images, ChannelModel channel, GroupModel group, EventModel event, List<UserTagModel> tags, List<DocumentModel> docs, List<String> pins, List<VideoObj> videos) {
        this.id = id;
        this.temp_id = temp_id;
        this.seq_id = seq_id;
        this.type = type;
        this.createdAt = createdAt;
        this.text = text;
        this.postedIn = postedIn;
        this.account_id = account_id;
        this.liked_count = liked_count;
        this.comment_count = comment_count;
        this.share_link = share_link;
        this.liked = liked;
        this.disabled = disabled;
        this.deleted = deleted;
        this.hideOnHome = hideOnHome;
        this.owner = owner;
        this.url_metadata = url_metadata;
        this.images = images;
        this.channel = channel;
        this.group = group;
        this.event = event;
        this.tags = tags;
        this.docs = docs;
        this.pins = pins;
        this.videos = videos;
    }

    // Defaults: empty id and seq_id, everything else null, 0 or false
    public BaseFeedsModel() {
        // Gson invokes this no-argument constructor when it deserialises, so a post whose JSON
        // lacks _id or seq_id keeps the empty string rather than null.
        this("", null, "", null, null, null, null, null, 0, 0, null, false, false, false, false, null, null,
                null, null, null, null, null, null, null, null);
    }

    public final String getAccount_id() {
        return account_id;
    }

    public final ChannelModel getChannel() {
        return channel;
    }

    public final int getComment_count() {
        return comment_count;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final boolean getDeleted() {
        return deleted;
    }

    public final boolean getDisabled() {
        return disabled;
    }

    public final List<DocumentModel> getDocs() {
        return docs;
    }

    public final EventModel getEvent() {
        return event;
    }

    public final GroupModel getGroup() {
        return group;
    }

    public final boolean getHideOnHome() {
        return hideOnHome;
    }

    /**
     * Returns "" for a post built with the no-argument constructor and never given an id, but null
     * after setId(null) or a JSON null.
     */
    public final String getId() {
        return id;
    }

    public final List<String> getImages() {
        return images;
    }

    public final boolean getLiked() {
        return liked;
    }

    public final int getLiked_count() {
        return liked_count;
    }

    public final Owner getOwner() {
        return owner;
    }

    public final List<String> getPins() {
        return pins;
    }

    public final String getPostedIn() {
        return postedIn;
    }

    public final String getSeq_id() {
        return seq_id;
    }

    public final String getShare_link() {
        return share_link;
    }

    public final List<UserTagModel> getTags() {
        return tags;
    }

    public final String getTemp_id() {
        return temp_id;
    }

    public final String getText() {
        return text;
    }

    public final String getType() {
        return type;
    }

    public final PostTextUrlMetaModel getUrl_metadata() {
        return url_metadata;
    }

    public final List<VideoObj> getVideos() {
        return videos;
    }

    public final void setAccount_id(String string) {
        account_id = string;
    }

    public final void setChannel(ChannelModel channelModel) {
        channel = channelModel;
    }

    /**
     * No bounds check: negative or arbitrary counts are stored as given.
     */
    public final void setComment_count(int i) {
        this.comment_count = i;
    }


    public final void setCreatedAt(String string) {
        this.createdAt = string;
    }


    public final void setDeleted(boolean flag) {
        this.deleted = flag;
    }


    public final void setDisabled(boolean flag) {
        this.disabled = flag;
    }


    public final void setDocs(List<DocumentModel> list) {
        this.docs = list;
    }


    public final void setEvent(EventModel eventModel) {
        this.event = eventModel;
    }

    public final void setGroup(GroupModel groupModel) {
        this.group = groupModel;
    }

    public final void setHideOnHome(boolean flag) {
        this.hideOnHome = flag;
    }


    public final void setId(String id) {
        this.id = id;
    }

    public final void setImages(List<String> list) {
        this.images = list;
    }


    /**
     * liked and liked_count are independent fields, so toggling a like needs both setters, e.g.
     * setLiked(true) together with the count going from 4 to 5.
     */
    public final void setLiked(boolean flag) {
        this.liked = flag;
    }


    public final void setLiked_count(int i) {
        this.liked_count = i;
    }


    public final void setOwner(Owner owner) {
        this.owner = owner;
    }


    public final void setPins(List<String> list) {
        this.pins = list;
    }


    public final void setPostedIn(String string) {
        this.postedIn = string;
    }


    public final void setSeq_id(String string) {
        this.seq_id = string;
    }


    public final void setShare_link(String string) {
        this.share_link = string;
    }


    public final void setTags(List<UserTagModel> list) {
        this.tags = list;
    }


    public final void setTemp_id(String string) {
        this.temp_id = string;
    }


    public final void setText(String string) {
        this.text = string;
    }


    public final void setType(String string) {
        this.type = string;
    }


    public final void setUrl_metadata(PostTextUrlMetaModel postTextUrlMetaModel) {
        this.url_metadata = postTextUrlMetaModel;
    }


    public final void setVideos(List<VideoObj> list) {
        this.videos = list;
    }
}
