/*
 * Wraps a stage configuration object and answers lookups over its "stages" array by _id or by
 * linked_page. currentStage is the one piece of shared state: selectStageByPage and findButton set
 * it, while getCurrentLabel, getCurrentId, getButtons and getRawValue read it. A stage must
 * therefore be selected before those give anything but their empty defaults. getButtons flattens
 * combo buttons into their sub-buttons, each tagged with the combo's _id under comboButtonId, and
 * getRulesForButton uses that tag to reach the combo's rules.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageFlow {
    JSONObject config;
    /**
     * Null when the config has no "stages" array; findStageById, findStageByLinkedPage and
     * getStageLabel then return their not-found values.
     */
    JSONArray stages;

    public StageFlow(JSONObject config) {
        this.config = config;
        this.stages = config.optJSONArray("stages");
    }

    public JSONObject findStageById(String id) {
        if (stages != null) {
            for (int i = 0; i < stages.length(); i++) {
                JSONObject stage = stages.optJSONObject(i);
                // The first stage with a matching _id wins, so a later stage with the same _id is
                // never returned.
                if (stage.optString("_id").equals(id))
                    return stage;
            }
        }
        return null;
    }
    public JSONObject findStageByLinkedPage(String linked_page) {
        if (stages != null) {
            for (int i = 0; i < stages.length(); i++) {
                JSONObject stage = stages.optJSONObject(i);
                if (stage.optString("linked_page").equals(linked_page))
                    return stage;
            }
        }
        return null;
    }
    public JSONObject currentStage;

    public String getCurrentLabel() {
        if (currentStage != null)
            return currentStage.optString("lbl");
        return "";
    }

    public void selectStageByPage(String page) {
        // A page with no linked stage sets currentStage to null, clearing any earlier selection.
        currentStage = findStageByLinkedPage(page);
    }

    /**
     * Reads without touching currentStage, and returns "" both for an unknown id and when there
     * are no stages.
     */
    public String getStageLabel(String id) {
        if (stages == null)
            return "";
        for (int i = 0; i < stages.length(); i++) {
            JSONObject stage = stages.optJSONObject(i);
            if (stage.optString("_id").equals(id))
                return stage.optString("lbl");
        }
        return "";
    }

    public JSONArray getButtons() {
        JSONArray buttons = new JSONArray();
        if (currentStage != null) {
            JSONArray stageButtons = currentStage.optJSONArray("buttons");
            for (int i = 0; i < stageButtons.length(); i++) {
                JSONObject currentButton = stageButtons.optJSONObject(i);
                // A button with an actionButtons array stands for a group, and its sub-buttons
                // take its place in the result. For example, [A, C{actionButtons:[x, y]}] yields
                // [A, x, y], with x and y tagged with C's _id.
                if (currentButton.optJSONArray("actionButtons") != null) {
                    // combo button
                    JSONArray groupButtons = currentButton.optJSONArray("actionButtons");
                    for (int j = 0; j < groupButtons.length(); j++) {
                        JSONObject subButton =  groupButtons.optJSONObject(j);
                        AppHelper.putJsonValue(subButton, "comboButtonId", currentButton.optString("_id"));
                        buttons.put(subButton);
                    }
                } else
                    buttons.put(currentButton);
            }
        }

        return buttons;
    }

    public JSONObject findById(JSONArray arr, String id) {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject rule = arr.optJSONObject(i);
            if (rule.optString("_id").equals(id))
                return rule;
        }
        return null;
    }

    public String getCurrentId() {
        if (currentStage != null)
            return currentStage.optString("_id");
        // Unlike getCurrentLabel, this returns null rather than "" when no stage is selected.
        return null;
    }

    /**
     * The stages parameter hides the field. A button without comboButtonId returns its own rules;
     * for a combo sub-button, the rules come from the entry in the passed array whose _id equals
     * the button's comboButtonId.
     */
    public JSONArray getRulesForButton(JSONArray stages, JSONObject button) {
        if (button.optString("comboButtonId").equals("")) {
            // simple button
            return button.optJSONArray("rules");
        } else {
            // combo button
            for (int i = 0; i < stages.length(); i++) {
                if (stages.optJSONObject(i).optString("_id").equals(button.optString("comboButtonId"))) {
                    // found the associated button
                    return stages.optJSONObject(i).optJSONArray("rules");
                }
            }
        }
        return null;
    }

    public JSONArray getRulesById(JSONArray arr, String _id) {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject rule = arr.optJSONObject(i);
            if (rule.optString("_id").equals(_id))
                return rule.optJSONArray("rules");
        }
        return null;
    }

    public JSONObject findButton(String stageId, String buttonId) {
        // Selecting the stage here is a side effect that persists, and an unknown stageId leaves
        // currentStage null. The search runs over the flattened list, so a combo's sub-button is
        // found by its own _id.
        currentStage = findStageById(stageId);
        if (currentStage != null) {
            JSONArray buttons = getButtons();
            if (buttons != null) {
                for (int i = 0; i < buttons.length(); i++) {
                    JSONObject button = buttons.optJSONObject(i);
                    if (button.optString("_id").equals(buttonId))
                        return button;
                }
            }
        }
        return null;
    }


    /** The current stage's definition as text, or "" when no stage is current. */
    public String getRawValue() {
        return currentStage != null ? currentStage.toString() : "";
    }
}
