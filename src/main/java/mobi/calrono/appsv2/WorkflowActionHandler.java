/*
 * Turns a press on a workflow stage button into stage actions on the form being filled.
 * onButtonClicked may start a location capture and then takes the first rule for the button that
 * is server-side or whose conditions pass. performAction dispatches on the type of that rule's
 * first action: it saves a draft, opens a page, submits, opens a linked-app screen, or records a
 * payload for every action and then either shows the actions needing input or submits at once.
 * State is shared through the host activity: its node lists, working copy, pendingData, and the
 * top node's stageActions and stageId.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.adapters.JsonMerger;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.validation.CartActionValidator;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import static mobi.calrono.app.core.AppHelper.parseJsonObject;
import static mobi.calrono.app.core.AppHelper.putJsonValue;

public class WorkflowActionHandler {

    /**
     * Set from the current rule in performAction; the helpers that read it expect it to be set and
     * to hold at least one action.
     */
    public JSONArray actions;
    /**
     * Reset on every button press; it is non-null only when that press asked for location capture.
     */
    private String locationId = null;
    AppActivity context;
    private FormFragment resultHost;
    private JSONObject rule;
    private String buttonId;
    /**
     * Supplies the current stage id and the stage lookups used when stamping nodes and actions.
     */
    private StageFlow stage;

    public WorkflowActionHandler(FormFragment fragment, AppActivity context, StageFlow stageFlow) {
        this.context = context;
        this.stage = stageFlow;
        this.resultHost = fragment;
    }

    private boolean validateCart() {
        // Only the first action's "conf.cart" is checked; validation passes when there is no cart
        // config or when no JSON object is resolved for field_ata.
        JSONObject processActions = actions.optJSONObject(0);
        if (processActions.optJSONObject("conf") == null || processActions.optJSONObject("conf").optJSONObject("cart") == null) return true;
        JSONObject cartField = processActions.optJSONObject("conf").optJSONObject("cart");
        String mappedField = "field_ata";
        Object ata = new FieldValueResolver(mappedField).resolveValue(cartField, context.peekNode());
        if (ata == null || !(ata instanceof JSONObject)) return true;

        JSONObject report = (JSONObject) ata;
        CartActionValidator validator = new CartActionValidator(context.getApplicationContext());
        // A false result makes runPendingActions stop before it builds any payload.
        return validator.validate(cartField, report, processActions);
    }

    private void startLocationCapture(JSONObject action) {
        // Cleared first so that a location id from an earlier press never carries over to this
        // one.
        locationId = null;
        if (action.optBoolean("captureLocation")) {
            // Start location capture
            locationId = UUID.randomUUID().toString();
            String appId = context.getAppId();
            String accountId = context.accountId;
            String userId = context.userId;
            String workingCopyLocationId = locationId;
            new LocationHelper(context, new ButtonLocationUpdater(this, accountId, userId, appId, workingCopyLocationId), "WorkflowActionHandler")
                    .startLocationRetrieval();
        }
    }

    // True when the action has to be shown to the user before it runs
    private boolean needsUserInput(JSONObject action) {
        // True for manual mode, an enabled comment, a comment together with more than one tag, or
        // an enabled due date; for example, a disabled comment with two tags still qualifies.
        return action.optString("mode").equals("manual") ||
                (action.optJSONObject("comment") != null && action.optJSONObject("comment").optBoolean("enabled")) ||
                (action.optJSONObject("comment") != null && action.optJSONArray("tags") != null && action.optJSONArray("tags").length() > 1) ||
                (action.optJSONObject(AppConstants.DUE_DATE_FIELD) != null && action.optJSONObject(AppConstants.DUE_DATE_FIELD).optBoolean("enabled"));
    }

    private void startLinkAppActivity(JSONObject processActions) {
        JSONArray workingCopyArray = new JSONArray();
        // Takes the last entry of each branch as that node's newest state and sends these as the
        // "local" extra.
        for (Map.Entry<String, List> entry:context.getNodeLists().entrySet()) {
            String nodeId = entry.getKey();
            List nodeBranch = entry.getValue();
            JSONObject node = (JSONObject) nodeBranch.get(nodeBranch.size() - 1);
            workingCopyArray.put(node);
        }

        // Request code 9 identifies the result for the fragment; this.rule must already be set
        // because its _id and button_id are read below.
        Intent intent = new Intent(context, InvoiceActivity.class);
        // buildSubmitPayload also writes user and stage id onto each original node as a side
        // effect.
        intent.putExtra("nodes", buildSubmitPayload().toString());
        intent.putExtra("action", processActions.toString());
        intent.putExtra("accountId", context.getAccountId());
        intent.putExtra("userId", context.userId);
        intent.putExtra("ruleId", rule.optString("_id"));
        intent.putExtra("actionId", processActions.optString("_id"));
        intent.putExtra("button_id", rule.optString("button_id"));
        intent.putExtra("appId", context.getAppId());
        intent.putExtra("local", workingCopyArray.toString());
        intent.putExtra("workingCopy", context.getWorkingCopy().toString());
        resultHost.startActivityForResult(intent, 9);
    }

    public void performAction(JSONObject rule, String buttonId, String locationId) {
        if (rule != null) {
            actions = rule.optJSONArray("actions");

            // Only the first action's type chooses the branch; the remaining actions are used only
            // by collectActions.
            if (actions.optJSONObject(0).optString("type").equals("save")) {

                    saveDraft();
                    // saveDraft has already closed the pages; the activity's temp report list is
                    // then reloaded and its report cache cleared.
                    context.tempReports = context.dataStore.loadTempReports(context.getAppId(), context.accountId);
                    context.clearReportCache();

            } else if (actions.optJSONObject(0).optString("type").equals("next")) {

                goToPage(actions.optJSONObject(0));

            } else if (actions.optJSONObject(0).optString("type").equals("submit") && actions.optJSONObject(0).optJSONObject("comment") == null) {

                // A submit with no comment block skips the select page: its single payload
                // replaces stageActions, and the node takes the action's stage_id before
                // submission.
                JSONArray actionArray = new JSONArray();
                actionArray.put(context.buildActionPayload(actions.optJSONObject(0), buttonId, null));
                putJsonValue(context.peekNode(), "stageActions", actionArray);
                putJsonValue(context.peekNode(), "stageId", actions.optJSONObject(0).optString("stage_id"));
                // submitReport receives the current stage id, while the node already carries the
                // target stage_id.
                context.submitReport(locationId, stage.getCurrentId(), actions.optJSONObject(0));
                context.popAllPages();

            } else if (actions.optJSONObject(0).optString("type").equals("linkApp")) {

                // Cleared so that payloads from an earlier press are not reused.
                context.pendingData = new LinkedHashMap<>();
                startLinkAppActivity(actions.optJSONObject(0));

            } else if (actions.optJSONObject(0).optString("type").equals("generatePo") ||
                    actions.optJSONObject(0).optString("type").equals("addToInventory") ||
                    actions.optJSONObject(0).optString("type").equals("executePo") ||
                    actions.optJSONObject(0).optString("type").equals("generateQuote") ||
                    actions.optJSONObject(0).optString("type").equals("generateOrderForm") ||
                    actions.optJSONObject(0).optString("type").equals("consumeFromInventory") ||
            actions.optJSONObject(0).optString("type").equals("executeOrderForm")) {

                    // These inventory, order and quote types pass through cart validation before
                    // the usual collect-and-submit path.
                    runPendingActions(buttonId);

                } else {

                    // Every other type, including close, collects payloads without cart
                    // validation.
                    context.pendingData = new LinkedHashMap<>();
                    JSONArray interactiveActions = collectActions(buttonId);
                    if (interactiveActions.length() > 0) {
                        Bundle args = new Bundle();
                        // The location id is passed only when capture was requested for this
                        // press.
                        if (locationId != null) args.putString("temp_location_id", locationId);
                        args.putString("buttonId", buttonId);
                        args.putString("actions", interactiveActions.toString());
                        context.openSelectPage(resultHost, args);
                    } else {
                        // No action needs input, so all recorded payloads become the node's
                        // stageActions directly.
                        putJsonValue(context.peekNode(), "stageActions", context.getPendingDataList());
                        putJsonValue(context.peekNode(), "stageId", actions.optJSONObject(0).optString("stage_id"));

                        // A close action also clears saved reports and marks the node status
                        // "close" before submission.
                        if (actions.optJSONObject(0).optString("type").equals("close")) {
                            context.clearSavedReports();
                            putJsonValue(context.peekNode(), "status", "close");
                        }

                        context.submitReport(locationId, stage.getCurrentId(), actions.optJSONObject(0));
                        context.popAllPages();
                    }
                }

        }
    }

    public JSONObject getRule() {
        return rule;
    }

    public void saveDraft() {
        String leafNodeId;
        ArrayList<String> nodeIds = new ArrayList<>();

        // Nodes not yet saved on the server have an empty _id and are named by temporary_node_id;
        // this id keys the draft entry.
        leafNodeId = context.peekNode().optString("_id").equals("") ? context.peekNode().optString("temporary_node_id") : context.peekNode().optString("_id");

        JSONArray nodeList = new JSONArray();
        // Each branch's newest node is stamped with the current stage and, when it has no parent,
        // attached under the leaf node; two branches give two entries in nodeList.
        for (Map.Entry<String, List> entry:context.getNodeLists().entrySet()) {
            List nodeBranch = entry.getValue();
            JSONObject node = (JSONObject) nodeBranch.get(nodeBranch.size() - 1);
            putJsonValue(node, "stageId", stage.getCurrentId());
            if (node.optString("parentId").equals("")) {
                putJsonValue(node, "parentId", leafNodeId);
            }
            nodeList.put(node);
            nodeIds.add(node.optString("_id").equals("") ? node.optString("temporary_node_id") : node.optString("_id"));
        }

        // A copy re-parsed from the working copy's JSON text is edited below and then written to
        // the database.
        JSONObject workingCopy = parseJsonObject(context.getWorkingCopy().toString());

        if (workingCopy.optJSONObject("savedReports") == null) {
            // On the first draft an empty savedReports map is created, and there is nothing to
            // remove.
            putJsonValue(workingCopy, "savedReports", new JSONObject());
        } else {
            // On later saves, entries keyed by any of these node ids are dropped and those ids are
            // removed from leafNodes, so saving again replaces data instead of duplicating it.
            for (int i = 0; i < nodeList.length(); i++) {
                String nodeId = nodeList.optJSONObject(i).optString("_id").equals("") ? nodeList.optJSONObject(i).optString("temporary_node_id") : nodeList.optJSONObject(i).optString("_id");
                if (workingCopy.optJSONObject("savedReports").optJSONArray(nodeId) != null) {
                    workingCopy.optJSONObject("savedReports").remove(nodeId);
                }
            }

            if (workingCopy.optJSONArray("leafNodes") != null) {
                JSONArray leafNodes = new JSONArray();
                for (int i = 0; i < workingCopy.optJSONArray("leafNodes").length(); i++) {
                    if (!nodeIds.contains(workingCopy.optJSONArray("leafNodes").optString(i))) {
                        leafNodes.put(workingCopy.optJSONArray("leafNodes").optString(i));
                    }
                }
                putJsonValue(workingCopy, "leafNodes", leafNodes);
            }
        }
        // Expects at least one node branch. The last node's parentId picks the slot: an existing
        // savedReports array under that parent is overwritten, and otherwise the list is stored
        // under leafNodeId.
        String parentId = nodeList.optJSONObject(nodeList.length() - 1).optString("parentId");

        if (workingCopy.optJSONObject("savedReports").optJSONArray(parentId) == null) {
            putJsonValue(workingCopy.optJSONObject("savedReports"), leafNodeId, nodeList);
            // Marks the copy as a draft and adds leafNodeId to leafNodes only if it is not already
            // there.
            putJsonValue(workingCopy, "draftReport", Boolean.valueOf(true));

            if (workingCopy.optJSONArray("leafNodes") != null) {
                boolean found = false;
                for (int i = 0; i < workingCopy.optJSONArray("leafNodes").length(); i++) {
                    if (workingCopy.optJSONArray("leafNodes").optString(i).equals(leafNodeId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    workingCopy.optJSONArray("leafNodes").put(leafNodeId);
                }
            } else {
                JSONArray leafNodes = new JSONArray();
                leafNodes.put(leafNodeId);
                putJsonValue(workingCopy, "leafNodes", leafNodes);
            }

        } else {
            putJsonValue(workingCopy.optJSONObject("savedReports"), parentId, nodeList);
        }

        if (!workingCopy.has("user")) {
            // User info is added only on a save where the copy does not already have it.
            putJsonValue(workingCopy, "user", FeedUtils.buildUserJson(context, FeedUtils.getCurrentAccountId(context)));
        }

        // Update the stored draft if it exists, otherwise insert it
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
        if (dbHelper.hasAppReport(workingCopy)) {
            dbHelper.updateAppReport(workingCopy, "draft");
        } else {
            dbHelper.insertAppReport(workingCopy, "draft", context.getAppId(), context.getAccountId());
        }

        // All form pages are closed after the draft is written.
        context.popAllPages();
    }

    public void setRule(JSONObject rule) {
        this.rule = rule;
    }

    public void onButtonClicked(JSONObject b) {
        boolean ruleProcessed = false;
        // Rules are tried in order, and the loop breaks after the first one that is processed.
        JSONArray rules = stage.getRulesForButton(stage.currentStage.optJSONArray("buttons"), b);
        // Started before rule matching, so the location is captured even when no rule matches.
        startLocationCapture(b);
        if (rules != null) {
            // One evaluator serves every rule of this press and reads the working copy, node stack
            // and stage.
            FormRuleEvaluator fre = new FormRuleEvaluator(context.getWorkingCopy(), context.nodeStack, stage);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                // A serverCondition rule stamps the stage, submits the nodes with the button id,
                // stage and this handler, and refreshes without running a local action.
                if (rule.optBoolean("serverCondition")) {
                    ruleProcessed = true;
                    putJsonValue(context.peekNode(), "stageId", stage.getCurrentId());
                    context.submitNodes(b.optString("_id"), stage, this);
                    context.refreshAfterSubmit();
                    break;
                } else {
                    if (fre.evaluateConditions(rule.optJSONArray("conditions"), rule.optString("type"))) {
                        ruleProcessed = true;
                        // The rule and button id are kept for stampMetadata and
                        // startLinkAppActivity; button_id is also written into the rule itself.
                        this.rule = rule;
                        buttonId = b.optString("_id");

                        putJsonValue(this.rule, "button_id", buttonId);

                        performAction(rule, buttonId, locationId);
                        break;
                    }
                }
            }
        }

        // Shown when the button has no rules or when none of them was processed.
        if (rules == null || !ruleProcessed) {
            Toast.makeText(context.getApplicationContext(), R.string.couldnt_match_a_rule, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the button, rule, user, time and current stage to the action, then appends it to the
     * top node's stageActions; the rule must be set before a non-null action is passed.
     */
    public void stampMetadata(JSONObject action) {
        if (action != null) {
            putJsonValue(action, "buttonId", buttonId);
            putJsonValue(action, "ruleId", rule.optString("_id"));
            putJsonValue(action, "by", context.userId);
            SimpleDateFormat dateFormat = context.timestampFormat;
            // The time comes from the activity's shared timestamp format at the moment of
            // stamping.
            String now = dateFormat.format(Calendar.getInstance().getTime());
            putJsonValue(action, "at", now);
            putJsonValue(action, "currentStageId", stage.getCurrentId());
            putJsonValue(context.peekNode(), "stageId", stage.getCurrentId());
            updateStageActions(action);
        }
    }

    private void runPendingActions(String buttonId) {
        // A failed cart check ends the press silently, with no payloads and no submission.
        if (!validateCart()) return;
        this.context.pendingData = new LinkedHashMap<>();
        JSONArray interactiveActions = collectActions(buttonId);
        if (interactiveActions.length() > 0) {
            Bundle args = new Bundle();
            if (locationId != null) args.putString("temp_location_id", locationId);
            args.putString("buttonId", buttonId);
            args.putString("actions", interactiveActions.toString());
            context.openSelectPage(resultHost, args);
        } else {
            putJsonValue(context.peekNode(), "stageActions", context.getPendingDataList());
            putJsonValue(context.peekNode(), "stageId", actions.optJSONObject(0).optString("stage_id"));
            context.submitReport(locationId, stage.getCurrentId(), actions.optJSONObject(0));
            // After submitting, pages stay open only for generateQuote; every other type closes
            // them.
            if (!actions.optJSONObject(0).optString("type").equals("generateQuote")) {
                context.popAllPages();
            }
        }
    }

    /**
     * Records a pending payload for every action and returns the actions that need user input.
     */
    private JSONArray collectActions(String buttonId) {
        JSONArray interactiveActions = new JSONArray();
        for (int i=0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);

            if (needsUserInput(actions.optJSONObject(i))) {
                // actions that need user input are handed to the select page
                interactiveActions.put(actions.optJSONObject(i));
            }

            // pendingData is a LinkedHashMap in both callers, so payloads keep the order of the
            // actions, and an action with a repeated _id overwrites the earlier payload.
            context.pendingData.put(action.optString("_id"), context.buildActionPayload(action, buttonId, null));
        }
        return interactiveActions;
    }

    public void updateStageActions(JSONObject jsonObject) {
        // A missing stageActions array is created, so the first stamped action starts a new list.
        JSONArray stageActions = appendAction(context.peekNode().optJSONArray("stageActions"), jsonObject);
        putJsonValue(context.peekNode(), "stageActions", stageActions);
    }

    public void goToPage(JSONObject action) {
        JSONObject actionPayload = new JSONObject();
        // The payload records the action type and id; stampMetadata then adds metadata and appends
        // it to stageActions before the page opens.
        putJsonValue(actionPayload, "action", action.optString("type"));
        putJsonValue(actionPayload, "actionId", action.optString("_id"));
        stampMetadata(actionPayload);
        // The target stage is found by the action's "goto" id, and its linked_page becomes the
        // page opened in create mode.
        JSONObject stage = this.stage.findStageById(action.optString("goto"));
        Bundle args = new Bundle();
        args.putString("mode", "create");
        args.putString("fieldId", stage.optString("linked_page"));
        args.putBoolean("workflowGoToPage", true);
        args.putString("workflowStageId", action.optString("goto"));
        putJsonValue(context.peekNode(), "stageId", this.stage.getCurrentId());
        context.openGoToPage(args);
    }

    public JSONArray appendAction(JSONArray array, JSONObject obj) {
        if (array == null) {
            array = new JSONArray();
        }
        array.put(obj);
        return array;
    }

    public JSONObject buildSubmitPayload() {
        JSONObject newNodes = new JSONObject();
        JSONObject mergeData = new JSONObject();
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        JSONArray nodesToSubmit = new JSONArray();
        JSONArray debugArray = new JSONArray();
        // For each branch's newest node, the node is indexed in newNodes, stamped with user and
        // stage, and a copy is grouped by page, added to the multipart builder and merged.
        for (Map.Entry<String, List> entry:context.getNodeLists().entrySet()) {
            String nodeId = entry.getKey();
            List nodeBranch = entry.getValue();
            JSONObject node = (JSONObject) nodeBranch.get(nodeBranch.size() - 1);
            debugArray.put(nodeId);

            // Nodes without an _id key are indexed by their branch key and the others by their
            // _id.
            if (!node.has("_id")) {
                putJsonValue(newNodes, nodeId, node);
            } else {
                putJsonValue(newNodes, node.optString("_id"), node);
            }

            putJsonValue(node, "user", FeedUtils.buildUserJson(context.getApplicationContext(), context.accountId));
            context.setStageIdIfEmpty(node, stage.getCurrentId());

            // A copy re-parsed from text, so the _id removal and temp_id below leave the stored
            // node untouched, while user and stageId above are on the original.
            JSONObject nodeJsonObject = parseJsonObject(node.toString());
            JSONObject groupToInsert = AppHelper.groupFieldsByPage(context.getAppData(), context);
            MultipartFormBuilder.buildFormParts(nodeJsonObject, groupToInsert, builder, context);
            JsonMerger.merge(nodeJsonObject, AppHelper.groupFieldsByPage(context.getAppData(), context));

            // We remove the _id from node(s) whose original _id was empty(s)
            if (nodeJsonObject.optString("_id").equals("")) nodeJsonObject.remove("_id");

            // Add the temp_id to nodes that have no _id
            if (!nodeJsonObject.has("_id")) {
                // For example, a node on branch "n1" with an empty _id loses that _id and is sent
                // with temp_id "n1".
                putJsonValue(nodeJsonObject, "temp_id", nodeId);
            }

            nodesToSubmit.put(nodeJsonObject);
        }

        // An unsaved report without a temporary_report_id gets a new UUID on every call, so two
        // calls give different ids.
        String tempId = context.getWorkingCopy().optString("temporary_report_id").equals("") ? UUID.randomUUID().toString() : context.getWorkingCopy().optString("temporary_report_id");
        JSONObject body = new JSONObject();
        JSONObject user = new JSONObject();
        // A report already saved is identified by its server _id, and otherwise by the temporary
        // id.
        if (context.getWorkingCopy().optString("_id").equals("")) {
            putJsonValue(body, "temporary_report_id", tempId);
        } else {
            putJsonValue(body, "_id", context.getWorkingCopy().optString("_id"));
        }
        putJsonValue(body, "nodes", nodesToSubmit);
        putJsonValue(body, "appId", context.getAppId());
        putJsonValue(body, "type", AppConstants.platformIos);
        putJsonValue(body, "accountId", context.getAccountId());
        putJsonValue(body, "userId", context.userId);

        return body;
    }
}
