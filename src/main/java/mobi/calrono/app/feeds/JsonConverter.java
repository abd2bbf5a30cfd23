/*
 * Contract for turning an arbitrary data object into a JSONArray.
 */
package mobi.calrono.app.feeds;

import org.json.JSONArray;

public interface JsonConverter {

    JSONArray convert(Object data);
}
