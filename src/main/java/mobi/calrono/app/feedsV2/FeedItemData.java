/*
 * Mutable holder for one feed list entry. The constructor sets id, name, description and url.
 * Title, subtitle, icon and link stay null until their setters are called.
 */
package mobi.calrono.app.feedsV2;

public class FeedItemData {
    String id;
    String name;
    String description;
    String icon;
    String subtitle;
    String title;
    /**
     * Both flags start false. selected has no accessor here and is read or changed directly by
     * code in this package.
     */
    boolean selected = false;
    boolean hidden = false;
    String link;
    String url;

    public FeedItemData(String id, String name, String description, String url) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }
}
