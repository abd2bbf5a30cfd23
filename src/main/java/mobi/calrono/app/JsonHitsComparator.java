/*
 * Orders JSON objects by ascending hits and breaks ties by appname, ignoring case.
 */
package mobi.calrono.app;

import java.util.Comparator;

import org.json.JSONObject;

public class JsonHitsComparator implements Comparator<JSONObject> {
    @Override
    public int compare(JSONObject a, JSONObject b) {

        if (a.optInt("hits") == b.optInt("hits")) {
            return a.optString("appname").compareToIgnoreCase(b.optString("appname"));
        } else {
            // Subtraction gives ascending order: for example, hits 3 against 7 returns -4, so the
            // object with 3 sorts first.
            return a.optInt("hits") - b.optInt("hits");
        }
    }

}
