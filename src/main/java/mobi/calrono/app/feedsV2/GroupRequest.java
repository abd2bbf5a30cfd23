/*
 * Request data for a group: its name and a JSONArray of pins, each set through a setter.
 */
package mobi.calrono.app.feedsV2;

import org.json.JSONArray;

public class GroupRequest {
    String name;
    JSONArray pins;

    public void setPins(JSONArray pins) {
        this.pins = pins;
    }

    public void setName(String name) {
        this.name = name;
    }
}
