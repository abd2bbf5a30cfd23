/*
 * Converts a list of DocumentModel to Gson JSON text and back; each method returns null for null
 * input and builds a new Gson per call.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DocumentModelsConverter {
    public List<DocumentModel> fromDocList(String value) {
        if (value == null) {
            return null;
        }
        Gson utils = new Gson();
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // DocumentModel objects rather than generic maps.
        Type listType = new TypeToken<List<DocumentModel>>() {
        }.getType();
        return (List) utils.fromJson(value, listType);
    }

    public String toDocList(List<DocumentModel> list) {
        if (list == null) {
            return null;
        }
        Gson utils = new Gson();
        Type listType =
                new TypeToken<List<DocumentModel>>() {
                }.getType();
        return utils.toJson(list, listType);
    }
}
