/*
 * Shows one checklist row of a task: either the "create" row, where typing text and pressing Enter
 * adds a new item, or an existing item with a checkbox, editable title and remove button. bind
 * clears every listener, applies edit rights through setEditable and then branches on the status
 * in the item's map; changes on existing items go to the activity's saveChecklistItemField with
 * the item's _id. Field listeners are shared objects created once per holder so they can be
 * removed by reference on each rebind.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;

public class SubtaskHolder extends BaseDetailHolder {

    private CheckBox checkBox;
    EditText titleInput;
    private ImageView removeButton;
    private ImageView addButton;

    /**
     * The bound item's map; applyStrikeStyle writes its status back into it.
     */
    private Map<String, Object> data;
    /**
     * "create" marks the add row; "closed" shows a checked, struck-through item; any other value
     * is treated as open.
     */
    private String status;
    private View.OnTouchListener touchListener = new EditTextTouchListener(this);
    private TextWatcher createWatcher = new FilterTextWatcher(this);
    private TextWatcher titleWatcher = new DelayedFilterWatcher(this);
    private String name;
    private boolean editable;
    private AlertDialog warningDialog;
    /**
     * Last saved title, compared on focus loss so an unchanged title is not saved again.
     */
    private String oldName = "";

    SubtaskHolder(TaskDetailActivity activity, View itemView) {
        super(itemView, activity);
    }

    private void toggleKeyboard(boolean show) {
        // The input manager may be null, so each call is guarded.
        InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            titleInput.setCursorVisible(true);
            if (imm != null)
                imm.showSoftInput(titleInput, 0);
        } else {
            titleInput.setCursorVisible(false);
            if (imm != null)
                imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
        }
    }

    private void bindExisting() {
        checkBox.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);

        // A missing name shows a fixed placeholder text instead.
        name = data.get("name") == null ? "Name is null" : (String) data.get("name");
        // Text is replaced only when it differs, and the keyboard is hidden first, so a rebind
        // with the same name leaves typing undisturbed.
        if (!titleInput.getText().toString().trim().equals(name)) {
            toggleKeyboard(false);
            titleInput.setText(name);
        }
        oldName = name;

        if (editable) {
            titleInput.addTextChangedListener(titleWatcher);
            titleInput.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (!hasFocus) {
                    String subtask = titleInput.getText().toString().trim();
                    // Trimmed text that differs from oldName is saved only if longer than 2
                    // characters: "ab" shows the warning dialog, "abc" is saved with old and new
                    // values.
                    if (!subtask.equals(oldName)) {
                        if (subtask.length() > 2) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("newValue", subtask);
                            data.put("oldValue", oldName);
                            data.put("extraInfo", this.data.get("_id"));
                            activity.saveChecklistItemField((String) this.data.get("_id"), "updated", data, "name", subtask);
                            // Updating oldName stops the next focus loss from saving the same
                            // change again.
                            oldName = subtask;
                        } else {
                            warningDialog.show();
                        }
                    }
                }
            });
        }

        // A disabled view ignores taps, so the listener below only fires when editable.
        removeButton.setEnabled(editable);
        removeButton.setOnClickListener(view -> {
            Map<String, Object> data = new HashMap<>();
            data.put("newValue", name);
            data.put("extraInfo", this.data.get("_id"));
            // Removal is saved as the field "deleted" set to true on the item.
            activity.saveChecklistItemField((String) this.data.get("_id"), "deleted", data, "deleted", true);
        });


        // The checkbox is set here, before its listener is attached below, so restoring the state
        // does not save anything.
        if ("closed".equals(status)) {
            checkBox.setChecked(true);
            titleInput.setInputType(InputType.TYPE_NULL);
            applyStrikeStyle(data, activity, true);
        } else {
            checkBox.setChecked(false);
            titleInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // For any status other than closed, applyStrikeStyle overwrites the map's status with
            // the OPENED value.
            applyStrikeStyle(data, activity, false);
        }

        if (editable) {
            // Each toggle updates the style at once, then saves "closed" or "reOpened" as the
            // status and locks or unlocks typing to match.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                applyStrikeStyle(this.data, activity, isChecked);
                Map<String, Object> data = new HashMap<>();
                data.put("newValue", name);
                data.put("extraInfo", this.data.get("_id"));
                if (isChecked) {
                    activity.saveChecklistItemField((String) this.data.get("_id"), "closed", data, "status", "closed");
                    titleInput.setInputType(InputType.TYPE_NULL);
                } else {
                    activity.saveChecklistItemField((String) this.data.get("_id"), "reOpened", data, "status", "reOpened");
                    titleInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
            });
        }
    }

    /**
     * The create row has no checkbox; createWatcher watches for the Enter that adds an item.
     */
    private void bindCreate() {
        checkBox.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        titleInput.setText("");
        titleInput.setHint(R.string.add_subtask);
        titleInput.addTextChangedListener(createWatcher);
    }

    /**
     * Built once per holder in bindViews and shown for titles that are too short.
     */
    private void buildWarningDialog() {
        warningDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tag_min_length_warning))
                .setCancelable(true)
                .setPositiveButton(R.string.got_it, (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
    }

    /**
     * Needs status set, so it is called only after bind reads it; a null status would throw here.
     */
    void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            if (status.equals("create")) {
                // A zero-height row hides the create row when the user can't edit.
                itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                addButton.setClickable(false);
            } else {
                itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleInput.setInputType(InputType.TYPE_NULL);
                titleInput.setEnabled(false);
                checkBox.setClickable(false);
            }
        } else {
            if (status.equals("create")) {
                itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addButton.setClickable(true);
            } else {
                itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                titleInput.setEnabled(true);
                checkBox.setClickable(true);
            }
        }
    }

    @Override
    protected void applyTheme() {
        titleInput.setTypeface(activity.theme.typefaces.regular());
        titleInput.setTextColor(activity.theme.textColor);
    }

    @Override
    void bindViews(View v) {
        checkBox = (CheckBox) v.findViewById(R.id.check);
        titleInput = (EditText) v.findViewById(R.id.title);
        removeButton = (ImageView) v.findViewById(R.id.remove);
        addButton = (ImageView) v.findViewById(R.id.addImg);
        buildWarningDialog();
    }

    @Override
    void bindDataBinding(ViewDataBinding viewDataBinding) {

    }

    @Override
    void bind(DetailItem item, boolean editable) {
        super.bind(item, editable);
        // The value must be a map holding a "status" string.
        data = (Map<String, Object>) item.getValue();
        status = (String) data.get("status");
        // The holder is reused for other rows, so every listener from the last bind is removed
        // before setText and setChecked below could fire it for the wrong item.
        titleInput.setOnClickListener(null);
        titleInput.setOnFocusChangeListener(null);
        removeButton.setOnClickListener(null);
        titleInput.removeTextChangedListener(createWatcher);
        titleInput.removeTextChangedListener(titleWatcher);
        checkBox.setOnCheckedChangeListener(null);
        setEditable(editable);
        // Stores the status on the input under the checkListLbl id.
        titleInput.setTag(R.id.checkListLbl, status);
        if (editable)
            titleInput.setOnTouchListener(touchListener);
        if (status.equals("create")) {
            // Clears any strike-through left from an existing item bound earlier.
            titleInput.setPaintFlags(titleInput.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            titleInput.setTextColor(ContextCompat.getColor(activity, R.color.black));
            bindCreate();
        } else {
            bindExisting();
        }
    }

    void addSubtaskOnEnter(CharSequence text) {
        // Acts only on the create row when the last typed character is a newline: "milk\n" is
        // trimmed to "milk" and added.
        if (text.length() > 0 && status.equals("create") && String.valueOf(text.charAt(text.length() - 1)).equals("\n")) {
            String subtask = titleInput.getText().toString().trim();
            if (activity.hasChecklistItem(subtask)) {
                int size = titleInput.getText().length();
                // A duplicate keeps the typed text and deletes just the trailing newline.
                titleInput.getText().delete(size - 1, size);
                Toast.makeText(activity, "Subtask already exists", Toast.LENGTH_SHORT).show();
            } else {
                activity.addChecklistItem(subtask);
                titleInput.setText("");
            }
        }
    }

    /**
     * Changes both the look and the status in the given map.
     */
    private void applyStrikeStyle(Map<String, Object> data, Context context, boolean checked) {
        if (checked) {
            titleInput.setPaintFlags(titleInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            titleInput.setTextColor(ContextCompat.getColor(context, R.color.light_grey_text_color));
            data.put("status", "closed");
        } else {
            titleInput.setPaintFlags(titleInput.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            titleInput.setTextColor(ContextCompat.getColor(context, R.color.black));
            data.put("status", TaskConstants.TaskStatus.OPENED.getValue());
        }
    }
}
