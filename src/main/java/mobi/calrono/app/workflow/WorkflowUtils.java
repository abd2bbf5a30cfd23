/*
 * Static helpers over workflow JSON. They read a workflow's ordered "stages" array, where each
 * stage has "_id", "lbl" and "linked_page". They also read a working copy whose "stageActions"
 * list holds per-stage "actions" lists in order. Callers use them to find stages by linked page or
 * id and to inspect the most recent action to learn the workflow's state. None of the methods
 * modifies its arguments.
 */
package mobi.calrono.app.workflow;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtils {
    public static String getStageIdForPage(String linkedPageId, JSONObject workflow) {
        return findStageId(linkedPageId, workflow, true);
    }

    public static String getNextStageIdForPage(String linkedPageId, JSONObject workflow) {
        return findStageId(linkedPageId, workflow, false);
    }

    /**
     * Compares only against the final stage in the array, so an earlier stage with the same linked
     * page gives false.
     */
    public static boolean isLastStagePage(String linkedPageId, JSONObject workflow) {
        JSONArray stages = workflow.optJSONArray("stages");
        JSONObject stage = stages.optJSONObject(stages.length() - 1);
        return stage.optString("linked_page").equals(linkedPageId);
    }

    /**
     * Uses the first stage whose linked_page matches: it returns that stage's id, or the next
     * stage's id when current is false. No match, or a match on the final stage in next mode,
     * gives null. For example, with stages A, B, C and a page linked to B, current mode gives B's
     * id and next mode gives C's; for C, next mode gives null.
     */
    private static String findStageId(String linkedPageId, JSONObject workflow, boolean current) {
        try {
            JSONArray stages = workflow.optJSONArray("stages");
            for (int i = 0; i < stages.length(); i++) {
                JSONObject stage = stages.optJSONObject(i);
                if (stage.optString("linked_page").equals(linkedPageId)) {
                    String stageId;
                    if (current) {
                        stageId = stage.optString("_id");
                    } else {
                        JSONObject nextStage = stages.optJSONObject(i + 1);
                        // the matching stage is the last one, so there is no next stage
                        if (nextStage == null) {
                            return null;
                        }
                        stageId = nextStage.optString("_id");
                    }

                    return stageId;
                }
            }
            // not found
            return null;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Walks from newest to oldest, skipping linkApp entries; e.g. [submit, linkApp] yields the
     * submit action. An empty list or an all-linkApp list gives null.
     */
    public static JSONObject getLastNonLinkAction(JSONArray actions) {
        for (int i = actions.length() - 1; i >= 0; i--) {
            JSONObject lastStageAction = actions.optJSONObject(i);
            if (!lastStageAction.optString("action").equals("linkApp")) {
                return lastStageAction;
            }
        }

        return null;
    }
    /**
     * Same backward walk but skipping save and submit, so it finds the latest assign, forward,
     * close or other step; a null or empty list gives null.
     */
    public static JSONObject getLastNonSaveSubmitAction(JSONArray actions) {
        if (actions != null) {
            for (int i = actions.length() - 1; i >= 0; i--) {
                JSONObject lastStageAction = actions.optJSONObject(i);
                if (!lastStageAction.optString("action").equals("save") &&
                        !lastStageAction.optString("action").equals("submit")) {
                    return lastStageAction;
                }
            }
        }

        return null;
    }

    public static boolean isClosed(JSONObject workingCopy) {
        String workflowStatus = workingCopy.optString("workflowStatus");
        // Putting the constant first handles any status value; a missing status reads as empty and
        // gives false.
        return "close".equals(workflowStatus);
    }

    /**
     * Looks only at the final action of the final stage entry: if it is "save", the result is
     * true; if it is "assign", false. Missing or empty lists give false.
     */
    public static boolean hasSubmitOrSaveAction(JSONObject workingCopy) {
        JSONArray stageActions = workingCopy.optJSONArray("stageActions");
        if (stageActions == null || stageActions.length() == 0) {
            return false;
        }

        JSONArray actions = WorkflowUtils.getLastElement(stageActions).optJSONArray("actions");
        if (actions == null) {
            return false;
        }

        // An empty actions array yields null here, because optJSONObject returns null for index
        // -1.
        JSONObject lastAction = getLastElement(actions);
        if (lastAction == null) {
            return false;
        }

        return lastAction.optString("action").equals("submit") ||
                lastAction.optString("action").equals("save");
    }

    /**
     * True when the latest action is linkApp whatever stageId is, or when its "to" object has the
     * given "_id". For example, a last action that assigns to stage S gives true for S and false
     * for any other id.
     */
    public static boolean isLastActionTargetingStage(JSONObject workingCopy, String stageId) {
        JSONArray stageActions = workingCopy.optJSONArray("stageActions");
        if (stageActions == null || stageActions.length() == 0) {
            return false;
        }

        JSONArray actions = getLastElement(stageActions).optJSONArray("actions");
        if (actions == null) {
            return false;
        }

        JSONObject lastAction = getLastElement(actions);
        if (lastAction == null) {
            return false;
        }

        if (lastAction.optString("action").equals("linkApp")) {
            return true;
        }

        if (lastAction.has("to")) {
            JSONObject lastState = lastAction.optJSONObject("to");
            return stageId.equals(lastState.optString("_id"));
        } else {
            return false;
        }
    }

    /**
     * Uses index length - 1, so an empty array returns null rather than throwing.
     */
    public static JSONObject getLastElement(JSONArray array) {
        return array.optJSONObject(array.length() - 1);
    }

    /**
     * Returns the label of the first stage with a matching "_id", or an empty string when stages
     * is null or nothing matches.
     */
    public static String getStageLabel(JSONArray stages, String stageId) {
        if (stages != null) {
            for (int i = 0; i < stages.length(); i++) {
                if (stages.optJSONObject(i).optString("_id").equals(stageId)) {
                    return stages.optJSONObject(i).optString("lbl");
                }
            }
        }
        return "";
    }
}
