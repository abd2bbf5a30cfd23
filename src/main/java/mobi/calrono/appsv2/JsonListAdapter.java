/*
 * Base list adapter for JSON records. It builds display text from templates of dotted paths, keeps
 * picked rows by record id in the order they were picked, caches records by key and raises a short
 * "flashing" flag.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

abstract class JsonListAdapter extends BaseAdapter {
    public ArrayList<String> keys = new ArrayList();
    boolean flashing;
    /** The rows picked in a multi-select list, by record id. */
    public Selection selectedItems = new Selection();

    /** Picked rows by record id; a toggle adds a row or takes it out again. */
    public static class Selection extends java.util.LinkedHashMap<String, org.json.JSONObject> {
        /**
         * Calling it twice with the same record id adds the row and then removes it again.
         */
        public void toggleSelection(org.json.JSONObject record) {
            String id = record.optString("_id");
            if (containsKey(id)) {
                remove(id);
            } else {
                put(id, record);
            }
        }
    }
    HashMap<String, JSONObject> cache = new HashMap();
    Map<String, JSONObject> pending;

    public String formatTemplate(String template, JSONObject source) {
        String result;
        // Each "+" part is resolved and followed by a space. For example "first+last" gives "Ann
        // Lee " with a trailing space.
        String[] parts = template.split("\\+");
        if (parts.length > 0) {
            result = "";
            for (int i = 0; i < parts.length; i++) {
                result = result + extractValue(parts[i], source) + " ";
            }
        } else {
            // Reached only when split returns nothing, as for a template made only of "+" signs
            // such as "++".
            result = extractValue(template, source);
        }
        return result;
    }

    public String extractValue(String key, JSONObject source) {
        if (source == null) {
            return "";
        }
        String[] parts = key.split("\\.");
        int len = parts.length;
        // Reads from a reparsed copy, so the source record is not changed.
        JSONObject obj = AppHelper.parseJsonObject(source.toString());
        String result = "";
        for (int i = 0; i < len; i++) {
            // A missing step in a path such as "address.city" returns "" rather than failing.
            if (obj == null) {
                return "";
            }
            if (i < len - 1) {
                obj = obj.optJSONObject(parts[i]);
            } else {
                result = obj.optString(parts[i]);
            }
        }
        return result;
    }

    public void removeCache(String key) {
        this.cache.remove(key);
    }

    public void flashView(View item) {
        try {
            this.flashing = true;
            // The flag clears after 300 ms through ResetFlagRunnable; if posting throws, it is
            // cleared at once.
            item.postDelayed(new ResetFlagRunnable(this), 300);
        } catch (Exception e) {
            this.flashing = false;
        }
    }
}
