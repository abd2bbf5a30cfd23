package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prepares nodes and stages from the current workflow.
 */
class StageLoadTask extends AsyncTask<JSONObject, Void, String> {
    private final AppPageFragment owner;

    StageLoadTask(AppPageFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Walks owner.nodes in order, off the UI thread. Each added node's id goes into
     * visitedNodeIds, so RefreshStagesTask can skip it later.
     */
    @Override
    protected String doInBackground(JSONObject... params) {
        owner.nodes = owner.collectNodes();
        for (int i = 0; i < owner.nodes.size(); i++) {
            JSONObject node = owner.nodes.get(i);
            JSONArray stageActions = node.optJSONArray("stageActions");
            // Decided once per node, from its own stageActions.
            boolean allowChat = owner.allowCommentsOrChat(stageActions);

            if (stageActions != null && stageActions.length() > 0) {
                // The action nearest the end of the array is examined first.
                for (int j = stageActions.length() - 1; j >= 0; j--) {
                    JSONObject action = stageActions.optJSONObject(j);
                    // Recreated for every action, so it holds at most the one matched summary
                    // action id.
                    ArrayList<String> toRemove = new ArrayList<>();
                    // Actions are walked from the last one.
                    if (allowChat) {
                        if (action.optJSONObject(AppConstants.actionButtonsSummaryKey) != null) {
                            owner.applyDisplayAction(node);
                            toRemove.add(action.optString("_id"));
                            // The summary entry is a separate parsed object. When the node itself
                            // is also added below, one node yields two display entries: the
                            // summary first, then the node.
                            JSONObject summaryObject = AppHelper.parseJsonObject(node.toString());
                            owner.applyActionButtonsSummary(summaryObject, action);
                            owner.displayNodes.add(summaryObject);
                            // An empty _id falls back to temporary_node_id.
                            owner.visitedNodeIds.add((summaryObject.optString("_id").equals("")) ? summaryObject.optString("temporary_node_id") : summaryObject.optString("_id"));
                            // Nodes listed in toNodeIds get no stage entry of their own.
                            if (!owner.toNodeIds.contains(node.optString("_id"))) {
                                JSONArray mainActions = node.optJSONArray("stageActions");
                                // The filtered array drops only the matched summary action and is
                                // written back onto node.
                                if (mainActions != null) { // Swapping instead of removing
                                    JSONArray newMainActions = new JSONArray();
                                    for (int k = 0; k < mainActions.length(); k++) {
                                        if (!toRemove.contains(mainActions.optJSONObject(k).optString("_id"))) {
                                            newMainActions.put(mainActions.optJSONObject(k));
                                        }
                                    }
                                    AppHelper.putJsonValue(node, "stageActions", newMainActions);
                                }
                                JSONArray lastStageTags = owner.getLastStageTags(node);
                                if (lastStageTags != null) {
                                    AppHelper.putJsonValue(node, "displyTag", lastStageTags);
                                }
                                // Gets the original stageActions array, which still holds the
                                // action dropped above.
                                owner.processActionSummary(owner.filterChatActions(stageActions), node);
                                owner.removeAssignActions(node);
                                owner.remapStageConfig(node, owner.nodes);
                                owner.displayNodes.add(node);
                            }
                            // With chat allowed, only the last action carrying a summary is used.
                            // If no action has one, the node is neither added nor marked visited,
                            // so RefreshStagesTask adds it later.
                            break;
                        }
                    } else {
                        // Without chat, the first pass (the last action) adds the node and breaks.
                        // A node in toNodeIds loops through every action and adds nothing. The
                        // edits go to the copy displayNode, not to the entry in owner.nodes.
                        if (!owner.toNodeIds.contains(node.optString("_id"))) {
                            JSONObject displayNode = AppHelper.parseJsonObject(node.toString());
                            owner.applyDisplayAction(displayNode);
                            owner.removeAssignActions(displayNode);
                            owner.remapStageConfig(displayNode, owner.nodes);
                            JSONArray lastStageTags = owner.getLastStageTags(displayNode);
                            if (lastStageTags != null) {
                                AppHelper.putJsonValue(displayNode, "displyTag", lastStageTags);
                            }
                            owner.processActionSummary(owner.filterChatActions(stageActions), displayNode);
                            owner.displayNodes.add(displayNode);
                            owner.visitedNodeIds.add(displayNode.optString("_id").equals("") ? displayNode.optString("temporary_node_id") : displayNode.optString("_id"));
                            break;
                        }
                    }
                }
            } else {
                // A node with no actions is edited in place, unlike the copy made in the branch
                // above.
                if (!owner.toNodeIds.contains(node.optString("_id"))) {
                    owner.applyDisplayAction(node);
                    owner.removeAssignActions(node);
                    owner.processActionSummary(owner.filterChatActions(stageActions), node);
                    owner.remapStageConfig(node, owner.nodes);
                    JSONArray lastStageTags = owner.getLastStageTags(node);
                    if (lastStageTags != null) {
                        AppHelper.putJsonValue(node, "displyTag", lastStageTags);
                    }
                    owner.displayNodes.add(node);
                    owner.visitedNodeIds.add((node.optString("_id").equals("")) ? node.optString("temporary_node_id") : node.optString("_id"));
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        JSONObject startObj = new JSONObject();
        AppHelper.putJsonValue(startObj, "displyType", "start");
        // The start marker is always appended after every node entry.
        owner.displayNodes.add(startObj);
        if (owner.workflow.optString("status").equals("closed")) {
            owner.closeIcon.setVisibility(View.VISIBLE);
        } else {
            owner.closeIcon.setVisibility(View.GONE);
        }
        owner.trailAdapter = new WorkflowTrailAdapter(owner.appActivity, owner.displayNodes, owner.reassignConfig, false, owner);
        owner.trailRecycler.setAdapter(owner.trailAdapter);
        if (owner.trailDialog != null) {
            owner.trailDialog.dismiss();
        }
    }
}
