/*
 * Mutable holder of a channel's name and hashtag; it is handed to feed data sources as their tags
 * filter.
 */
package mobi.calrono.app.feedsV2;

public class ChannelTitle {
    String name, hashtag;

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getName() {
        return name;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
