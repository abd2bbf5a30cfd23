/*
 * Resolves the value shown for a configured field from a record's JSON. It handles values kept at
 * stage nodes as well as app-sourced dropdown or multiSelect fields, whose shown text comes from a
 * display field of the linked record. resolveValue first tries the optional items list, then takes
 * one of three branches: dropdowns linked to customers or contacts, dropdowns linked to other
 * apps, and all other fields. Each branch finds a stage node by stage_id and hands it to
 * FieldValueFormatter. The skip and force flags change when that stage lookup happens, and the
 * path helpers walk dotted keys.
 */
package mobi.calrono.appsv2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryFieldResolver {
    /**
     * skipNodeLookup only affects the final generic branch of resolveValue. forceNodeLookup only
     * affects the customers/contacts branch when the display field is not itself a dropdown.
     */
    boolean skipNodeLookup = false,forceNodeLookup = false;
    String sourceName;
    FieldValueFormatter resolver;
    /**
     * Entries are read by resolveFromItems. The entry at index 1 is cast, so it must be a
     * JSONObject or null.
     */
    public List<Object> items;
    public SummaryFieldResolver(String key){
        sourceName = key;
        resolver = new FieldValueFormatter(sourceName);
    }
    /**
     * Returns "" for a null field or null data, and "" when a branch finds nothing. App dropdown
     * fields must carry a display_fields array.
     */
    public Object resolveValue(JSONObject field, JSONObject data){
        if(field==null || data == null){
            return "";
        }
        // A value found in items wins if it formats to non-blank text; otherwise resolution falls
        // through to the record data.
        Object res = resolveFromItems(field);
        if(res!=null){
            if((field.optString("type").equals("dd")|| field.optString("type").equals("multiSelect")) && field.optString("source").equals("app")){
                JSONObject child = field.optJSONArray("display_fields").optJSONObject(0);
               // For inventory customer fields the raw item value is returned unformatted; other
               // linked-record objects are resolved through their first display field.
               if(field.optBoolean("inventory_customer_field")){
                    return res;
                }
                if(res instanceof JSONObject){
                    return resolveValue(child, (JSONObject) res);
                }
            }

            Object o  = null;
            o = resolver.convertByKind(field,res);
            if(o!=null && !o.toString().trim().equals("")){
                return o;
            }
        }

        if( (field.optString("type").equals("dd")|| field.optString("type").equals("multiSelect")) && field.optString("source").equals("app") && (field.optString("app_code").equals("customers") || field.optString("app_code").equals("contacts"))){
            //dropdowns sourced from customers or contacts never fall back to the generic lookup
            JSONObject child = field.optJSONArray("display_fields").optJSONObject(0);
            if(child != null) {
                // The nested object at the field's _id in the stage node becomes the data for
                // resolving the child dropdown recursively.
                if (child.optString("type").equals("dd")) {//2 level dropdown
                    //find node
                    JSONObject stageNode = data;
                    // A stage lookup happens only when the field names a stage_id. It starts from
                    // "nodes" if present, else from the record itself.
                    if (!field.optString("stage_id").equals("")) {
                        if (data.optJSONObject("nodes") != null) {
                            stageNode = data.optJSONObject("nodes");
                        }
                        stageNode = findStageNode(field,stageNode);
                    }
                    if(stageNode!=null) {
                        JSONObject subDD = getObjectAt(field.optString("_id"),stageNode);
                        if(subDD!=null) {
                            // The parent's summary_fields flag is copied onto the child config, so
                            // the recursive call gates its stage lookup the same way. This mutates
                            // the config object.
                            AppHelper.putJsonValue(child,"summary_fields",field.optBoolean("summary_fields"));
                            return  resolveValue(child,subDD);
                        }
                    }

                } else {//child is not dd
                    JSONObject stageNode = data;
                    // In this branch app_code is always customers or contacts, so only
                    // forceNodeLookup or summary_fields can trigger the stage lookup here.
                    if (forceNodeLookup ||field.optBoolean("summary_fields") || ( !field.optString("stage_id").equals("") && !field.optString("app_code").equals("customers") && !field.optString("app_code").equals("contacts"))) {
                        if(data.optJSONObject("nodes")!=null){
                            stageNode = data.optJSONObject("nodes");
                        }
                        stageNode = findStageNode(field,stageNode);
                    }
                    if (stageNode != null) {
                        //determine object or array
                        if (field.optString("type").equals("dd")) {//find object and resolve directly
                            JSONObject subDD = getObjectAt(field.optString("_id"),stageNode);
                            if(subDD!=null) {
                                return  resolver.convertCombined(child,subDD);
                            }
                        } else {//find array,loop through each iteration
                            JSONArray array = getArrayAt(field.optString("_id"),stageNode);
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    if (obj != null) {
                                        JSONObject nodes = obj;
                                        if(obj.optJSONObject("nodes")!=null){
                                            nodes = obj.optJSONObject("nodes");
                                        }
                                        JSONObject subNode = findStageNode(child,nodes);
                                        // The stageId check is required because findStageNode
                                        // returns the object it was given when no child matches.
                                        // The first array entry with a matching node wins.
                                        if(subNode!=null && subNode.optString("stageId").equals(child.optString("stage_id"))) {
                                            return resolver.convertCombined(child,subNode);
                                        }

                                    }
                                }

                            }
                        }
                        return "";//do not fallback to parent node
                    }
                }
            }
            // Reached when there is no first display field, or when a dropdown child found no
            // nested object.
            return "";

        }else if( ( (field.optString("type").equals("dd")|| field.optString("type").equals("multiSelect")) && field.optString("source").equals("app") && !field.optString("app_code").equals("customers") && !field.optString("app_code").equals("contacts"))   ){
            JSONObject child = field.optJSONArray("display_fields").optJSONObject(0);
            if(child != null) {
                JSONObject nodes = data.optJSONObject("nodes");
                if(nodes==null){
                    nodes = data;
                }
                JSONObject stageNode = findStageNode(field,nodes);

                if (child.optString("type").equals("dd")) {//2 level dropdown
                    if(stageNode!=null) {
                        JSONObject subDD = getObjectAt(field.optString("_id"),stageNode);
                        if(subDD!=null) {
                            AppHelper.putJsonValue(child,"summary_fields",field.optBoolean("summary_fields"));
                            return resolveValue(child,subDD);
                        }
                    }

                } else if (stageNode != null) {//child is not dd
                    if (field.optString("type").equals("dd")) {//find object, then the child's stage node inside it
                        JSONObject subDD = getObjectAt(field.optString("_id"),stageNode);
                        if(subDD!=null) {
                            // Inside the linked object, its "nodes" map is searched if present;
                            // otherwise the object itself is searched.
                            JSONObject subNode = findStageNode(child, subDD.optJSONObject("nodes") == null ? subDD : subDD.optJSONObject("nodes"));
                            if(subNode!=null) {
                                return  resolver.convertCombined(child,subNode);
                            }
                        }
                    } else {//find array,loop through each iteration
                        JSONArray array = getArrayAt(field.optString("_id"),stageNode);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                if (obj != null) {
                                    JSONObject itemNodes = obj;
                                    if(obj.optJSONObject("nodes")!=null){
                                        itemNodes = obj.optJSONObject("nodes");
                                    }
                                    JSONObject subNode = findStageNode(child,itemNodes);
                                    if(subNode!=null && subNode.optString("stageId").equals(child.optString("stage_id"))) {
                                        return resolver.convertCombined(child,subNode);
                                    }

                                }
                            }

                        }
                        return "";//do not fallback to parent node
                    }
                }
            }
            return "";

        }

        // Generic branch for all fields that are not app dropdowns. Example: field {stage_id:"s2"}
        // with data {nodes:{a:{stageId:"s1"},b:{stageId:"s2"}}} searches nodes, collects b, and
        // formats b.
        JSONObject stageNode = data;
        if (!skipNodeLookup && (field.optBoolean("summary_fields") || (!field.optString("stage_id").equals("") && !field.optString("app_code").equals("customers") && !field.optString("app_code").equals("contacts")))) {
            if(data.optJSONObject("nodes")!=null){
                stageNode = data.optJSONObject("nodes");
            }
            stageNode = findStageNode(field,stageNode);
        }
        // stageNode is null here only when findStageNode hit an exception.
        if(stageNode!=null){
            return resolver.convertCombined(field,stageNode);
        }
        return "";
    }


    /**
     * Returns nodes itself if its own stageId matches the field's stage_id. Otherwise it collects
     * the direct child objects whose stageId matches, sorts them with StageComparator, and takes
     * the last one. If none match, nodes is returned unchanged rather than null. Null results come
     * only from null input or an exception.
     */
    public JSONObject findStageNode(JSONObject field, JSONObject nodes ){
        JSONObject stageNode;
        try{
            stageNode = nodes;
            if(stageNode ==null){
                return null;
            }
            // When the field has no stage_id and nodes has no stageId, both read as "", so nodes
            // itself is returned.
            if( stageNode.optString("stageId").equals(field.optString("stage_id"))){
                return stageNode;
            } else {
                //get max stage node
                List<JSONObject> nodeList = new ArrayList<>();
                Iterator<String> keys = nodes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject node = nodes.optJSONObject(key);
                    if(node==null){
                        continue;
                    }
                    if (node.optString("stageId").equals(field.optString("stage_id"))){
                        nodeList.add(node);
                    }
                }
                Collections.sort(nodeList,new StageComparator(this));
                if(nodeList.size()>0){
                    stageNode = nodeList.get(nodeList.size() - 1);
                }


            }

            return stageNode;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }
    /**
     * Supplying items lets resolveValue try those nodes first through resolveFromItems.
     */
    public SummaryFieldResolver(String key,List<Object> items){
        sourceName = key;
        this.items = items;
        resolver = new FieldValueFormatter(sourceName);
    }

    /**
     * Walks a dotted path such as "a.b", taking the objects along the way and the array at the
     * last key. A null data or a missing step yields an empty array, but a missing or non-array
     * last key yields null.
     */
    public JSONArray getArrayAt(String path, JSONObject data){
        if(data == null){
            return new JSONArray();
        }
        String[] keys = path.split("\\.");
        int sz = keys.length;
        int index = 0;
        JSONObject o  = AppHelper.parseJsonObject(data.toString());
        while(index<sz){
            if(o== null){

                return  new JSONArray();
            }
            if(index == sz - 1){//last one, send out array
                return o.optJSONArray(keys[index]);
            }
            o = o.optJSONObject(keys[index]);
            index++;
        }

        return new JSONArray();
    }
    /**
     * Turns off the stage node lookup only in the generic branch of resolveValue.
     */
    public void setSkipNodeLookup(boolean skip){
        skipNodeLookup = skip;
    }
    /**
     * Same walk as getArrayAt, but returns the object at the last key. Callers check for null
     * because a missing last key returns null, not an empty object.
     */
    public JSONObject getObjectAt(String path,JSONObject data){
        if(data == null){
            return new JSONObject();
        }
        String[] keys = path.split("\\.");
        int sz = keys.length;
        int index = 0;
        JSONObject o  = AppHelper.parseJsonObject(data.toString());
        while(index<sz){
            if(o== null){
                return  new JSONObject();
            }
            if(index == sz - 1){//last one, send out object
                return o.optJSONObject(keys[index]);
            }
            o = o.optJSONObject(keys[index]);
            index++;
        }

        return new JSONObject();
    }

    /**
     * Needs at least two items, and the second item's stageId must equal the field's stage_id.
     * Then the first non-blank nested value from any JSONObject item, starting at index 0, is
     * returned.
     */
    public Object resolveFromItems(JSONObject field){
        if(field==null||items==null || items.size()<=1){
            return null;
        }
        JSONObject second = (JSONObject) items.get(1);
        if(second==null){
            return null;
        }
        if(!field.optString("stage_id").equals(second.optString("stageId"))){
            return null;//no need to cycle if stage ids dont match
        }
        for(int i=0;i<items.size();i++){
            Object o = items.get(i);
            if(o instanceof JSONObject) {
                JSONObject node = (JSONObject) items.get(i);
                Object result  = resolver.getNestedValue(field,node);
                if(result!=null && !result.toString().trim().equals("")){
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same gate as resolveFromItems, but each item goes through the full resolveValue. It
     * uses a fresh resolver with no items, so that inner call never returns to the list.
     */
    public static Object resolveFromList(JSONObject field,List<Object> items){
        if(field==null || items==null || items.size()<=1){
            return null;
        }
        JSONObject second = (JSONObject) items.get(1);
        if(second==null){
            return null;
        }
        if(!field.optString("stage_id").equals(second.optString("stageId"))){
            return null;//no need to cycle if stage ids dont match
        }
        SummaryFieldResolver resolver = new SummaryFieldResolver("field_ata");
        for(int i=0;i<items.size();i++){
            Object o = items.get(i);
            if(o instanceof JSONObject) {
                JSONObject node = (JSONObject) items.get(i);
                Object result  = resolver.resolveValue(field,node);
                if(result!=null && !result.toString().trim().equals("")){
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Only affects the customers/contacts branch when the first display field is not a dropdown.
     */
    public void setForceNodeLookup(boolean forceNodeLookup) {
        this.forceNodeLookup = forceNodeLookup;
    }
}
