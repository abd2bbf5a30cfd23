/*
 * Hosts a form page whose rows are the JSON field objects in adapter.fields. The entered values
 * are stored in the current node of the session's node stack (session.peekNode()). The methods
 * keep those two in step: after adding or removing repeated entries or child rows they rebuild
 * adapter.fields and then notify the adapter about the changed rows. Visibility rules come from
 * dataHolder.conditionsByField and are applied through session.applyVisibility. Formula fields are
 * recomputed into the current node, and contact picking is gated on the READ_CONTACTS permission.
 */
package mobi.calrono.appsv2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.workflow.WorkflowUtils;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;
import mobi.calrono.appsv2.fieldviews.FieldViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFragment extends Fragment {
    /**
     * Numeric codes for field kinds; each of the fifteen values here is distinct.
     */
    public static int TYPE_CHECK = 7;
    public static int TYPE_DATE = 3;
    public static int TYPE_EMAIL = 5;
    public static int TYPE_FORMULA = 12;
    public static int TYPE_IMAGE = 8;
    public static int TYPE_LINK = 15;
    public static int TYPE_LOCATION = 18;
    public static int TYPE_NUMBER = 2;
    public static int TYPE_PHONE = 4;
    public static int TYPE_SELECT = 6;
    public static int TYPE_SIGNATURE = 17;
    public static int TYPE_TABLE = 14;
    public static int TYPE_TEXT = 1;
    public static int TYPE_TIME = 16;
    /** An item of a repeating list was removed on the page opened for it. */
    public static int TYPE_REMOVE_ITEM = 19;
    /**
     * Its fields array is the list of rows on screen; most edits below replace it with a new array
     * returned by AppHelper and then send a notify call.
     */
    public FieldListAdapter adapter;
    /**
     * Answer text keyed by field id; saveAnswers copies it into the session and getAnswersJson
     * wraps it as JSON.
     */
    public HashMap<String, String> answers = new HashMap();
    ArrayList<JSONObject> pendingFields;
    public String currentId;

    /**
     * Row holders keyed by adapter position; refreshNextHolder looks them up by position plus one.
     */
    public HashMap<Integer, Refreshable> viewHolders;

    public AlertDialog dialog = null;
    /**
     * Field definitions searched when dependant values are cleared; addWorkflowComment also
     * appends to it.
     */
    public JSONArray actionsArray;
    /**
     * Supplies conditionsByField, itemsById, formulaIndexes and resultArray to the methods below.
     */
    public FormFieldProcessor dataHolder;
    public boolean editable = false;
    public JSONObject formJson;
    public boolean loading = false;
    public JSONObject rootJson;
    public StageFlow viewModel;
    public RecyclerView recyclerView;
    public List<String> requiredFields = new ArrayList();
    public AppActivity session;
    public boolean submitted = false;
    public String title;

    /**
     * Refreshes the holder one row below the given position, e.g. position 3 refreshes the holder
     * stored under key 4; nothing happens if no holder is stored there.
     */
    public void refreshNextHolder(Refreshable holder, int position) {
        if (this.viewHolders.get(Integer.valueOf(position + 1)) != null) {
            this.viewHolders.get(Integer.valueOf(position + 1)).refresh();
        }
    }

    /**
     * The entry goes into adapter.fields at the index of the first row whose _id equals parentId,
     * through AppHelper.insertJsonAt. The current node then gets an object under parentId that
     * holds a "data" array.
     */
    public void addChildEntry(JSONObject entry, String parentId) {
        int insertAt = -1;
        for (int i = 0; i < this.adapter.fields.length(); i++) {
            if (this.adapter.fields.optJSONObject(i).optString("_id").equals(parentId)) {
                insertAt = i;
                this.adapter.fields = AppHelper.insertJsonAt(this.adapter.fields, entry, i);
                break;
            }
        }
        // The data store is prepared even when no row matched, so later writes under parentId find
        // a "data" array.
        if (this.session.peekNode().optJSONObject(parentId) != null) {
            if (this.session.peekNode().optJSONObject(parentId).optJSONArray("data") == null) {
                AppHelper.putJsonValue(this.session.peekNode().optJSONObject(parentId), "data", new JSONArray());
            }
        } else {
            AppHelper.putJsonValue(this.session.peekNode(), parentId, new JSONObject());
            AppHelper.putJsonValue(this.session.peekNode().optJSONObject(parentId), "data", new JSONArray());
        }
        // The adapter is notified only when a matching row was found and the entry was inserted.
        if (insertAt != -1) {
            this.adapter.notifyItemInserted(insertAt);
        }
    }

    /**
     * Re-evaluates the visibility of each field whose condition depends on this field, checking it
     * against actionsArray.
     */
    public void refreshDependents(JSONObject field) {
        Set<JSONObject> set = (Set) this.dataHolder.conditionsByField.get(field.optString("_id"));
        if (set != null) {
            for (JSONObject jField : set) {
                this.session.applyVisibility(jField, this.actionsArray);
            }
        }
        // The full redraw happens whenever the field has a condition set, even an empty one.
        if (set != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null field is ignored. The field is still passed to refreshDependents when it has no
     * itemsById copy.
     */
    public void resetFieldValue(JSONObject field) {
        if (field != null) {
            // Both the stored copy and the given object are marked UPDATED_MODE, so rows reading
            // either one see the new status.
            if (!(this.dataHolder.itemsById == null || this.dataHolder.itemsById.get(field.optString("_id")) == null)) {
                AppHelper.putJsonValue(this.dataHolder.itemsById.get(field.optString("_id")), "fieldValueStatus", FieldViewHolder.UPDATED_MODE);
                AppHelper.putJsonValue(field, "fieldValueStatus", FieldViewHolder.UPDATED_MODE);
            }
            refreshDependents(field);
        }
    }

    /**
     * Only fields of type "formula" are computed; the result is written into the current node
     * under the field's _id.
     */
    public void computeFormula(JSONObject formulaItem) {
        if (formulaItem != null && formulaItem.optString("type").equals("formula")) {
            JSONArray formulaArray = formulaItem.optJSONArray("formula");
            // Builds the formula's text from the working copy, the node stack, the answers and
            // dataHolder before it is turned into a number.
            String formulaText = AppHelper.buildSummaryText(this.session, this.session.getWorkingCopy(), formulaArray, this.session.nodeStack, this.answers, this.dataHolder);
            try {
                // The parsed number is stored as its string form, e.g. a result of 12.5 is stored
                // as "12.5".
                AppHelper.putJsonValue(this.session.peekNode(), formulaItem.optString("_id"), new StringBuilder().append(AppUtils.parseNumber(formulaText)).append("").toString());
            } catch (Exception e) {
                // Any failure in parsing or storing leaves an empty string, so the field shows no
                // stale value.
                AppHelper.putJsonValue(this.session.peekNode(), formulaItem.optString("_id"), "");
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns a snapshot of the answers, or null when the map is null or cannot be converted.
     */
    public JSONObject getAnswersJson() {
        try {
            if (this.answers != null) {
                return new JSONObject(this.answers);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isSubmitted() {
        return this.submitted;
    }

    /**
     * The same index is used both to read the formula field from dataHolder.resultArray and to
     * choose the adapter row to redraw.
     */
    public void recalculateFormulas() {
        try {
            for (Integer index : this.dataHolder.formulaIndexes) {
                computeFormula(this.dataHolder.resultArray.optJSONObject(index.intValue()));
                this.adapter.notifyItemChanged(index.intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state: restart the app from the start screen
        if (savedInstanceState != null) {
            Intent i = new Intent(getActivity(), StartActivity.class);
            // Earlier activities are cleared.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        }
    }

    /**
     * Later checks override earlier input types, so number beats email and email beats phone.
     */
    public void configureEditText(JSONObject field, EditText editText) {
        // Every call first resets the defaults, so an EditText reused for another field keeps no
        // earlier multiline or input-type setting.
        editText.setMinLines(0);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        if (field.optBoolean("phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (field.optBoolean("multiline")) {
            editText.setSingleLine(false);
            // IME_FLAG_NO_ENTER_ACTION replaces "next", so Enter inserts a newline.
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            editText.setGravity(Gravity.TOP);
            editText.setMinLines(2);
        }
        if (field.optBoolean("email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        if (field.optBoolean("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * A null or empty answer map writes nothing; otherwise each id and value goes to
     * session.putMonitorValue.
     */
    public void saveAnswers() {
        if (this.answers != null && this.answers.size() > 0) {
            for (String idKey : this.answers.keySet()) {
                this.session.putMonitorValue(idKey, (String) this.answers.get(idKey));
            }
        }
    }

    /**
     * Only for sessions whose subType is "workflow": adds the comment of the latest relevant stage
     * action as a row of type "workflowComment".
     */
    public void addWorkflowComment() {
        if (this.session.subType.equals("workflow")) {
            JSONArray stageActions = this.session.getWorkingCopy().optJSONArray("stageActions");
            if (stageActions != null) {
                // Only the last stage action is read, and from it the last action that
                // WorkflowUtils does not treat as a save or submit.
                JSONObject lastStageAction = stageActions.optJSONObject(stageActions.length() - 1);
                if (lastStageAction != null) {
                    JSONObject lastAction = WorkflowUtils.getLastNonSaveSubmitAction(lastStageAction.optJSONArray("actions"));
                    if (!(lastAction == null || lastAction.optString("comment").equals(""))) {
                        // The action is copied through its text before "type" is changed, so the
                        // stage data keeps its own type; each call appends another row.
                        JSONObject action = AppHelper.parseJsonObject(lastAction.toString());
                        AppHelper.putJsonValue(action, "type", "workflowComment");
                        this.actionsArray.put(action);
                    }
                }
            }
        }
    }

    /**
     * Removes every row whose parentId is id and keeps the row whose _id is id.
     */
    public void removeChildren(String id) {
        int parentIndex = -1;
        List<Integer> removables = new ArrayList();
        for (int i = 0; i < this.adapter.fields.length(); i++) {
            JSONObject field = this.adapter.fields.optJSONObject(i);
            if (parentIndex == -1 && field.optString("_id").equals(id)) {
                parentIndex = i;
            }
            // Children are matched anywhere in the list, not only directly after the parent.
            if (field.optString("parentId").equals(id)) {
                removables.add(Integer.valueOf(i));
            }
        }
        this.adapter.fields = AppHelper.removeJsonIndices(removables, this.adapter.fields);
        // With a parent found, the parent row is redrawn and the removed range is reported as the
        // rows right after it, e.g. parent at 4 with three children gives rows 5 to 7.
        if (parentIndex != -1) {
            this.adapter.notifyItemChanged(parentIndex);
            this.adapter.notifyItemRangeRemoved(parentIndex + 1, removables.size());
            return;
        }
        // Without a parent row, the whole list is redrawn.
        this.adapter.notifyDataSetChanged();
    }

    public JSONObject createImageEntry(String filePath) {
        JSONObject imageObject = new JSONObject();
        AppHelper.putJsonValue(imageObject, "mode", "new");
        AppHelper.putJsonValue(imageObject, "filepath", filePath);
        AppHelper.putJsonValue(imageObject, "type", "image");
        return imageObject;
    }

    /**
     * Applies every stored condition set of every field against the given array; unlike
     * refreshDependents it sends no adapter notify.
     */
    public void refreshDependentsIn(JSONArray nodeArray) {
        for (String entryKey : this.dataHolder.conditionsByField.keySet()) {
            Set<JSONObject> set = (Set) this.dataHolder.conditionsByField.get(entryKey);
            if (set != null) {
                for (JSONObject jField : set) {
                    this.session.applyVisibility(jField, nodeArray);
                }
            }
        }
    }

    /**
     * Clears the stored values of the fields listed in the field's "dependantFields", when that
     * list exists.
     */
    public void refreshDependantFields(JSONObject field) {
        if (field != null && field.optJSONArray("dependantFields") != null) {
            refreshDependantFieldsList(field.optJSONArray("dependantFields"));
        }
    }

    /**
     * Walks a dotted key through nested objects and removes its last part. For example "a.b.c"
     * descends into a and then b, and removes c.
     */
    private void removeNestedKey(String key, JSONObject source, int position) {
        String[] parts = key.split("\\.");
        int len = parts.length - 1;
        if (source != null) {
            // If any step along the path is missing, source becomes null and the removal stops
            // without error.
            if (position < len) {
                removeNestedKey(key, source.optJSONObject(parts[position]), position + 1);
            } else {
                source.remove(parts[position]);
            }
        }
    }

    /**
     * Checks the dependent fields against the rows on screen (adapter.fields); the caller must
     * notify the adapter.
     */
    public void refreshDependentsOf(JSONObject field) {
        Set<JSONObject> set = (Set) this.dataHolder.conditionsByField.get(field.optString("_id"));
        if (set != null) {
            for (JSONObject jField : set) {
                this.session.applyVisibility(jField, this.adapter.fields);
            }
        }
    }

    /**
     * Clears the stored values of the listed fields and, through recursion, of the fields that
     * depend on them. Does nothing if either array is null.
     */
    public void refreshDependantFieldsList(JSONArray dependantFields) {
        if (dependantFields != null && this.actionsArray != null) {
            for (int n = 0; n < dependantFields.length(); n++) {
                String fieldId = dependantFields.optString(n);
                for (int i = 0; i < this.actionsArray.length(); i++) {
                    JSONObject field = this.actionsArray.optJSONObject(i);
                    // Matches the listed field itself and any field whose parentId is the listed
                    // id.
                    if (field.optString("_id").equals(fieldId) || field.optString("parentId").equals(fieldId)) {
                        if (field.optJSONArray("dependantFields") != null) {
                            // Recursing before the removal clears the deepest dependants first. If
                            // A lists B and B lists C, C's value is removed before B's.
                            refreshDependantFieldsList(field.optJSONArray("dependantFields"));
                        }
                        // The field's _id is treated as a dotted path into the current node.
                        removeNestedKey(field.optString("_id"), this.session.peekNode(), 0);
                    }
                }
            }
        }
    }

    /**
     * Opens the system contact picker; the choice comes back to this fragment under requestCode.
     */
    public void pickContact(int requestCode) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/contact");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Removes one repeated entry both from the stored data and from the rows shown on screen.
     */
    public void removeEntry(JSONObject entry, JSONArray parentArray) {
        List<Integer> removables = new ArrayList();
        removables.add(Integer.valueOf(entry.optInt("position")));
        // The data item at the entry's "position" is removed, and the new array replaces the old
        // one under parentId in the current node.
        JSONArray nestedArray = AppHelper.removeJsonIndices(removables, parentArray);
        AppHelper.putJsonValue(this.session.peekNode(), entry.optString("parentId"), nestedArray);
        int insertAt = -1;
        int adapterIndex = -1;
        for (int i = 0; i < this.adapter.fields.length(); i++) {
            if (this.adapter.fields.optJSONObject(i).optString("_id").equals(entry.optString("_id"))) {
                insertAt = i;
                List<Integer> fieldIndices = new ArrayList();
                fieldIndices.add(Integer.valueOf(i));
                this.adapter.fields = AppHelper.removeJsonIndices(fieldIndices, this.adapter.fields);
                // Rows after the removed one that share its parentId have "position" lowered by
                // one, so they stay aligned with the shorter data array; for example a row at 2
                // becomes 1.
                for (int j = i; j < this.adapter.fields.length(); j++) {
                    if (entry.optString("parentId").equals(this.adapter.fields.optJSONObject(j).optString("parentId"))) {
                        AppHelper.putJsonValue(this.adapter.fields.optJSONObject(j), "position", Integer.valueOf(this.adapter.fields.optJSONObject(j).optInt("position") - 1));
                    }
                }
                adapterIndex = i;
                break;
            }
        }
        // The list is redrawn only when a matching row was removed.
        if (insertAt != -1 || adapterIndex != -1) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires the current node to hold an object under nodeId with a "data" array. The first row
     * with _id id is removed, along with data item entryPosition.
     */
    public void removeRepeatedEntry(String id, String nodeId, int entryPosition) {
        boolean isComposite = false;
        int index = -1;
        for (int j = 0; j < this.adapter.fields.length(); j++) {
            JSONObject jsonObject = this.adapter.fields.optJSONObject(j);
            if (jsonObject.optString("_id").equals(id)) {
                index = j;
                isComposite = jsonObject.optString("type").equals("composite");
                String parentId = jsonObject.optString("parentId");
                List<Integer> removables = new ArrayList();
                removables.add(Integer.valueOf(j));
                this.adapter.fields = AppHelper.removeJsonIndices(removables, this.adapter.fields);
                // Lowers "pos" on the rows that follow, stopping at the first row with a different
                // parentId.
                for (int k = j; k < this.adapter.fields.length(); k++) {
                    JSONObject innerObj = this.adapter.fields.optJSONObject(k);
                    if (!parentId.equals(innerObj.optString("parentId"))) {
                        break;
                    }
                    AppHelper.putJsonValue(innerObj, "pos", Integer.valueOf(innerObj.optInt("pos") - 1));
                }
                break;
            }
        }
        // Rebuilds the data array without item entryPosition; composite entries are read as
        // objects, other entries as plain values.
        JSONArray remainingData = new JSONArray();
        int i = 0;
        while (i < this.session.peekNode().optJSONObject(nodeId).optJSONArray("data").length()) {
            if (i != entryPosition) {
                if (isComposite) {
                    remainingData.put(this.session.peekNode().optJSONObject(nodeId).optJSONArray("data").optJSONObject(i));
                } else {
                    remainingData.put(this.session.peekNode().optJSONObject(nodeId).optJSONArray("data").opt(i));
                }
            }
            i++;
        }
        AppHelper.putJsonValue(this.session.peekNode().optJSONObject(nodeId), "data", remainingData);
        // Reports the removal at the index of the removed row, or at -1 when no row matched.
        this.adapter.notifyItemRemoved(index);
    }

    /**
     * Inserts a row into another form's list, positioned after the children the parent page
     * already stored for parentId.
     */
    public void insertAfterEntry(AppFormFragment appFormFragment, JSONObject field, String parentId) {
        for (int i = 0; i < appFormFragment.adapter.fields.length(); i++) {
            JSONObject parent = appFormFragment.adapter.fields.optJSONObject(i);
            if (parent.optString("_id").equals(parentId)) {
                AppHelper.putJsonValue(parent, "errorMessage", "");
                // Reads the node second from the top of the stack, so the stack must hold at least
                // two nodes.
                JSONObject currentNode = (JSONObject) this.session.nodeStack.get(this.session.nodeStack.size() - 2);
                int offset = 0;
                JSONArray children = currentNode.optJSONArray(parentId);
                if (children != null) {
                    offset = children.length();
                }
                // Example: parent at index 2 with 3 stored children gives 5; when that equals the
                // list length, the row is appended instead.
                int insertAt = i + offset;
                if (insertAt == appFormFragment.adapter.fields.length()) {
                    // No adapter notify is sent here, so the caller must redraw the list.
                    appFormFragment.adapter.fields.put(field);
                    return;
                } else {
                    appFormFragment.adapter.fields = AppHelper.insertJsonAt(appFormFragment.adapter.fields, field, insertAt);
                    return;
                }
            }
        }
    }

    /**
     * Replaces the first row whose _id is parentId with field in place, giving it that row's
     * position.
     */
    public void replaceEntry(AppFormFragment fragment, String parentId, JSONObject field) {
        for (int i = 0; i < fragment.adapter.fields.length(); i++) {
            JSONObject parent = fragment.adapter.fields.optJSONObject(i);
            if (parent.optString("_id").equals(parentId)) {
                try {
                    AppHelper.putJsonValue(field, "position", Integer.valueOf(parent.optInt("position")));
                    fragment.adapter.fields.put(i, field);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Returns the first index whose _id matches, or -1 for a null array or when no row matches.
     */
    public int indexOfId(JSONArray array, String id) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i).optString("_id").equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Unless READ_CONTACTS is granted, it is requested with the fixed code 179, not requestCode.
     * Below SDK 16 nothing happens. The picker opens only once it is granted.
     */
    public void requestContactPermission(int requestCode) {
        // When the permission is missing, this call only requests it, and the answer arrives later
        // through the permission-result callback under code 179.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.session, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 179);
            }
        } else {
            pickContact(requestCode);
        }
    }
}
