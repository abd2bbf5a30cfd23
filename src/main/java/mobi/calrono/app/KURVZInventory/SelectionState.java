/*
 * Holder for a selection's count, which starts at zero, and two JSON objects, primary and
 * secondary, each read and written through its own getter and setter.
 */
package mobi.calrono.app.KURVZInventory;

import org.json.JSONObject;

public class SelectionState {
    private String label = "";
    private int count = 0;

    private JSONObject primaryJson;

    public JSONObject getSecondaryJson() {
        return secondaryJson;
    }

    public void setPrimaryJson(JSONObject primaryJson) {
        this.primaryJson = primaryJson;
    }

    public JSONObject getPrimaryJson() {
        return primaryJson;
    }

    public void setSecondaryJson(JSONObject secondaryJson) {
        this.secondaryJson = secondaryJson;
    }

    private JSONObject secondaryJson;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
