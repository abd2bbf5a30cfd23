/*
 * Turns a page's JSON field definitions and a workflow node into the flat JSON array a form
 * renders. Along the way it writes default values into the host's current node, records which
 * fields control others' visibility, and notes where formulas sit. buildFields creates a new
 * resultArray and adds parent-stage comments, then buildFieldsWithPrefix applies defaults. One
 * holder per field type then appends entries through addFieldsTo, and a final scan covers formulas
 * and auto-increment fields. resultArray, itemsById and conditionsByField are shared state mutated
 * across these calls, and resultArray exists only after buildFields has run. Builder helpers
 * create synthetic entries, and dropdown options are requested over HTTP.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.view.View;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.workflow.WorkflowUtils;
import mobi.calrono.appsv2.fieldviews.AddressFieldHolder;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;
import mobi.calrono.appsv2.fieldviews.CheckboxFieldHolder;
import mobi.calrono.appsv2.fieldviews.CheckboxOptionViewHolder;
import mobi.calrono.appsv2.fieldviews.ClearableFieldHolder;
import mobi.calrono.appsv2.fieldviews.DateTimeField;
import mobi.calrono.appsv2.fieldviews.DropdownFieldHolder;
import mobi.calrono.appsv2.fieldviews.ExpenseSummaryHolder;
import mobi.calrono.appsv2.fieldviews.FieldHolder;
import mobi.calrono.appsv2.fieldviews.FieldViewHolder;
import mobi.calrono.appsv2.fieldviews.FileFieldHolder;
import mobi.calrono.appsv2.fieldviews.FormulaFieldHolder;
import mobi.calrono.appsv2.fieldviews.FormulaFieldViewHolder;
import mobi.calrono.appsv2.fieldviews.InventoryFieldHolder;
import mobi.calrono.appsv2.fieldviews.LocationFieldHolder;
import mobi.calrono.appsv2.fieldviews.LookupFieldHolder;
import mobi.calrono.appsv2.fieldviews.MonitorRowHolder;
import mobi.calrono.appsv2.fieldviews.PlainFieldViewHolder;
import mobi.calrono.appsv2.fieldviews.RadioOptionViewHolder;
import mobi.calrono.appsv2.fieldviews.RatingField;
import mobi.calrono.appsv2.fieldviews.SectionBreakHolder;
import mobi.calrono.appsv2.fieldviews.SummaryFieldHolder;
import mobi.calrono.appsv2.fieldviews.TextFieldHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldProcessor {
    boolean readOnly=false;
    AppActivity host;
    public FieldValueFormatter dataFetcher;
    /**
     * fetchResolver locates source stage nodes and resolves their values for defaults.
     * copyResolver is built with the host's node stack.
     */
    public FieldValueResolver fetchResolver, copyResolver;
    /**
     * Holds positions in resultArray, or in the fragment adapter's list after collectFormulas. The
     * build scan only adds to it; only collectFormulas clears it.
     */
    public HashSet<Integer> formulaIndexes = new HashSet<>();
    /**
     * Maps a controlling field's _id to the set of fields whose visibility depends on it. It is
     * filled by linkVisibility.
     */
    public HashMap<String, Set<JSONObject>> conditionsByField;
    /**
     * Keyed by each field's _id as it was before addFieldsTo applies any prefix.
     */
    public HashMap<String, JSONObject> itemsById;
    /**
     * A single dummy view passed to every holder constructor in createFieldHandler.
     */
    View placeholderView;
    /**
     * The output being built. Parent comments, holders and newEmptyField all append to it, and
     * buildFields replaces it on each call.
     */
    JSONArray resultArray;
    /**
     * When true, defaults are skipped and each holder's onView is used with a stage-matched node.
     */
    public boolean repeating;
    FormulaCalculator repeatingBuilder;
    /**
     * Set to true by the scans but never reset in this class.
     */
    public boolean hasFormula;
    private String sourceKey;
    /**
     * Needs a live host activity, because it builds a View from it and passes its node stack to
     * copyResolver.
     */
    public FormFieldProcessor(AppActivity host, boolean repeating){
        this.host=host;
        dataFetcher=new FieldValueFormatter("data_fetch");
        fetchResolver =new FieldValueResolver("data_fetch");
        copyResolver =new FieldValueResolver("field_copy",host.nodeStack);
        placeholderView =new View(host);
        this.repeating=repeating;
        conditionsByField =new HashMap<>();
        itemsById=new HashMap<>();
        repeatingBuilder=new FormulaCalculator();
    }

    /**
     * Used with the node passed to buildFields, whose parents list names parent node ids in the
     * working copy. For each parent, every stage action whose _id equals sourceStageActionId
     * becomes a workflowComment entry, stamped with the parent's user, stage label and date. It
     * returns without adding anything when there is no nodes map or no parents.
     */
    private void addParentComments(JSONObject field) {
        if (field == null || host.getWorkingCopy() == null || host.getWorkingCopy().optJSONObject("nodes") == null) {
            return;
        }
        JSONArray parents=field.optJSONArray("parents");
        if (parents == null || parents.length() <= 0) {
            return;
        }
        for (int i = 0; i < parents.length(); i++) {
            // Parent ids missing from the nodes map, or parents without stageActions, are skipped.
            JSONObject parentNode=host.getWorkingCopy().optJSONObject("nodes").optJSONObject(parents.optString(i));
            if (parentNode == null || parentNode.optJSONArray("stageActions") == null) {
                continue;
            }
            for (int j = 0; j < parentNode.optJSONArray("stageActions").length(); j++) {
                JSONObject sa=parentNode.optJSONArray("stageActions").optJSONObject(j);

                if (sa!=null && field.optString("sourceStageActionId").equals(sa.optString("_id"))) {
                    // The action is copied through a string round trip, so the keys added next do
                    // not change the stage action inside the working copy.
                    JSONObject comment = AppHelper.parseJsonObject(sa.toString());
                    AppHelper.putJsonValue(comment, "type", "workflowComment");
                    AppHelper.putJsonValue(comment, "by", parentNode.optJSONObject("user"));
                    AppHelper.putJsonValue(comment, "stageName", WorkflowUtils.getStageLabel(host.getAppData().optJSONArray("stages"), parentNode.optString("stageId")));
                    AppHelper.putJsonValue(comment, "createdAt", parentNode.optString("date"));
                    resultArray.put(comment);
                }
            }
        }
    }

    /**
     * Registers the field under each field its visibility conditions depend on. It uses the built
     * itemsById entry when there is one; otherwise it uses a copy of the condition's embedded
     * field flagged refereshNotRequired. A condition whose valueType is field also registers its
     * value field as a controller.
     */
    private void applyVisibility(JSONObject field) {
        JSONArray conditions=field.optJSONArray("visibilityConditions");
        if (conditions != null) {
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject condition=conditions.optJSONObject(i);
                if (condition != null && condition.optJSONObject("field") != null) {
                    JSONObject check=itemsById.get(condition.optJSONObject("field").optString("_id"));
                    if (check == null) {
                        check = AppHelper.parseJsonObject(condition.optJSONObject("field").toString());
                        AppHelper.putJsonValue(check, "refereshNotRequired", true);
                    }
                    linkVisibility(field,check);
                    if (condition.optString("valueType").equals("field")) {
                        linkVisibility(field,condition.optJSONObject("value"));
                    }
                }
            }
        }
    }

    /**
     * Runs only when the node has no non-blank value for this field, defaults are enabled, the
     * field is not in CLEARED_MODE, and a default object exists. The field is marked DEFAULT_MODE
     * before any value is found, so it keeps that mark even when nothing gets written.
     */
    private void applyDefaultValue(JSONObject field) {
        Object existing=host.peekNode().opt(field.optString("_id"));
        if ((existing == null
                || existing.toString().trim().equals(""))
                && field.optBoolean("enableDefaultValue")
                && !field.optString("fieldValueStatus").equals(FieldViewHolder.CLEARED_MODE) && field.optJSONObject("default") != null) {
            AppHelper.putJsonValue(field, "fieldValueStatus", FieldViewHolder.DEFAULT_MODE);
            // A hardCoded default stores the configured value exactly as given.
            if (field.optJSONObject("default").optString("type").equals("hardCoded")) {
                AppHelper.putJsonValue(host.peekNode(), field.optString("_id"), field.optJSONObject("default").opt("value"));
                AppHelper.putJsonValue(host.peekNode(), field.optString("_id"), field.optJSONObject("default").opt("value"));
            } else if (field.optJSONObject("default").optString("type").equals("field")) {
                Object value=null;

                JSONObject matchNode=fetchResolver.findStageNode(field.optJSONObject("default").optJSONObject("value"), host.getWorkingCopy().optJSONObject("nodes"));
                if (matchNode != null) {
                    value= new FieldValueFormatter("field_copy").getNestedValue(field.optJSONObject("default").optJSONObject("value"), matchNode);
                } else {
                    JSONArray currentNodes=host.getLastNodes();
                    if (currentNodes != null && currentNodes.length() > 0) {
                        FieldValueFormatter fvf=new FieldValueFormatter("field_copy");
                        for (int i = 0; i < currentNodes.length(); i++) {
                            value=fvf.getNestedValue(field.optJSONObject("default").optJSONObject("value"), currentNodes.optJSONObject(i));
                            if (value != null) {
                                break;
                            }
                        }
                    }
                }
                // Null or blank values are not written, so the field stays empty.
                if (value!= null && !value.toString().trim().equals("")) {
                    AppHelper.putJsonValue(host.peekNode(), field.optString("_id"),value);
                }
            } else if (field.optJSONObject("default").optString("type").equals("floatingDate")) {
                Calendar cal = Calendar.getInstance();
                String valueOperator = field.optJSONObject("default").optString("valueOperator");
                int valueAmount = Integer.parseInt(field.optJSONObject("default").optString("value"));
                cal.add(Calendar.DATE, valueOperator.equals("-") ? valueAmount * -1 : valueAmount);
                // formatDate yields an empty string for every type except dateTime and date, and
                // that empty string is still stored.
                String formattedValue=formatDate(cal, field);
                AppHelper.putJsonValue(host.peekNode(), field.optString("_id"), formattedValue);
                AppHelper.putJsonValue(host.peekNode(), field.optString("_id"), formattedValue);
            }
        }
    }

    /**
     * A trailing marker entry that buildFieldsWithPrefix appends only for top-level builds.
     */
    private JSONObject newEmptyField() {
        JSONObject empty=new JSONObject();
        AppHelper.putJsonValue(empty,"type","fieldEmpty");
        return empty;
    }

    // Hides the trailing manual section breaks and user lists at the end of the result.
    private void hideSectionsAndUsers(){
        int l=resultArray.length();
        Boolean hidden=true;
        // Walks backward and stops at the first entry that is neither a manual section break nor a
        // user list. Only that unbroken tail is hidden, e.g. [text, manual break, user] hides the
        // last two entries.
        for(int i=l-1;i>=0;i--){
            JSONObject fi=resultArray.optJSONObject(i);
            if(fi.optString("type").equals("sectionBreak") && fi.optBoolean("manual")){
                AppHelper.putJsonValue(fi, "hidden", hidden);
            } else if(fi.optString("type").equals("user")){
                AppHelper.putJsonValue(fi, "hidden", hidden);
            } else {
                break;
            }
        }
    }
    public AppActivity getHost(){
        return host;
    }
    /**
     * This is the only place resultArray is created, so it must run before buildFieldsWithPrefix
     * or linkVisibility. The node's parents list is read for comments before any field is added.
     */
    public JSONArray buildFields(JSONArray fields, JSONObject node, String sub_type){
        resultArray=new JSONArray();
        addParentComments(node);
        return buildFieldsWithPrefix(fields, node, sub_type,"");
    }

    /**
     * Fills a repeating field from another stage's array. It finds the source node in the working
     * copy, or else in the first of the host's last nodes, and resolves defaultSourceId against
     * it. If the result is a JSONArray, repeatingBuilder computes rows for the linked page, and
     * only a non-empty result is stored.
     */
    private void applyRepeatingDefault(JSONObject field) {
        Object existing=host.peekNode().opt(field.optString("_id"));
        if ((existing == null
                || existing.toString().trim().equals(""))
                && !field.optString("fieldValueStatus").equals(FieldViewHolder.CLEARED_MODE) ) {
            AppHelper.putJsonValue(field, "fieldValueStatus", FieldViewHolder.DEFAULT_MODE);
            JSONObject sourceNode=fetchResolver.findStageNode(field.optJSONObject("defaultSourceId"), host.getWorkingCopy().optJSONObject("nodes"));
            if (sourceNode == null) {
                // If getLastNodes returns null, the exception is caught and printed and the
                // default is skipped.
                try {
                    sourceNode=fetchResolver.findStageNode(field.optJSONObject("defaultSourceId"), host.getLastNodes().optJSONObject(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sourceNode != null) {
                Object sourceVal=fetchResolver.resolveValue(field.optJSONObject("defaultSourceId"), sourceNode);
                if (sourceVal != null && sourceVal instanceof JSONArray) {
                    JSONArray ret=repeatingBuilder.calculate(field, host, host.getPageFields(field.optString("linked_page")), (JSONArray) sourceVal);
                    if (ret != null && ret.length() > 0) {
                        AppHelper.putJsonValue(host.peekNode(), field.optString("_id"),ret);
                    }
                }
            }

        }
    }
    /**
     * Defaults are applied first, so the host's current node holds them before fields are added.
     * With a null node, nothing is built; hiding still runs and the empty marker is still added.
     */
    public JSONArray buildFieldsWithPrefix(JSONArray pageFields, JSONObject node, String sub_type, String prefix){
        if(node!=null) {
            if (!repeating) {
                for (int i = 0; i < pageFields.length(); i++) {
                    applyDefaults(pageFields.optJSONObject(i));
                }
            }
            addFieldsTo(pageFields, node, sub_type, prefix);
            // i is a position in resultArray, which also counts parent comments and every entry
            // holders added, not the page field index.
            for (int i = 0; i < resultArray.length(); i++) {
                applyVisibility(resultArray.optJSONObject(i));
                // Formula entries that come from data fetch subfields are excluded, checked both
                // by the dataFetchSub flag and by sub_type.
                if (resultArray.optJSONObject(i).optString("type").equals("formula") && !resultArray.optJSONObject(i).optBoolean("dataFetchSub") && !resultArray.optJSONObject(i).optString("sub_type").equals("dataFetchSub")) {
                    hasFormula = true;
                    formulaIndexes.add(i);
                } else if(resultArray.optJSONObject(i).optString("type").equals("autoIncrement")
                        && !resultArray.optJSONObject(i).optString("sub_type").equals("dataFetchSub")){
                    // An auto-increment field gets an empty object in the current node only when
                    // the key is absent, so an existing value is kept.
                    if(!host.peekNode().has(resultArray.optJSONObject(i).optString("_id"))){
                        AppHelper.putJsonValue(host.peekNode(), resultArray.optJSONObject(i).optString("_id"), new JSONObject());
                    }
                }
            }
        }
        hideSectionsAndUsers();
        // Callers that pass a sub_type such as dataFetchSub get no trailing empty field. Null or
        // empty counts as top-level.
        if(sub_type==null || sub_type.equals("")) {
            resultArray.put(newEmptyField());
        }
        return resultArray;
    }
    public boolean isReadOnly() {
        return readOnly;
    }
    /**
     * Posts the source, display field and dropdown ids to the dropdown-options endpoint. Only an
     * HTTP 200 reply whose body has success true has its options array saved through
     * DatabaseHelper, keyed by the field's appid and _id; any other outcome saves nothing.
     */
    private void loadDropdownOptions(Context ctx, JSONObject field, String sub_type){
        String api=AppConstants.websiteUrl+"calrono/get-dropdown-options/";
        JSONObject parameters=new JSONObject();
        AppHelper.putJsonValue(parameters, AppConstants.sourceIdKey, field.optString("source_id"));

        AppHelper.putJsonValue(parameters, "fieldId", field.optString("display_field_id"));
        AppHelper.putJsonValue(parameters, "dd_id", field.optString("_id"));
        AppHelper.putJsonValue(parameters, "sourceType", field.optString("source"));
        AppHelper.putJsonValue(parameters, "view", "dd");
        JSONObject postData=new JSONObject();
        AppHelper.putJsonValue(postData, "data", parameters);
        AppHelper.putJsonValue(postData, "url", api);
        new HttpRequestTask(ctx, (outcome, response) -> {
            if(response== HttpURLConnection.HTTP_OK){
                JSONObject res=AppHelper.parseJsonObject(outcome);
                if(res.optBoolean("success")){
                    JSONArray opts=res.optJSONArray("options");
                    DatabaseHelper.getInstance(ctx).saveAccountKeyValue(opts.toString(),field.optString("appid"),field.optString("_id"));
                }
            }
        }
                ,2, sub_type).execute(postData);

    }
    /**
     * Each field gets its own fresh copy of node, so a holder cannot change the caller's node or
     * another field's view of it.
     */
    private void addFieldsTo(JSONArray pageFields, JSONObject node, String sub_type, String prefix) {
        for(int i = 0; i< pageFields.length(); i++){
            JSONObject hostNode=AppHelper.parseJsonObject(node.toString());
            JSONObject field = pageFields.optJSONObject(i);
            if(field!=null && hostNode !=null){
                // itemsById is filled with the unprefixed id, then the definition's own _id is
                // rewritten in place, e.g. prefix p1 and id f2 gives p1.f2. The page definition
                // itself is mutated.
                itemsById.put(field.optString("_id"),field);
                AppHelper.putJsonValue(field, "_id",prefix.equals("")?field.optString("_id"):prefix+"."+field.optString("_id"));
                // sub_type must not be null here, since equals is called on it.
                if(sub_type.equals("dataFetchSub")){
                    AppHelper.putJsonValue(field, "dataFetchSub", true);
                }


                FieldViewHolder fieldHolder = createFieldHandler(field, hostNode);

                if (repeating) {
                    // Fields of another stage are shown with that stage's node when it exists.
                    JSONObject stageNode=hostNode;
                    // The lookup runs only when the host node has a stageId that differs from the
                    // field's stage_id. If no node for that stage is found, the host node copy is
                    // kept.
                    if (!hostNode.optString("stageId").equals("") && !hostNode.optString("stageId").equals(field.optString("stage_id"))) {
                        JSONObject nodeRet=host.findNodeByStage(host.getWorkingCopy(), field.optString("stage_id"));
                        if (nodeRet == null) {
                            nodeRet = hostNode;
                        }
                        stageNode = nodeRet;
                    }
                    fieldHolder.onView(this, resultArray, field, sub_type, stageNode);
                } else {
                    // Outside repeating mode, a field flagged repeating goes to onEdit and every
                    // other field goes to onDelete.
                    if (field.optBoolean("repeating")) {
                        fieldHolder.onEdit(this, resultArray, field, sub_type, hostNode);
                    } else {
                        fieldHolder.onDelete(this, resultArray, field, sub_type, hostNode);
                    }
                }
            }
        }
    }
    /**
     * Rebuilds formulaIndexes from the adapter's current list, so the indexes match adapter
     * positions. Unlike the build scan, it also counts data fetch formulas.
     */
    public void collectFormulas(AppFormFragment ff){
        if(ff.adapter.fields!=null) {
            formulaIndexes.clear();
            for (int i = 0; i < ff.adapter.fields.length(); i++) {
                if (ff.adapter.fields.optJSONObject(i).optString("type").equals("formula")) {
                    hasFormula = true;
                    formulaIndexes.add(i);
                }
            }
        }
    }

    public void setSourceKey(String sk){
        sourceKey=sk;
    }
    /**
     * A repeating field with a defaultSourceId takes the repeating path. Otherwise the plain
     * default runs only if it is enabled and configured.
     */
    public void applyDefaults(JSONObject field) {
        if (field.optString("type").equals("repeating")
                && field.optJSONObject("defaultSourceId") != null) {
            applyRepeatingDefault(field);
        } else if (field.optBoolean("enableDefaultValue") && field.optJSONObject("default") != null) {
            applyDefaultValue(field);
        }
    }
    /**
     * Chooses a holder by type. dd and multiSelect split on source app and then on vertical
     * display, and location splits on manualEntry. Any unlisted type gets FormulaFieldHolder, and
     * dataFetch also sets reportView on the field.
     */
    private FieldViewHolder createFieldHandler(JSONObject fieldData, JSONObject nodeJson) {
        switch (fieldData.optString("type")) {
            case "text":
                return new TextFieldHolder(placeholderView);
            case "dateTime":
            case "date":
            case "time":
                return new DateTimeField(placeholderView, fieldData.optString("type"));
            case "dataFetch":
                AppHelper.putJsonValue(fieldData, "reportView", true);
                return new FieldHolder(placeholderView);
            case "media":
                return new FileFieldHolder(placeholderView);
            case "formula":
                return new FormulaFieldViewHolder(placeholderView);
            case "sectionBreak":
                return new SectionBreakHolder(placeholderView);
            case "composite":
                return new SummaryFieldHolder(placeholderView);
            case "repeating":
                return new MonitorRowHolder(placeholderView);
            case "rating":
                return new RatingField(placeholderView);
            case "dd":
                if (fieldData.optString("source").equals("app")) {
                    return new LookupFieldHolder(placeholderView);
                } else {
                    if (fieldData.optString("displayType").equals("vertical")) {
                        return new RadioOptionViewHolder(placeholderView);
                    } else {
                        return new DropdownFieldHolder(placeholderView);
                    }
                }
            case "multiSelect":
                if (fieldData.optString("source").equals("app")) {
                    return new LookupFieldHolder(placeholderView);
                } else {
                    if (fieldData.optString("displayType").equals("vertical")) {
                        return new CheckboxOptionViewHolder(placeholderView);
                    } else {
                        return new CheckboxFieldHolder(placeholderView);
                    }
                }
            case "location":
                if (fieldData.optString("locationType").equals("manualEntry")) {
                    return new AddressFieldHolder(placeholderView);
                } else {
                    return new LocationFieldHolder(placeholderView);
                }
            case "codeScanner":
                return new ClearableFieldHolder(placeholderView);
            case "autoIncrement":
                return new PlainFieldViewHolder(placeholderView);
            case "supplyChain":
                return new InventoryFieldHolder(placeholderView);
            case "travelReimbursement":
                return new ExpenseSummaryHolder(placeholderView);
            default:
                return new FormulaFieldHolder(placeholderView);
        }
    }



    /**
     * dateTime uses dd-MM-yyyy with HH:mm:ss, and date uses dd-MM-yyyy alone. Locale.US keeps the
     * digits fixed whatever the device locale is.
     */
    private String formatDate(Calendar cal, JSONObject field) {
        SimpleDateFormat sd_dt= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        SimpleDateFormat sd_dt_us= new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        switch (field.optString("type")) {
            case "dateTime":
                return sd_dt.format(cal.getTime());
            case "date":
                return sd_dt_us.format(cal.getTime());
            default:
                return "";
        }
    }

    public boolean hasFormulas() {
        return hasFormula;
    }

    /**
     * Later puts of the same key replace earlier ones, so the appId sent is the field's appId. The
     * reply goes to a DropdownResponseHandler built with this processor and the field.
     */
    private void loadDropdownFromServer(Context ctx, JSONObject field, String sub_type) {
        JSONObject parameters=new JSONObject();
        AppHelper.putJsonValue(parameters, "appId", field.optString("source_id"));
        AppHelper.putJsonValue(parameters, "view", "dd");
        AppHelper.putJsonValue(parameters, "sourceType", field.optString("source"));
        AppHelper.putJsonValue(parameters, "dd_id", field.optString("_id"));
        AppHelper.putJsonValue(parameters, "appId", field.optString("appId"));
        AppHelper.putJsonValue(parameters, AppConstants.sourceIdKey, field.optString("source_id"));
        JSONObject newRequest=new JSONObject();
        AppHelper.putJsonValue(newRequest, "url", AppConstants.websiteUrl+"calrono/get-dropdown-options/");
        AppHelper.putJsonValue(newRequest, "data", parameters);
        new HttpRequestTask(ctx, new DropdownResponseHandler(this, ctx, field), 2, sub_type).execute(newRequest);
    }
    /**
     * Creates the controller's dependents set on first use and adds the field to it. It then has
     * the host apply visibility to the field against resultArray, once for every controller
     * linked.
     */
    private void linkVisibility(JSONObject field,JSONObject control){
        Set<JSONObject> controlled=conditionsByField.get(control.optString("_id"));
        if(controlled==null){
            controlled=new HashSet<>();
            conditionsByField.put(control.optString("_id"),controlled);
        }
        controlled.add(field);
        host.applyVisibility(field,resultArray);
    }
    /**
     * Collects a copy of each node's user object into one entry of type user. Nodes without a user
     * are skipped; a null entry in nodes throws.
     */
    public JSONObject buildUserList(JSONArray nodes) {
        JSONObject userField = new JSONObject();
        JSONArray users=new JSONArray();
        for(int i=0;i<nodes.length();i++){
            JSONObject nd=nodes.optJSONObject(i);
            JSONObject user=nd.optJSONObject("user");
            if(user!=null){
                users.put(AppHelper.parseJsonObject(user.toString()));
            }
        }
        AppHelper.putJsonValue(userField, "type", "user");
        AppHelper.putJsonValue(userField, "users", users);
        return userField;
    }
    /**
     * Changes tmp_field in place to a dataFetchSub entry carrying the parent's label and flag,
     * sets its text from AppActivity.formatAddress, then appends it.
     */
    public void addDataFetchSub(JSONArray src_arr, JSONObject parent, JSONObject tmp_field) {
        AppHelper.putJsonValue(tmp_field, "sub_type", "dataFetchSub");
        AppHelper.putJsonValue(tmp_field, "lbl", parent.optString("lbl"));
        AppHelper.putJsonValue(tmp_field, "text", AppActivity.formatAddress(tmp_field));
        AppHelper.putJsonValue(tmp_field, "dataFetchSub", parent.optBoolean("dataFetchSub"));
        src_arr.put(tmp_field);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly=readOnly;
    }

    /**
     * Looks up by the id as it was before any prefix was applied.
     */
    public JSONObject getItemById(String _id) {
        if(itemsById!=null){
            return itemsById.get(_id);
        }
        return null;
    }

    /**
     * Resolves up to three label slots against a stage; slots that are absent are omitted. The
     * left-top slot keeps only its value, while the other two also store a display label.
     * resolveValue must return non-null for any configured slot, because toString is called on the
     * result.
     */
    public JSONObject buildRepeatingLabels(JSONObject stage, JSONObject p, FieldValueResolver resolver) {
        JSONObject labels=new JSONObject();
        if(p!=null) {
            if (p.optJSONObject("leftTopLbl") != null) {
                AppHelper.putJsonValue(labels, "leftTopLbl", resolver.resolveValue(p.optJSONObject("leftTopLbl"), stage).toString());
            }
            if (p.optJSONObject("leftBottom1Lbl") != null) {
                AppHelper.putJsonValue(labels, "repLeftLbl", FieldViewHolder.getDisplayLabel(p.optJSONObject("leftBottom1Lbl")));
                AppHelper.putJsonValue(labels, "repLeftVal", resolver.resolveValue(p.optJSONObject("leftBottom1Lbl"), stage).toString());
            }
            if (p.optJSONObject("rightLbl") != null) {
                AppHelper.putJsonValue(labels, "repRightLbl", FieldViewHolder.getDisplayLabel(p.optJSONObject("rightLbl")));
                AppHelper.putJsonValue(labels, "repRightVal", resolver.resolveValue(p.optJSONObject("rightLbl"), stage).toString());
            }
        }
        return labels;
    }

    /**
     * manual true is the mark hideSectionsAndUsers looks for when hiding trailing breaks.
     */
    public JSONObject sectionBreak(String lbl) {
        JSONObject sectionBreak=new JSONObject();
        AppHelper.putJsonValue(sectionBreak, "type", "sectionBreak");
        AppHelper.putJsonValue(sectionBreak, "lbl", lbl);
        AppHelper.putJsonValue(sectionBreak, "style", "background");
        AppHelper.putJsonValue(sectionBreak, "manual", true);
        return sectionBreak;
    }

    /**
     * Copies a dropdown definition into a dd_wf entry linked by parentId. Because type is
     * overwritten, the dd flag records whether the source was a single dropdown. An index of -1
     * adds no index key.
     */
    public JSONObject buildDdWorkflow(JSONObject dd, int index, String sub_type,JSONObject dataFetchParent) {
        JSONObject dd_wf=AppHelper.parseJsonObject(dd.toString());
        if(dd.optString("type").equals("dd")){
            AppHelper.putJsonValue(dd_wf, "dd", true);
        }
        AppHelper.putJsonValue(dd_wf, "type", "dd_wf");
        AppHelper.putJsonValue(dd_wf, "parentId", dd.optString("_id"));
        if (index != -1) {
            AppHelper.putJsonValue(dd_wf, "index", index);
        }
        if(sub_type.equals("dataFetchSub")){
            AppHelper.putJsonValue(dd_wf, "dataFetchData", dataFetchParent);
        }
        return dd_wf;
    }

    /**
     * Each call assigns a new random UUID as _id. grid display gives the grid item type, and
     * anything else gives the list type.
     */
    public JSONObject markRepeatingItem(JSONObject field, JSONObject jo, int position) {
        AppHelper.putJsonValue(jo, "_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(jo, "parentId", field.optString("_id"));
        AppHelper.putJsonValue(jo, "position", position);
        AppHelper.putJsonValue(jo, "type", field.optString("displayType").equals("grid") ? "repeatingFieldGridItem" : "repeatingFieldListItem");
        AppHelper.putJsonValue(jo, "linked_page", field.optString("linked_page"));
        return jo;
    }

    /**
     * Requests options only for dd or multiSelect fields with system source and no conditions
     * array.
     */
    public void loadSystemDropdown(Context context, JSONObject field, String ddSubType) {
        if ((field.optString("type").equals("dd") || field.optString("type").equals("multiSelect")) && field.optString("source").equals("system")&&field.optJSONArray("conditions")==null) {
            loadDropdownOptions(context, field, ddSubType);
        }
    }
    /**
     * Works like buildDdWorkflow but produces a dd_cc entry. sub_type must be non-null.
     */
    public JSONObject buildDdCc(JSONObject dd, int index, String sub_type,JSONObject dataFetchSub) {
        JSONObject dd_cc=AppHelper.parseJsonObject(dd.toString());
        if(dd.optString("type").equals("dd")) {
            AppHelper.putJsonValue(dd_cc, "dd", true);
        }
        AppHelper.putJsonValue(dd_cc, "type", "dd_cc");
        AppHelper.putJsonValue(dd_cc, "parentId", dd.optString("_id"));
        if (index != -1){
            AppHelper.putJsonValue(dd_cc, "index", index);
        }
        if(sub_type.equals("dataFetchSub")) {
            AppHelper.putJsonValue(dd_cc, "dataFetchData", dataFetchSub);
        }
        return dd_cc;
    }

    public String getSourceKey() {
        return this.sourceKey;
    }

    /**
     * Goes through loadDropdownFromServer, whose reply is passed to DropdownResponseHandler rather
     * than being saved directly as in loadDropdownOptions.
     */
    public void loadDropdown(Context context, JSONObject field, String sub_type) {
        loadDropdownFromServer(context, field, sub_type);
    }
}
