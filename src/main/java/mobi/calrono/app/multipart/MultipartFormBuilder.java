/*
 * Walks a form's JSON values against a field-definition object keyed by field name and passes each
 * leaf value to the FieldHandler for its type. Repeating and travelReimbursement fields hold
 * arrays of sub-documents, and composite and header fields hold one nested object; both are walked
 * recursively with the same fieldDef, so nested keys are looked up at its top level.
 * buildFormParts offers every leaf to the registry, while buildMediaParts offers only media-typed
 * leaves. As the registry returns a handler only for "media", both end up adding the same parts.
 */
package mobi.calrono.app.multipart;

import android.content.Context;

import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class MultipartFormBuilder {
    public static void buildFormParts(JSONObject formJson,
                                      JSONObject fieldDef,
                                      MultipartEntityBuilder builder,
                                      Context context) {
        appendParts(formJson, fieldDef, builder, context);
    }

    public static void buildMediaParts(JSONObject formJson,
                                       JSONObject fieldDef,
                                       MultipartEntityBuilder builder,
                                       Context context) {
        appendMediaParts(formJson, fieldDef, builder, context);
    }


    private static void appendParts(JSONObject formJson, JSONObject fieldDef, MultipartEntityBuilder builder, Context context) {
        Iterator<String> keys = formJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Form keys with no entry in fieldDef produce no parts.
            JSONObject fieldSpec = fieldDef.optJSONObject(key);
            if (fieldSpec == null)
                continue;
            Object value = formJson.opt(key);
            String type = fieldSpec.optString("type");
            if ("repeating".equals(type) ||
                    "travelReimbursement".equals(type)) {
                // These types must hold a JSONArray, or the cast throws.
                JSONArray jsonArray = (JSONArray) value;
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {

                    JSONObject eachDoc = jsonArray.optJSONObject(i);
                    // Each element is walked with the same top-level fieldDef, not with a
                    // definition of its own.
                    appendParts(eachDoc, fieldDef, builder, context);
                }
            } else if ("composite".equals(type) || "header".equals(type))
                appendParts((JSONObject) value, fieldDef, builder, context);
            else {
                FieldHandler fieldHandler = FieldHandlerRegistry.getHandler(type);
                // A null handler, as for every type but "media", leaves the field out of the
                // request.
                if (fieldHandler != null)
                    fieldHandler.addParts(builder,
                            value,
                            context);
            }
        }
    }

    private static void appendMediaParts(JSONObject formJson, JSONObject fieldDef, MultipartEntityBuilder builder, Context context) {
        Iterator<String> keys = formJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject fieldSpec = fieldDef.optJSONObject(key);

            if (fieldSpec == null) {
                continue;
            }

            Object value = formJson.opt(key);
            String type = fieldSpec.optString("type");

            if ("repeating".equals(type) ||
                    "travelReimbursement".equals(type)) {
                JSONArray jsonArray = (JSONArray) value;
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {

                    JSONObject eachDoc = jsonArray.optJSONObject(i);
                    appendMediaParts(eachDoc, fieldDef, builder, context);
                }
            } else if ("composite".equals(type) ||
                    "header".equals(type))
                appendMediaParts((JSONObject) value, fieldDef, builder, context);
            else {
                // This repeats the type test, so only media fields reach the registry here, even
                // if other types gain handlers.
                if (fieldSpec.optString("type").equals("media")) {
                    FieldHandler fieldHandler = FieldHandlerRegistry.getHandler(type);

                    if (fieldHandler != null) {
                        fieldHandler.addParts(builder,
                                value,
                                context);
                    }
                }
            }
        }
    }
}
