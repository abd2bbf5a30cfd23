package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prepares nodes and stages from the current workflow.
 */
class RefreshStagesTask extends AsyncTask<JSONObject, Void, String> {
    private final AppPageFragment owner;

    RefreshStagesTask(AppPageFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Runs off the UI thread and only fills owner.nodes and the display list. The adapter is built
     * later in onPostExecute, on the main thread.
     */
    @Override
    protected String doInBackground(JSONObject... params) {
        owner.nodes = owner.collectNodes();
        if (owner.nodes != null) {
            // The root node has its chat actions filtered and summarised, and is added before the
            // loop below runs.
            JSONObject topRecord = owner.getRootNode();
            if (topRecord != null) {
                owner.applyDisplayAction(topRecord);
                JSONArray actions = topRecord.optJSONArray("stageActions");
                JSONArray filteredActions = owner.filterChatActions(actions);
                owner.processActionSummary(filteredActions, topRecord);

                owner.addRootNode(topRecord);
                owner.addNode(topRecord);
            }
        }
        for (int i = 0; i <owner.nodes.size(); i++) {
            // Works on an object parsed from the node's string form, not on the list entry itself.
            JSONObject jsonObject = AppHelper.parseJsonObject(owner.nodes.get(i).toString());
            // Ids already in visitedNodeIds were added earlier, so those nodes are skipped and not
            // shown twice.
            if(!owner.visitedNodeIds.contains(jsonObject.optString("_id"))) {
                owner.applyDisplayAction(jsonObject);
                owner.addNode(jsonObject);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The list is reversed before the start marker is appended, so the marker is always the
        // last entry.
        Collections.reverse(owner.displayNodes);
        // reverse order

        JSONObject startObj = new JSONObject();
        AppHelper.putJsonValue(startObj, "displyType", "start");
        owner.displayNodes.add(startObj);
        // The close icon shows only when status is exactly "closed".
        if (owner.workflow.optString("status").equals("closed")) {
            owner.closeIcon.setVisibility(View.VISIBLE);
        } else {
            owner.closeIcon.setVisibility(View.GONE);
        }
        owner.trailAdapter = new WorkflowTrailAdapter(owner.appActivity, owner.displayNodes, owner.reassignConfig, false, owner);
        owner.trailRecycler.setAdapter(owner.trailAdapter);

        if(owner.trailDialog != null){
            owner.trailDialog.dismiss();
        }


    }
}
