/*
 * Holds the optional search criteria for channel requests; ChannelDataSource copies phrase, type
 * and pins into each request body and does not send label.
 */
package mobi.calrono.app.feedsV2;

import org.json.JSONArray;

public class ChannelFilter {
    String label;
    String phrase;

    public JSONArray getPins() {
        return pins;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;
    JSONArray pins;

    public void setPins(JSONArray pins) {
        this.pins = pins;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
