/*
 * A plain mutable holder for one feed entry's title, url, token, paging numbers (total, position,
 * page) and its loaded and hidden flags. No accessor validates, derives or copies anything, so
 * callers own all consistency between the fields.
 */
package mobi.calrono.app.feeds;

public class FeedItemInfo {
    private String title;
    private String url;
    private String token;
    /**
     * The count, position and page numbers default to 0 and the flags to false until a setter is
     * called.
     */
    private int total;
    private int position;
    private int page;
    private boolean loaded;
    private boolean hidden;

    public int getPage() {
        return page;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getPosition() {
        return position;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
