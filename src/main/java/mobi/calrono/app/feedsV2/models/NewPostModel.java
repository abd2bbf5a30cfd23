/*
 * Extends the post bean with a source string and a list of further posts, so one object carries a
 * batch of posts together with the inherited post fields.
 */
package mobi.calrono.app.feedsV2.models;

import java.util.List;

public class NewPostModel extends BaseFeedsModel {
    private String source;
    private List<? extends BaseFeedsModel> newPosts;

    public NewPostModel() {
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final List<BaseFeedsModel> getNewPosts() {
        return (List<BaseFeedsModel>) this.newPosts;
    }

    public final void setNewPosts(List<? extends BaseFeedsModel> newPosts) {
        this.newPosts = newPosts;
    }
}
