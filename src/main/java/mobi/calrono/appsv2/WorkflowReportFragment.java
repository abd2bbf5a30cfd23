/*
 * Turns the host activity's workflow working copy into a flat list of JSON rows and shows them in
 * a RecyclerView through WorkflowAdapter. For each entry in "stageActions" it adds a title row
 * followed by one row per recognised action; a null entry is shown as a pending row copied from
 * the app's "stages" at the same index. Rows are told apart by their "displyType" key. bindHeader
 * must run before setupRecycler because buildItems reads the stages field it sets.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.JsonPair;
import mobi.calrono.app.WorkflowAdapter;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.workflow.WorkflowUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowReportFragment extends Fragment {
    RecyclerView recyclerView;
    AppActivity host;
    JsonPair statusAdapter;
    TextView nameView, idView;
    WorkflowAdapter adapter;
    JSONArray stages;
    ImageView refreshButton;
    ImageView commentView;
    View rootView;


    /**
     * Only the final action is checked; a null or empty array counts as not closed.
     */
    private boolean hasCloseAction(JSONArray actions) {
        if (actions==null || actions.length()<=0){
            return false;
        }
        JSONObject action = actions.optJSONObject(actions.length() - 1);
        return action.optString("action").equals("close");
    }

    private JSONArray buildItems() {
        JSONArray items = new JSONArray();
        JSONArray stageActions = host.getWorkingCopy().optJSONArray("stageActions");

        for (int i = 0; i < stageActions.length(); i++) {
            JSONObject se = stageActions.optJSONObject(i);
            // Passed to every row of the final stage.
            boolean lastStage = (i == stageActions.length() - 1);

            if (se != null) {
                String title = WorkflowUtils.getStageLabel(stages, se.optString("stage_id"));

                // The title row's "closed" flag is set when the stage's last action is "close".
                items.put(buildTitle(title, lastStage, hasCloseAction(se.optJSONArray("actions"))));

                JSONArray actions = se.optJSONArray("actions");
                if (actions != null) {
                    for (int j = 0; j < actions.length(); j++) {
                        // True only for the final action of this stage.
                        boolean lastAction = actions.length() == 1 || j == actions.length() - 1;

                        JSONObject actionObj = actions.optJSONObject(j);
                        String action = actionObj.optString("action");
                        // create 0, assign 1 and close 2 become user rows; linkApp 3 and submit 4
                        // become sub-action rows; any other action stays -1 and adds no row.
                        int rowKind = -1;
                        switch (action) {
                            case "assign":
                                rowKind = 1;
                                break;
                            case "create":
                                rowKind = 0;
                                break;
                            case "linkApp":
                                rowKind = 3;
                                break;
                            case "close":
                                rowKind = 2;
                                break;
                            case "submit":
                                rowKind = 4;
                                break;
                            default:
                                break;
                        }

                        if (rowKind == 0 || rowKind == 1 || rowKind == 2) {
                            // The action is copied through its JSON text, so the added display
                            // keys do not change the host's working copy.
                            JSONObject object = AppHelper.parseJsonObject(actionObj.toString());
                            buildUserItem(object, lastStage, lastAction);
                            items.put(object);
                        } else if (rowKind == 3 || rowKind == 4) {

                            String stageName = WorkflowUtils.getStageLabel(stages, se.optString("stage_id"));
                            JSONObject object = AppHelper.parseJsonObject(actionObj.toString());
                            buildSubActions(stageName, object, lastStage, lastAction);
                            items.put(object);
                        }


                    }
                } else {
                    // The stage's title row has already been added; only its action rows are
                    // missing.
                    Toast.makeText(host, R.string.action_not_found, Toast.LENGTH_LONG).show();
                }
            } else { //stages pending
                // Assumes stages and stageActions share indexes, so pending entry i takes its data
                // from stage i.
                JSONObject stage = AppHelper.parseJsonObject(stages.optJSONObject(i).toString());
                AppHelper.putJsonValue(stage, "displyType", "pending");
                items.put(stage);
            }
        }

        return items;
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Built from a text copy of the working copy, so it does not share the host's object.
        statusAdapter = new JsonPair(AppHelper.parseJsonObject(host.getWorkingCopy().toString()), host.getAppData());
        adapter = new WorkflowAdapter(host, buildItems(), stages);
        recyclerView.setAdapter(adapter);

    }

    private void bindHeader() {
        getArguments();

        nameView.setText(host.getAppData().optString("appname"));
        idView.setText(host.getWorkingCopy().optString("repId"));

        // Read here for buildItems and passed on to WorkflowAdapter.
        stages = host.getAppData().optJSONArray("stages");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_workflow_report, container, false);
        host = (AppActivity) getActivity();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        nameView = rootView.findViewById(R.id.name);
        idView = rootView.findViewById(R.id.id);
        refreshButton = rootView.findViewById(R.id.imageView1);
        commentView = rootView.findViewById(R.id.comment);

        // Header first so stages is set before the row list is built.
        bindHeader();
        setupRecycler();

        refreshButton.setOnClickListener(new DetailRefreshClickListener(this));
        commentView.setOnClickListener(new ShareClickListener(this));

        return rootView;

    }

    /**
     * The title is stored as both name and status; the divider flag goes under "closed".
     */
    private JSONObject buildTitle(String title, boolean lastStage, boolean disableDivider) {
        JSONObject o = new JSONObject();
        AppHelper.putJsonValue(o, "displyType", "wfRepTitle");
        AppHelper.putJsonValue(o, "name", title);
        AppHelper.putJsonValue(o, "status", title);
        AppHelper.putJsonValue(o, "lastStage", lastStage);
        AppHelper.putJsonValue(o, "closed", disableDivider);

        return o;
    }

    /**
     * Adds its keys to the given object in place and returns that same object.
     */
    private JSONObject buildUserItem(JSONObject task, boolean lastStage, boolean disableDivider) {
        AppHelper.putJsonValue(task, "displyType", "wfUser");
        AppHelper.putJsonValue(task, "lastStage", lastStage);
        AppHelper.putJsonValue(task, "disableDivider", disableDivider);

        return task;
    }

    /**
     * Like buildUserItem, but also records the stage name for sub-action rows.
     */
    private JSONObject buildSubActions(String stageName, JSONObject task, boolean lastStage, boolean disableDivider) {
        AppHelper.putJsonValue(task, "displyType", "wfSubActions");
        AppHelper.putJsonValue(task, "lastStage", lastStage);
        AppHelper.putJsonValue(task, "stageName", stageName);
        AppHelper.putJsonValue(task, "disableDivider", disableDivider);

        return task;
    }
}
