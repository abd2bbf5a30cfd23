/*
 * Holds the settings of one feed request. Title and subtitle are fixed at construction. A JSON
 * payload, a JSON item array, selection and filter flags and a few strings are filled in
 * afterwards through setters. Two pairs of setters share storage: setFilter writes the same field
 * as setPayload, and setPreloadedPosts the same field as setItems. Whichever of each pair runs
 * last wins, and that value is what getPayload or getItems returns.
 */
package mobi.calrono.app.feedsV2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiPayload {
    String title;
    String subtitle;
    /**
     * Shared by setItems and setPreloadedPosts; it stays null until either one is called.
     */
    JSONArray items;
    /**
     * Shared by setPayload and setFilter; it stays null until either one is called.
     */
    JSONObject payload;
    boolean selected;
    String description;
    String name;
    String userId;
    String tagsType;
    boolean filterEnabled;

    public ApiPayload(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONArray getItems() {
        return items;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagsType(String tagsType) {
        this.tagsType = tagsType;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    /** The feed's {postedIn, _id}: the payload its new-post card reads (FeedParser.buildNewPostModel). */
    public void setFilter(JSONObject filter) {
        this.payload = filter;
    }

    /** The tags of a tag search: the request sends them as its "pins" (getItems). */
    public void setPreloadedPosts(JSONArray preloadedPosts) {
        this.items = preloadedPosts;
    }
}
