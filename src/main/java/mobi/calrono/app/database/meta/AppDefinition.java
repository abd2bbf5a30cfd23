package mobi.calrono.app.database.meta;

import android.content.Context;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains the information for a single definition of an app. The resolved form of the
 * definition is built on first demand.
 */
public class AppDefinition {

    /**
     * A handle to the context used to grab the right resources.
     */
    private final Context context;
    /**
     * Resolved form, null until the first getResolved call.
     */
    private JSONObject resolved;

    private JSONObject config;

    private String appId;
    private String version;

    /**
     * config must not be null. appId and version are "" when the keys are missing.
     */
    public AppDefinition (JSONObject config,Context applicationContext) {
        this.context = applicationContext;
        this.config = config;
        this.appId = config.optString("_id");
        this.version = config.optString("version");
    }



    /**
     * Returns the full resolved definition of the app that contains all of the pages, etc associated
     * with it. If the definition has been resolved then that will be returned without doing any more
     * work, otherwise the config from {@link #getConfig} is resolved and kept.
     */
    public JSONObject getResolved() {
        // Once resolved, the cached object is returned as is. Later changes to the object from
        // getConfig are not reflected.
        if (resolved != null) {
            return resolved;
        }
        resolved = AppHelper.groupFieldsByPage(config, context);
        return resolved;
    }

    /**
     * Returns the JSONObject with the whole app definition just as it was read into the object.
     */
    public JSONObject getConfig() {
        return config;
    }

    /**
     * Returns a compact list of the stages with their ids and access.
     */
    public JSONArray getStageSummaries()  {
        JSONArray summaries = new JSONArray();
        // A definition without a "stages" array gives an empty list.
        JSONArray stages = config.optJSONArray("stages");
        if (stages == null) {
            return summaries;
        }

        JSONObject rec;
        int sz = stages.length();
        for(int i=0;i<sz;i++) {
            rec  = stages.optJSONObject(i);
            // Each summary keeps only the stage's "_id" and its "access" array.
            summaries.put(AppHelper.buildJsonObject(
                    "_id", rec.optString("_id"),
                    "access", rec.optJSONArray("access")));
        }
        return summaries;
    }

    /**
     * Resolves without caching. A null config gives null.
     */
    public static JSONObject resolveConfig(Context context, JSONObject config) {
        if (config != null) {
            return AppHelper.groupFieldsByPage(config, context);
        }

        return null;
    }

    public AppDefinition(String def, Context ctx) {
        this(AppHelper.parseJsonObject(def), ctx);
    }

}
