/*
 * Builds the trail of a workflow report as a list of display cards and keeps the report's comment
 * count shown in the toolbar. onCreateView rebuilds workflow from the session's working copy, sets
 * up the recycler and stage configuration, and starts a StageLoadTask. collectNodes, addRootNode
 * and addNode turn workflow nodes into prepared copies that are appended to displayNodes. addNode,
 * addActionNode and groupNode share visitedNodeIds, so a node already shown inside a grouped card
 * does not get a separate card of its own. The comment badge is filled from workflow when the menu
 * is created and updated when the comments screen opened by openComments returns.
 */
package mobi.calrono.appsv2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedCommentsActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPageFragment extends FormFragment {
    WorkflowTrailAdapter trailAdapter;
    AlertDialog trailDialog;
    RecyclerView trailRecycler;
    View rootView;
    ImageView closeIcon;
    /**
     * Stage and button configuration built from the session's app data, used for reassign button
     * lookups and stage labels.
     */
    StageFlow reassignConfig;
    JSONObject workflow;
    /**
     * Target ids of the grouped actions seen by collectNodes; it grows with every call and may
     * hold duplicates.
     */
    ArrayList toNodeIds = new ArrayList();
    /**
     * Trail cards in the order addRootNode, addNode and addActionNode append them; each entry is
     * re-parsed from a node's JSON text.
     */
    ArrayList<JSONObject> displayNodes = new ArrayList<>();
    /** The report's nodes, newest first, as the stage loaders collect them. */
    ArrayList<JSONObject> nodes;
    AppActivity appActivity;
    /**
     * Ids of nodes that already have a card, using _id or temporary_node_id when _id is empty; an
     * id can appear more than once.
     */
    ArrayList<String> visitedNodeIds = new ArrayList<>();
    TextView commentCountView;
    RelativeLayout commentCountHolder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one openComments uses, and only result code 1 touches the badge.
        if (requestCode == 11 && resultCode == 1) {
            // A missing extra gives -1, which takes the else branch and hides the badge, as a
            // count of zero does.
            int count = data.getIntExtra("comment_count", -1);
            if (count > 0) {
                String appId = data.getStringExtra("appId");
                String reportId = data.getStringExtra("reportId");
                if (commentCountView != null) {
                    commentCountView.setText(String.valueOf(count));
                }
                if (commentCountHolder != null)
                    commentCountHolder.setVisibility(View.VISIBLE);
                session.loadPageAsync(count, reportId);
            } else {
                if (commentCountHolder != null)
                    commentCountHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.workflow_trail, menu);
        menu.findItem(R.id.menu_item_comment).setVisible(true);

        session.getActionBarHelper().setMenu(menu);
        session.getActionBarHelper().setTitle(session.getAppData().optString("appname") + " trail");
        session.getActionBarHelper().setHomeIcon(ContextCompat.getDrawable(session, R.drawable.icon_back));

        session.getToolbar().setNavigationOnClickListener(new PageBackClickListener(this));

        // The comment item carries a custom action view; without one the badge fields stay null,
        // and onActivityResult skips them.
        View view = menu.findItem(R.id.menu_item_comment).getActionView();
        if (view != null) {
            commentCountView = view.findViewById(R.id.lbl);
            commentCountHolder = (RelativeLayout) view.findViewById(R.id.countHolder);

            // workflow must already be set by onCreateView, since the count is read from it here.
            int count = workflow.optInt("comments_count", 0);
            if (count > 0) {
                commentCountHolder.setVisibility(View.VISIBLE);
                commentCountView.setText(String.valueOf(count));
            } else {
                commentCountHolder.setVisibility(View.GONE);
            }

            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            if (icon != null) {
                icon.setColorFilter(session.theme.getPrimaryColor());
            }
            view.setOnClickListener(new CommentClickListener(this));
        }

        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so this setup runs only the first time; later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.workflow_node, null, false);
            session = (AppActivity) getActivity();
            appActivity = session;
            bindViews();

            setHasOptionsMenu(true);

            // Rebuilt from the working copy's JSON text; every node lookup in this class reads
            // this object.
            this.workflow = AppHelper.parseJsonObject(session.getWorkingCopy().toString());
            reassignConfig = new StageFlow(session.getAppData());
            setupRecycler();
            updateViews();
            showTrailDialog();
            new RefreshStagesTask(this);

            AsyncTaskExecutor.execute(new StageLoadTask(this), new JSONObject(), true);
        }
        return rootView;
    }

    private void bindViews() {
        trailRecycler = rootView.findViewById(R.id.recyclerView);
        closeIcon = rootView.findViewById(R.id.closeIcon);
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(session.getApplicationContext());
        trailRecycler.setLayoutManager(layoutManager);
        trailRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Lists every node under workflow.nodes, sorted by sNo with the highest first, and records the
     * targets of grouped actions in toNodeIds. With no nodes object it returns an empty list.
     */
    public ArrayList<JSONObject> collectNodes() {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject node;
        if (workflow.optJSONObject("nodes") == null)
            return list;
        Iterator iterator = workflow.optJSONObject("nodes").keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            node = workflow.optJSONObject("nodes").optJSONObject(key);
            list.add(node);
            JSONArray actions = node.optJSONArray("stageActions");

            if (actions != null) {
                for (int index = 0; index < actions.length(); index++) {
                    JSONObject object = actions.optJSONObject(index);
                    // Only actions carrying an AppConstants.T object add their to ids.
                    if (object.optJSONObject(AppConstants.T) != null) {
                        for (int count = 0; count < object.optJSONArray("to").length(); count++) {
                            toNodeIds.add(object.optJSONArray("to").optString(count));
                        }
                    }
                }
            }


        }
        // Example: nodes with sNo 2, 5 and 1 come back as 5, 2, 1; a node without sNo counts as 0.
        Collections.sort(list, new SequenceNumberComparator(this));
        return list;
    }

    public void showTrailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(session);
        builder.setView(session.getLayoutInflater().inflate(R.layout.trail_dialog, null));
        trailDialog = builder.create();
        trailDialog.show();
    }

    /**
     * Appends the cards for one node to displayNodes. For each stage action a fresh copy of the
     * node is made: a grouped action turns that copy into one grouped card, while an assign action
     * adds a card for each existing to node. After that, the node gets its own card unless its id
     * is already in visitedNodeIds, for instance because groupNode marked it. A null node adds
     * nothing.
     */
    final void addNode(JSONObject targetNode) {
        if (targetNode == null) {
            return;
        }
        JSONArray actions = targetNode.optJSONArray("stageActions");

        if (actions != null && actions.length() > 0) {

            for (int index = 0; index < actions.length(); index++) {
                JSONObject action = actions.optJSONObject(index);

                // A new copy for each action, so what groupNode writes for one action does not
                // reach the next.
                JSONObject node = AppHelper.parseJsonObject(targetNode.toString());

                applyDisplayAction(node);

                if (action.optJSONObject(AppConstants.T) != null) {
                    groupNode(node, action);
                    // Grouped cards show no action label, replacing the one applyDisplayAction
                    // set.
                    AppHelper.putJsonValue(node, "displayAction", "");
                    displayNodes.add(node);
                } else if (action.optString("actionType").equals("assign")) {
                    JSONArray toId = action.optJSONArray("to");
                    if (toId != null) {
                        for (int toIndex = 0; toIndex < toId.length(); toIndex++) {
                            JSONObject toNode = getNodeById(toId.optString(toIndex));
                            if (toNode != null) {
                                // Each assigned target gets the assigning node's actions, so its
                                // reassign button comes from that node's assign action.
                                addActionNode(AppHelper.parseJsonObject(toNode.toString()), actions, targetNode);
                            }
                        }
                    }
                }
            }
        }
        // Nodes without an _id are tracked by their temporary id
        if (!visitedNodeIds.contains(targetNode.optString("_id").equals("") ? targetNode.optString("temporary_node_id") : targetNode.optString("_id"))) {
            // The node's own card comes after any grouped or assigned cards built above.
            addActionNode(AppHelper.parseJsonObject(targetNode.toString()), actions, targetNode);
            visitedNodeIds.add(targetNode.optString("_id").equals("") ? targetNode.optString("temporary_node_id") : targetNode.optString("_id"));
        }
    }

    /**
     * Returns the first entry of pendingFields flagged rootNode, or null when the list is null or
     * no entry is flagged.
     */
    final JSONObject getRootNode() {
        if (pendingFields != null) {
            for (int index = 0; index < pendingFields.size(); index++) {
                if (pendingFields.get(index).optBoolean("rootNode")) {
                    return pendingFields.get(index);
                }
            }
        }
        return null;
    }

    /**
     * Only a node flagged rootNode is copied in; any other node is ignored.
     */
    final void addRootNode(JSONObject rootNode) {
        if (rootNode.optBoolean("rootNode")) {
            JSONObject node = AppHelper.parseJsonObject(rootNode.toString());
            displayNodes.add(node);
        }
    }

    /**
     * Replaces stageActions with a new array of every action whose actionType is not assign, in
     * the same order; a node without stageActions gets an empty array.
     */
    final void removeAssignActions(JSONObject node) {
        JSONArray actions = new JSONArray();
        if (node != null && node.optJSONArray("stageActions") != null) {
            for (int index = 0; index < node.optJSONArray("stageActions").length(); index++) {
                JSONObject action = node.optJSONArray("stageActions").optJSONObject(index);
                if (!action.optString("actionType").equals("assign")) {
                    actions.put(action);
                }
            }
        }
        AppHelper.putJsonValue(node, "stageActions", actions);
    }

    /**
     * Prepares one card: it sets the action label, prepends the parent's action, copies the last
     * action's tags into displyTag and adds reassign details, then appends the card and marks its
     * id visited. actions are the source node's actions, which are searched for the assign action.
     */
    private void addActionNode(JSONObject node, JSONArray actions, JSONObject targetNode) {
        applyDisplayAction(node);
        JSONObject assignAction = findAssignAction(actions);
        applyReassign(assignAction, node);
        // Runs after applyDisplayAction, so the label comes from the node's own last action, not
        // from the prepended parent action.
        linkParentActions(node, pendingFields);
        // If the node's stageActions array was empty, the prepended parent action is now the last
        // one, so its tags are the ones used.
        JSONArray tags = getLastStageTags(node);
        if (tags != null) {
            AppHelper.putJsonValue(node, "displyTag", tags);
        }
        applyReassign(assignAction, node);
        displayNodes.add(node);
        visitedNodeIds.add(node.optString(node.optString("_id").equals("") ? "temporary_node_id" : "_id"));
    }

    // Prepends the parent's action that led to this node to the node's own stage actions
    private void linkParentActions(JSONObject node, ArrayList<JSONObject> targetNodes) {
        // Parents are matched by _id against targetNodes, and the parent's action by the node's
        // sourceStageActionId. The copy gets the parent's user as userBy, with enableAction and
        // parentAction set to true; nothing changes if no parent or action matches or the node has
        // no stageActions.
        JSONArray parents = node.optJSONArray("parents");
        if (parents != null) {
            for (int pIndex = 0; pIndex < parents.length(); pIndex++) {
                for (int indx = 0; indx < targetNodes.size(); indx++) {
                    if (targetNodes.get(indx).optString("_id").equals(parents.optString(pIndex))) {
                        JSONArray parentActions = targetNodes.get(indx).optJSONArray("stageActions");
                        if (parentActions != null) {
                            for (int aIndex = 0; aIndex < parentActions.length(); aIndex++) {
                                if (parentActions.optJSONObject(aIndex).optString("_id").equals(node.optString("sourceStageActionId"))
                                        && node.optJSONArray("stageActions") != null) {
                                    JSONObject object = AppHelper.parseJsonObject(parentActions.optJSONObject(aIndex).toString());
                                    AppHelper.putJsonValue(object, "userBy", AppHelper.parseJsonObject(targetNodes.get(indx).optJSONObject("user").toString()));
                                    AppHelper.putJsonValue(object, "enableAction", true);
                                    AppHelper.putJsonValue(object, "parentAction", true);
                                    JSONArray array = new JSONArray();
                                    array.put(object);
                                    JSONArray actions = node.optJSONArray("stageActions");
                                    for (int index = 0; index < actions.length(); index++) {
                                        array.put(actions.optJSONObject(index));
                                    }
                                    AppHelper.putJsonValue(node, "stageActions", array);
                                    // The array already holds this same object, so the stored
                                    // parent action ends up with an empty actionType and is not
                                    // read as an assign or submit action.
                                    AppHelper.putJsonValue(object, "actionType", "");
                                    // Stops at the first matching action of this parent; the
                                    // remaining parents are still checked.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first assign action, or null when a submit action comes before any assign.
     * Example: [comment, assign, submit] gives the assign; [submit, assign] gives null.
     */
    private JSONObject findAssignAction(JSONArray actions) {
        if (actions != null) {
            for (int index = 0; index < actions.length(); index++) {
                JSONObject action = actions.optJSONObject(index);
                if (action.optString("actionType").equals("assign")) {
                    return action;
                } else if (action.optString("actionType").equals("submit")) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Adds reassignButtonDetail, holding only the button's lbl, when an assign action exists,
     * canReassign holds, and the stage's button for that action's buttonId has allowReassign set.
     */
    private void applyReassign(JSONObject assignAction, JSONObject node) {
        if (assignAction != null && canReassign(node)) {
            JSONObject buttonDetail = reassignConfig.findButton(node.optString("stageId"), assignAction.optString("buttonId"));
            if (buttonDetail != null && buttonDetail.optBoolean("allowReassign")) {
                JSONObject assignButtonDetail = new JSONObject();
                AppHelper.putJsonValue(assignButtonDetail, "lbl", buttonDetail.optString("lbl"));
                AppHelper.putJsonValue(node, "reassignButtonDetail", assignButtonDetail);
            }
        }
    }

    /**
     * True when any action carries an AppConstants.T object; scanning from the end does not change
     * the result.
     */
    private boolean hasGroupedActions(JSONArray actions) {
        for (int index = actions.length() - 1; index >= 0; index--) {
            JSONObject action = actions.optJSONObject(index);
            if (action.optJSONObject(AppConstants.T) != null) {
                return true;
            }
        }
        return false;
    }

    // Merges the target nodes of a combined action into a single grouped node
    private JSONObject groupNode(JSONObject node, JSONObject action) {
        // For each to id, the target's user goes into assignedUsers, and its stageId, tags,
        // parents and status are written onto the node, so with several targets the last one's
        // values remain. Each target id is marked visited, so addNode later adds no separate card
        // for it.
        JSONArray toId = action.optJSONArray("to");
        JSONArray status = new JSONArray();
        JSONArray assignedUsers = new JSONArray();
        if (toId != null) {
            for (int toIndex = 0; toIndex < toId.length(); toIndex++) {
                assignedUsers.put(workflow.optJSONObject("nodes").optJSONObject(toId.optString(toIndex)).optJSONObject("user"));

                AppHelper.putJsonValue(node, "stageId"
                        , workflow.optJSONObject("nodes").optJSONObject(toId.optString(toIndex)).optString("stageId"));
                JSONArray tags = getLastStageTags(workflow.optJSONObject("nodes").optJSONObject(toId.optString(toIndex)));
                if (tags != null) {
                    AppHelper.putJsonValue(node, "displyTag", tags);
                }
                AppHelper.putJsonValue(node, "parents", workflow.optJSONObject("nodes").optJSONObject(toId.optString(toIndex)).optJSONArray("parents"));
                AppHelper.putJsonValue(node, "nodeStatus", workflow.optJSONObject("nodes").optJSONObject(toId.optString(toIndex)).optString("status"));
                visitedNodeIds.add(toId.optString(toIndex));
            }
            AppHelper.putJsonValue(node, "assignedUsers", assignedUsers);
            AppHelper.putJsonValue(node, "status", "grouped");

        }
        // action is the caller's object from the source node's stageActions, so userBy is set on
        // that source action as well.
        AppHelper.putJsonValue(action, "userBy", node.optJSONObject("user"));
        AppHelper.putJsonValue(node, "comboActions", action.optJSONObject(AppConstants.T).optJSONArray("actions"));
        // The AppConstants.P value is copied only when it is non-empty; AppConstants.Q receives it
        // reformatted with the dd-MM-yyyy HH:mm:ss pattern and lowercased.
        if (!action.optString(AppConstants.P).equals("")) {
            AppHelper.putJsonValue(node, AppConstants.P, action.optString(AppConstants.P));
            AppHelper.putJsonValue(node, AppConstants.Q, ServerDateUtils.reformatDateString(action.optString(AppConstants.P), "dd-MM-yyyy HH:mm:ss").toLowerCase());
        }
        // The grouped card keeps only this one action.
        JSONArray actions = new JSONArray();
        actions.put(action);
        node.remove("stageActions");

        AppHelper.putJsonValue(node, "stageActions", actions);
        AppHelper.putJsonValue(node, "groupedNode", true);
        return node;
    }

    /**
     * Null when workflow has no nodes object or no node under that id.
     */
    private JSONObject getNodeById(String nodeId) {
        if (workflow.optJSONObject("nodes") != null) {
            return workflow.optJSONObject("nodes").optJSONObject(nodeId);
        }
        return null;
    }

    /**
     * The result comes back to onActivityResult under request code 11.
     */
    public void openComments(String appId, String reportId, boolean isClosed) {
        Intent intent = new Intent(session, FeedCommentsActivity.class);
        intent.putExtra("appComment", true);
        intent.putExtra("appId", appId);
        intent.putExtra("reportId", reportId);//workflow._id
        intent.putExtra("closed", isClosed);
        startActivityForResult(intent, 11);
    }

    /**
     * Tags of the last stage action, or null when that action has none or there are no actions; an
     * empty array asks for index -1, which optJSONObject answers with null.
     */
    final JSONArray getLastStageTags(JSONObject node) {
        JSONArray array = node.optJSONArray("stageActions");
        if (array != null) {
            JSONObject action = array.optJSONObject(array.length() - 1);
            if (action != null && action.optJSONArray("tags") != null) {
                return action.optJSONArray("tags");
            }
        }
        return null;
    }

    /**
     * Sets displayAction to the last stage action's buttonLbl, which is an empty string when it
     * has none; a null node or an empty actions array leaves the node unchanged.
     */
    final void applyDisplayAction(JSONObject node) {

        if (node != null) {
            JSONArray array = node.optJSONArray("stageActions");
            if (array != null && array.length() > 0) {
                JSONObject action = array.optJSONObject(array.length() - 1);
                if (action != null) {
                    AppHelper.putJsonValue(node, "displayAction", action.optString("buttonLbl"));
                }
            }
        }
    }

    // True when the current user owns the node and one of its children is a leaf node
    private boolean canReassign(JSONObject node) {
        // The array named parents holds the node's children. Example: leafNodes [a, b] and
        // children [c, b] give true if workflow.nodes has an entry for b; a different user, or a
        // missing or empty list, gives false.
        if (session.userId.equals(node.optJSONObject("user").optString("_id")) && workflow != null) {
            ArrayList array = new ArrayList();
            JSONArray leafNodeIds = workflow.optJSONArray("leafNodes");
            JSONArray parents = node.optJSONArray("children");
            if (leafNodeIds != null && leafNodeIds.length() > 0 && parents != null && parents.length() > 0) {
                for (int index = 0; index < leafNodeIds.length(); index++) {
                    array.add(leafNodeIds.optString(index));
                }
                for (int pIndex = 0; pIndex < parents.length(); pIndex++) {
                    if (array.contains(parents.optString(pIndex)) && workflow.optJSONObject("nodes") != null && workflow.optJSONObject("nodes").optJSONObject(parents.optString(pIndex)) != null) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    private void updateViews() {
    }

    /** The actions without the chat and comment entries, which the trail shows on their own. */
    JSONArray filterChatActions(JSONArray actions) {
        JSONArray filtered = new JSONArray();
        // A null array gives an empty result, and an action without a type is kept. Example: types
        // [submit, chat, comment, assign] leave [submit, assign].
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            String type = action.optString("type");
            if (!type.equals("chat") && !type.equals("comment")) {
                filtered.put(action);
            }
        }
        return filtered;
    }

    /** True when any of the actions is a comment or a chat message. */
    boolean allowCommentsOrChat(JSONArray actions) {
        // A null array gives false.
        for (int i = 0; actions != null && i < actions.length(); i++) {
            String type = actions.optJSONObject(i).optString("type");
            if (type.equals("chat") || type.equals("comment")) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the node's remaining actions as the summary its trail card shows. */
    void processActionSummary(JSONArray actions, JSONObject node) {
        // actionCount is the length at the time of this call.
        AppHelper.putJsonValue(node, "displyActions", actions);
        AppHelper.putJsonValue(node, "actionCount", actions.length());
    }

    /** Names the node's stage, and its parent's when the parent is one of the nodes. */
    void remapStageConfig(JSONObject node, java.util.List<JSONObject> allNodes) {
        AppHelper.putJsonValue(node, "stageLabel", reassignConfig.getStageLabel(node.optString("stageId")));
        // Only the first node whose _id equals this node's parentId is used; with no match,
        // parentStageLabel is left unset.
        for (JSONObject other : allNodes) {
            if (other.optString("_id").equals(node.optString("parentId"))) {
                AppHelper.putJsonValue(node, "parentStageLabel", reassignConfig.getStageLabel(other.optString("stageId")));
                break;
            }
        }
    }

    /** Makes the copy of a node the summary card of the action's buttons. */
    void applyActionButtonsSummary(JSONObject summary, JSONObject action) {
        AppHelper.putJsonValue(summary, "displyType", "actionSummary");
        AppHelper.putJsonValue(summary, "actionSummary", action.optJSONObject(AppConstants.actionButtonsSummaryKey));
        // Replaces any earlier stageActions with a one-element array holding the action.
        AppHelper.putJsonValue(summary, "stageActions", new JSONArray().put(action));
    }
}
