/*
 * Holds the event type and pins that EventPostDataSource writes into each request's JSON filter.
 */
package mobi.calrono.app.feedsV2;

import org.json.JSONArray;

public class EventPostParams {

    String type;
    JSONArray pins;

    public EventPostParams() {}

    public void setPins(JSONArray pins) {
        this.pins = pins;
    }


    public void setType(String eventType) {
        this.type = eventType;
    }
}
