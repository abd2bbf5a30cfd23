package mobi.calrono.appsv2;

import java.util.Iterator;
import java.util.List;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Reads a field's value from a record or from the stage nodes of a report, and converts it for a
 * use (see FieldValueFormatter's kinds). With a list of sources, usually the open node stack, a
 * value missing in the given data is looked up in those sources, from the top of the stack down.
 */
public class FieldValueResolver extends FieldValueFormatter {

    List<?> sources;
    /** Read the field only from the data given, not from the stage nodes of a report. */
    boolean skipNodeLookup;
    /** Read a field of a stage from that stage's node even when the data holds the field. */
    boolean forceNodeLookup;

    public void setSkipNodeLookup(boolean skip) {
        skipNodeLookup = skip;
    }

    public void setForceNodeLookup(boolean force) {
        forceNodeLookup = force;
    }

    public FieldValueResolver(String fieldKind) {
        super(fieldKind);
    }

    public FieldValueResolver(String fieldKind, List<?> sources) {
        super(fieldKind);
        this.sources = sources;
    }

    /**
     * A field of another stage is read from that stage's node of the report; a value the data
     * lacks comes from the sources, when there are any.
     */
    @Override
    public Object resolveValue(JSONObject field, JSONObject data) {
        if (field == null) return "";
        JSONObject source = data;
        if (!skipNodeLookup && data != null && !field.optString("stage_id").equals("") && data.optJSONObject("nodes") != null
                && (forceNodeLookup || !hasValue(data, field))) {
            JSONObject node = findStageNode(field, data.optJSONObject("nodes"));
            if (node != null) {
                source = node;
            }
        }
        if ((source == null || !hasValue(source, field)) && sources != null) {
            JSONObject fromList = findInList(field, sources);
            if (fromList != null) {
                source = fromList;
            }
        }
        return super.resolveValue(field, source);
    }

    /** The node of the nodes map whose stage is the field's stage, or null when none is. */
    public JSONObject findStageNode(JSONObject field, JSONObject nodes) {
        if (field == null || nodes == null) return null;
        String stageId = field.optString("stage_id");
        Iterator<String> keys = nodes.keys();
        while (keys.hasNext()) {
            JSONObject node = nodes.optJSONObject(keys.next());
            if (node != null && node.optString("stageId").equals(stageId)) {
                return node;
            }
        }
        return null;
    }

    /** The node of the field's stage, or an empty object when the report has none. */
    public JSONObject resolveNodes(JSONObject field, JSONObject nodes) {
        JSONObject node = findStageNode(field, nodes);
        return node != null ? node : new JSONObject();
    }

    /** Puts the value the field has in its stage's node into the field, under "value". */
    public void resolveStageNodes(JSONObject field, JSONObject nodes) {
        JSONObject node = findStageNode(field, nodes);
        if (node != null) {
            AppHelper.putJsonValue(field, "value", getNestedValue(field, node));
        }
    }

    /** The object kept under the id in the data set, or the data set itself when none is. */
    public JSONObject getObjectAt(String id, JSONObject dataSet) {
        if (dataSet == null) return new JSONObject();
        JSONObject object = dataSet.optJSONObject(id);
        return object != null ? object : dataSet;
    }

    private JSONObject findInList(JSONObject field, List<?> records) {
        for (int i = records.size() - 1; i >= 0; i--) {
            Object record = records.get(i);
            if (record instanceof JSONObject && hasValue((JSONObject) record, field)) {
                return (JSONObject) record;
            }
        }
        return null;
    }

    /** The field's raw value in the first record of the list, from the top, that holds it. */
    public static Object resolveFromList(JSONObject field, List<?> records) {
        FieldValueResolver resolver = new FieldValueResolver("field_copy", records);
        JSONObject record = resolver.findInList(field, records);
        return record != null ? resolver.getNestedValue(field, record) : "";
    }
}
