/*
 * Reassigns a workflow node from a prompt. It closes the shared dialog, copies the prompt's button
 * object with "reassign" set, and, when the adapter gives stage actions, rebuilds the activity's
 * node stack and node list around that copy. It then fires the button of the last stage action
 * through actionHelper.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ReassignClickListener implements View.OnClickListener {
    final ReassignPromptClickListener owner;

    ReassignClickListener(ReassignPromptClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FeedUtils.currentDialog.dismiss();
        // nodeLists is cleared even when no action follows.
        owner.holder.adapter.activity.nodeLists = new LinkedHashMap<>();
        // Round-tripping through a string gives a separate object, so setting "reassign" leaves
        // owner.buttonObject unchanged.
        JSONObject nodeObject = AppHelper.parseJsonObject(owner.buttonObject.toString());
        AppHelper.putJsonValue(nodeObject, "reassign", true);
        JSONArray stageActions = owner.holder.adapter.getStageActions(nodeObject);
        JSONObject defaultAction = stageActions == null ? null : stageActions.optJSONObject(stageActions.length() - 1);

        if (stageActions != null && defaultAction != null) {
            owner.holder.adapter.activity.nodeStack = new ArrayList<>();
            owner.holder.adapter.activity.nodeStack.add(nodeObject);

            // Keys the list by the node's "_id", or by its "temporary_node_id" value when "_id" is
            // empty or absent.
            String nodeListKey = nodeObject.optString((nodeObject.optString("_id").equals("") ? "temporary_node_id" : "_id"));
            List nodeList = new ArrayList();
            nodeList.add(new JSONObject());
            nodeList.add(nodeObject);

            owner.holder.adapter.activity.putNodeList(nodeListKey, nodeList);

            WorkflowTrailAdapter adapter = owner.holder.adapter;
            adapter.actionHelper.onButtonClicked(adapter.stageLookup.findButton(nodeObject.optString("stageId"), defaultAction.optString("buttonId")));
        }
    }
}
