package mobi.calrono.appsv2;

import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Processes the result of a workflow action.
 */
class ActionResultHandler implements ResponseCallback {
    final AppActivity host;
    private final StageFlow matcher;
    private final WorkflowActionHandler actionDispatcher;

    ActionResultHandler(AppActivity appActivity, StageFlow stageFlow, WorkflowActionHandler handler) {
        this.host = appActivity;
        this.matcher = stageFlow;
        this.actionDispatcher = handler;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // Any open FeedUtils dialog is dismissed first, whatever the status code.
        if (FeedUtils.currentDialog != null) {
            FeedUtils.currentDialog.dismiss();
        }
        if (statusCode == 200) {
            JSONObject resultObject = AppHelper.parseJsonObject(response);
            if (resultObject.optBoolean("success")) {
                if (resultObject.optJSONObject("result").optBoolean("matchRule")) {
                    // comboButtonId is used when present. An empty or missing one falls back to
                    // buttonId. For example, comboButtonId "" and buttonId "b1" match against
                    // "b1".
                    String buttonIdToMatch = resultObject.optJSONObject("result").optString("comboButtonId").equals("") ?
                            resultObject.optJSONObject("result").optString("buttonId") :
                            resultObject.optJSONObject("result").optString("comboButtonId");
                    // Rules are looked up only among the current stage's buttons.
                    JSONArray rules = matcher.getRulesById(matcher.currentStage.optJSONArray("buttons"), buttonIdToMatch);
                    if (rules != null) {
                        actionDispatcher.setRule(matcher.findById(rules, resultObject.optJSONObject("result").optString("ruleId")));
                        if (actionDispatcher.getRule() != null) {
                            // performAction always gets buttonId, even when the rule was matched
                            // through comboButtonId.
                            actionDispatcher.performAction(actionDispatcher.getRule(), resultObject.optJSONObject("result").optString("buttonId"), null);
                        } else {
                            Toast.makeText(host.getApplicationContext(), R.string.no_action_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(host.getApplicationContext(), R.string.action_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A successful response without matchRule is handed to ProfileDataTask instead
                    // of running a rule.
                    new ProfileDataTask(this, resultObject).execute();
                }

            } else {
                // success=false gives the send-data error. Any status other than 200 gives the
                // network error.
                Toast.makeText(host.getApplicationContext(), host.getResources().getString(R.string.error_while_executing_send_data), Toast.LENGTH_LONG).show();
            }
        } else {
            //Error toast...
            Toast.makeText(host.getApplicationContext(), host.getResources().getString(R.string.network_err), Toast.LENGTH_LONG).show();
        }
    }
}
