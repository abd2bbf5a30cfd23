/*
 * Indexes the entries of configuration.taxComponents in a tax JSON by their "_id", so that an
 * item's component list can be fetched by id. A null input or a missing configuration or array
 * leaves the index empty, and non-object entries are left out of it.
 */
package mobi.calrono.app.tax;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxConfig {

    HashMap<String,JSONObject> componentsById=new HashMap<>();

    TaxConfig(JSONObject taxJson) {
        loadComponents(taxJson);
    }

    private void loadComponents(JSONObject taxJson) {
        if(taxJson!=null) {
            if(taxJson.optJSONObject("configuration")!=null) {
                JSONArray components=taxJson.optJSONObject("configuration").optJSONArray("taxComponents");
                if(components!=null) {
                    for(int i=0;i<components.length();i++) {
                        if(components.optJSONObject(i)!=null) {
                            // A repeated _id replaces the earlier entry.
                            componentsById.put(components.optJSONObject(i).optString("_id"),components.optJSONObject(i));
                        }
                    }
                }
            }
        }
    }


    public JSONArray getComponents(String id) {
        JSONObject taxComponent=componentsById.get(id);
        // Null when the id is unknown or its entry has no "components" array.
        return taxComponent!=null?taxComponent.optJSONArray("components"):null;
    }
}
