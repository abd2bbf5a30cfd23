/*
 * Builds the form for one workflow action inside an AppActivity. The action JSON and button id
 * come from the fragment arguments. onCreateView caches a payload for the action in the activity's
 * pendingData map, keyed by the action's "_id", before it sets up the assignee, comment, due date,
 * tag and stage sections from that JSON. That cached payload is the shared state: setupDueDate
 * writes a default due date into it and onUsersSelected writes the chosen ids under "to". Tag
 * choices live as checkboxes or radio buttons in checkBoxes, which renderTags and getSelectedTags
 * read back, and the click, text and date listeners are separate classes built with this fragment.
 */
package mobi.calrono.appsv2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.DateTimePickerHelper;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.app.views.SemiBoldEditText;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowActionFragment extends Fragment {
    View rootView;
    CircularImageView profilePic;
    AvatarGroupHolder assigneeAdapter;
    View profilePictureSection;
    AutoHideTextView tagInfo, nameText, designationText;
    TextView stageName;
    TextView changeUser;
    RelativeLayout profileLayout, autoAssignLayout;
    LinearLayout autoAssignSection, dueDateSection, commentSection, tagHolder, tagLayout;
    TextView assignText;
    SemiBoldAutoHideTextView commentLabel, dueDateLabel, dueDateText;
    SemiBoldEditText commentInput;
    /**
     * Holds the tag buttons of the current dialog in the order of the "tags" array; each button's
     * tag is its tag JSON object.
     */
    ArrayList<CompoundButton> checkBoxes = new ArrayList<>();

    AlertDialog tagDialog;
    ImageView actionIcon;
    StageFlow stageHelper;
    JSONArray selectedUsers;
    String buttonId;
    View dialogView;
    JSONObject actionData;
    Calendar dueCalendar;
    DateTimePickerHelper userSession;
    AppActivity activity;
    /**
     * dueDateFormat uses a 24-hour clock, while dueDateDisplayFormat adds the weekday and a
     * 12-hour clock with AM/PM; both use US month and day names.
     */
    SimpleDateFormat dueDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    SimpleDateFormat dueDateDisplayFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm a", Locale.US);
    /**
     * The fragment must be created with arguments carrying "action", a JSON string of the action,
     * and "buttonId".
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        String form = bundle.getString("action");
        actionData = AppHelper.parseJsonObject(form);
        buttonId = bundle.getString("buttonId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultValue) {
        super.onActivityResult(requestCode, resultCode, resultValue);
    }

    public void onUsersSelected(JSONObject selectedContacts) {
        // The chosen ids go into this action's cached payload under "to", and the "user" objects
        // are kept only for display; the payload exists once cacheAction has run in onCreateView.
        AppHelper.putJsonValue(activity.pendingData.get(actionData.optString("_id")), "to", selectedContacts.optJSONArray("selectedId"));
        selectedUsers = selectedContacts.optJSONArray("user");
        showAssignedUsers();

    }

    /**
     * With exactly one button its tag is returned whether checked or not; with more, only checked
     * buttons' tags are collected in list order; with none the array is empty.
     */
    final JSONArray getSelectedTags() {
        JSONArray selectedTags = new JSONArray();
        if (checkBoxes != null && checkBoxes.size() > 0) {

            if (checkBoxes.size() == 1)
                selectedTags.put(checkBoxes.get(0).getTag());
            else {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked())
                        selectedTags.put(checkBoxes.get(i).getTag());
                }
            }
        }
        return selectedTags;
    }

    public void setupTagSelection() {
        JSONArray tags = actionData.optJSONArray("tags");
        // The list is cleared so buttons from an earlier dialog are not read back by renderTags or
        // getSelectedTags.
        checkBoxes.clear();

        // The dialog layout is inflated and themed on every call, but a dialog is built only when
        // there are at least two tags.
        dialogView = activity.getLayoutInflater().inflate(R.layout.parallel_dialog, null);
        LinearLayout section = dialogView.findViewById(R.id.tagSection);
        TextView sendBtn = dialogView.findViewById(R.id.sendBtn);
        TextView title = dialogView.findViewById(R.id.title);
        dialogView.findViewById(R.id.titleSection).setBackgroundColor(activity.theme.backgroundColor);
        title.setTextColor(activity.theme.primaryColor);
        sendBtn.setTextColor(activity.theme.primaryColor);
        if (tags != null && tags.length() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);


            section.setVisibility(View.VISIBLE);

            builder.setView(dialogView);
            tagDialog = builder.create();

            title.setText(activity.getString(R.string.tags));
            sendBtn.setText(R.string.select);
            sendBtn.setOnClickListener(new TagSaveClickListener(WorkflowActionFragment.this));
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            section.addView(container);
            // multiTags gives independent checkboxes; otherwise radio buttons in one RadioGroup
            // allow a single choice.
            if (actionData.optBoolean("multiTags")) {
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject data = tags.optJSONObject(i);
                    View view = activity.getLayoutInflater().inflate(R.layout.workflow_tags_multiselect, null, false);
                    CheckBox chk = view.findViewById(R.id.chk);
                    chk.setText(FeedUtils.capitalize(data.optString("option")));
                    chk.setTag(data);
                    container.addView(view);
                    checkBoxes.add(chk);
                }
            } else {
                RadioGroup group = new RadioGroup(activity);
                // 10 dp horizontally and 5 dp vertically serve both as padding and, below, as
                // margins of each radio button.
                int paddingStart = AppHelper.dpToPx(10, activity);
                int paddingEnd = AppHelper.dpToPx(10, activity);
                int paddingTop = AppHelper.dpToPx(5, activity);
                int paddingBottom = AppHelper.dpToPx(5, activity);
                for (int i = 0; i < tags.length(); i++) {
                    RadioButton tag = new RadioButton(activity);
                    tag.setButtonDrawable(R.drawable.feed_invite_checkbox);
                    JSONObject data = tags.optJSONObject(i);
                    tag.setTag(data);
                    tag.setText(FeedUtils.capitalize(data.optString("option")));
                    tag.setTextColor(Color.parseColor("#323232"));
                    tag.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                    group.addView(tag);
                    // The cast works because RadioGroup.addView assigns RadioGroup.LayoutParams, a
                    // LinearLayout.LayoutParams subclass, so the margins can be set only after
                    // addView.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
                    params.leftMargin = paddingStart;
                    params.topMargin = paddingTop;
                    params.rightMargin = paddingEnd;
                    params.bottomMargin = paddingBottom;
                    tag.setLayoutParams(params);
                    checkBoxes.add(tag);
                }
                container.addView(group);


            }
            // Only with two or more tags does tapping the tag row get a listener; a single tag is
            // shown as a fixed chip and never added to checkBoxes.
            tagLayout.setOnClickListener(new TagDialogClickListener(WorkflowActionFragment.this));
        } else if (tags != null && tags.length() == 1) {
            View view = activity.getLayoutInflater().inflate(R.layout.workflow_tag, null, false);
            TextView tag = (TextView) view.findViewById(R.id.tag);
            tag.setText(tags.optJSONObject(0).optString("option"));
            tagHolder.addView(view);
            // Clearing tagInfo overrides the "not selected" text that setupTags placed earlier.
            tagInfo.setText("");
        }

    }

    final void renderTags() {
        // The holder is rebuilt from scratch with one chip per checked button; if buttons exist
        // but none is checked, the holder ends empty and tagInfo keeps its current text.
        tagHolder.removeAllViews();
        if (checkBoxes != null && checkBoxes.size() > 0) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    View view = activity.getLayoutInflater().inflate(R.layout.workflow_tag, null, false);
                    TextView tag = (TextView) view.findViewById(R.id.tag);
                    tag.setText(((JSONObject) checkBoxes.get(i).getTag()).optString("option"));
                    tagHolder.addView(view);
                    tagInfo.setText("");
                }
            }
        } else {
            tagInfo.setText(R.string.not_selected);
        }
    }

    private void bindViews() {
        profilePictureSection = rootView.findViewById(R.id.profilePictureSection);
        tagInfo = rootView.findViewById(R.id.tagInfo);
        stageName = rootView.findViewById(R.id.stageName);
        nameText = rootView.findViewById(R.id.name);
        designationText = rootView.findViewById(R.id.desig);
        commentInput = rootView.findViewById(R.id.comment);
        dueDateText = rootView.findViewById(R.id.dueDate);
        profileLayout = rootView.findViewById(R.id.prof);
        autoAssignLayout = rootView.findViewById(R.id.autoAssignSectionLayout);
        // profilePic is looked up inside the profile picture section rather than across the whole
        // root.
        profilePic = rootView.findViewById(R.id.profilePictureSection).findViewById(R.id.profilePic);
        autoAssignSection = rootView.findViewById(R.id.autoAssignSection);
        assignText = rootView.findViewById(R.id.assign_text);
        changeUser = rootView.findViewById(R.id.changeUser);
        commentLabel = rootView.findViewById(R.id.commentLbl);
        dueDateLabel = rootView.findViewById(R.id.dueDateLbl);
        dueDateSection = rootView.findViewById(R.id.dueDateSection);
        tagLayout = rootView.findViewById(R.id.tagLayout);
        commentSection = rootView.findViewById(R.id.commentSection);
        tagHolder = rootView.findViewById(R.id.tagHolder);
        actionIcon = rootView.findViewById(R.id.action);
        dueDateText.setAutoHideView(dueDateSection);
    }

    private void cacheAction() {
        // A payload is built only if none is cached for this action id, so an earlier payload
        // keeps its due date and assignees.
        if (activity.pendingData.get(actionData.optString("_id")) == null) {
            JSONObject data = activity.buildActionPayload(actionData, buttonId, null);
            activity.pendingData.put(actionData.optString("_id"), data);
        }
    }

    private void setupAssignment() {
        // Close and submit actions show their type as the assignment text and hide the assignee
        // row; every other type starts with an empty designation.
        if (actionData.optString("type").equals("close") || actionData.optString("type").equals("submit")) {
            assignText.setText(actionData.optString("type"));
            profileLayout.setVisibility(View.GONE);
        } else {

            designationText.setText("");
            // Only the "assign" type fills the name here; other types get just the cleared change
            // text.
            if (selectedUsers == null) {
                String actionType = actionData.optString("type");
                {
                    if (actionType.equals("assign")) {
                        // In auto mode the name is first taken from getAssignText and then
                        // replaced according to the first "to" entry's type; a type that matches
                        // no case keeps the getAssignText wording.
                        if (actionData.optString("mode").equals("auto")) {
                            nameText.setText(getAssignText(actionData));
                            nameText.setTextColor(Color.parseColor("#959595"));
                            autoAssignSection.setVisibility(View.VISIBLE);
                            profilePictureSection.setVisibility(View.GONE);

                            JSONArray targetUser = actionData.optJSONArray("to");
                            if (targetUser != null && targetUser.length() > 0) {
                                JSONObject user = targetUser.optJSONObject(0);
                                if (user != null) {
                                    switch (targetUser.optJSONObject(0).optString("type")) {
                                        case "self":
                                            nameText.setText(R.string.self_assign);
                                            break;
                                        case "group":
                                            nameText.setText(R.string.auto_assign_to_group);
                                            break;
                                        case "manager":
                                            nameText.setText(R.string.auto_assign_to_manager);
                                            break;
                                        case "user":
                                            nameText.setText(getString(R.string.assign_to_user) + " " + user.optString("name"));
                                            break;
                                        case "assigner":
                                            nameText.setText(getString(R.string.assign_to_assigner));
                                            break;
                                        case "creator":
                                            nameText.setText(getString(R.string.assign_to_creator));
                                            break;

                                    }

                                }
                            }
                        } else {
                            // Manual mode prompts for a user in the title colour, and
                            // setupListeners makes the row tappable.
                            nameText.setText(R.string.select_user);

                            nameText.setTextColor(activity.getResources().getColor(R.color.calrono_title));
                            autoAssignSection.setVisibility(View.VISIBLE);
                            profilePictureSection.setVisibility(View.GONE);

                        }
                    }
                }

                changeUser.setText("");

            } else {
                // Users already chosen through onUsersSelected are shown instead of the prompt.
                showAssignedUsers();
            }
        }
    }

    private void setupComment() {
        commentInput.setText("");
        if (actionData != null) {
            // When "comment" is absent the section keeps its layout visibility; when it is present
            // but disabled, the section is hidden.
            if (actionData.optJSONObject("comment") != null) {
                if (actionData.optJSONObject("comment").optBoolean("enabled")) {
                    // maxLength -1, the value when absent, means no length filter.
                    int maxLength = actionData.optJSONObject("comment").optInt("maxLength", -1);
                    if (maxLength != -1)
                        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                    commentSection.setVisibility(View.VISIBLE);
                    String commentText = commentLabel.getText().toString();
                    if (actionData.optJSONObject("comment").optBoolean("required")) {
                        // For a 7-character label the text is 9 characters long. The superscript
                        // covers index 8 to 9 and the red colour covers index 7 to 9.
                        SpannableStringBuilder builder = new SpannableStringBuilder(commentText + " *");
                        // Add a superscript span for the asterisk
                        builder.setSpan(new SuperscriptSpan(), commentText.length() + 1, commentText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int color = Color.RED;
                        builder.setSpan(new ForegroundColorSpan(color), commentText.length(), commentText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        commentLabel.setText(builder);
                    } else {
                        commentLabel.setText(commentText);
                    }
                } else {
                    commentSection.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * "defaultValue" counts hours from now: 48 gives this moment plus 48 hours. It is shown in the
     * display format and stored in the payload through ServerDateUtils.formatDefaultUtc.
     */
    private void setupDueDate() {
        JSONObject dueDateData = actionData.optJSONObject(AppConstants.dueDateField);
        // The section shows only when the field is enabled and the activity has a pendingData map;
        // otherwise it is hidden.
        if (dueDateData != null && dueDateData.optBoolean("enabled") && activity.pendingData != null) {
            dueDateSection.setVisibility(View.VISIBLE);
            JSONObject data = activity.pendingData.get(actionData.optString("_id"));
            // cacheAction has already stored the payload for this id, so a default date is
            // written into it. Without a default, only the "select" prompt is shown.
            if (data != null && dueDateData.optInt("defaultValue", -1) != -1) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR, dueDateData.optInt("defaultValue", -1));
                dueCalendar.setTime(cal.getTime());
                dueDateFormat.format(cal.getTime());
                dueDateText.setText(dueDateDisplayFormat.format(cal.getTime()));
                AppHelper.putJsonValue(data, AppConstants.dueDateField, ServerDateUtils.formatDefaultUtc(cal.getTime()));
            } else {
                dueDateText.setText(R.string.wf_duedate_select);
            }
            // The listener receives the field settings and the same cached payload object that the
            // default date went into.
            dueDateSection.setOnClickListener(new DateClickListener(WorkflowActionFragment.this, dueDateData, data));

        } else
            dueDateSection.setVisibility(View.GONE);
    }

    private void setupStage() {
        // Close and submit actions show the label of their own "stage_id"; other types show the
        // target stage from "goto".
        if (actionData.optString("type").equals("close") || actionData.optString("type").equals("submit"))
            stageName.setText(stageHelper.getStageLabel(actionData.optString("stage_id")));
        else
            stageName.setText(stageHelper.getStageLabel(actionData.optString("goto")));
    }

    private void setupListeners() {
        // Only manual assignment makes the assignee row tappable; the comment watcher is attached
        // for every action type.
        if (actionData.optString("type").equals("assign") && actionData.optString("mode").equals("manual"))
            profileLayout.setOnClickListener(new AssigneePickerClickListener(WorkflowActionFragment.this));
        commentInput.addTextChangedListener(new CommentTextWatcher(WorkflowActionFragment.this));
    }

    /**
     * The error helpers only change visible text or show a toast; they leave the cached payload
     * untouched.
     */
    public void showUserError() {
        nameText.setText(R.string.select_user);
        nameText.setTextColor(Color.RED);
    }

    public void showEmptyCommentError() {
        Toast.makeText(activity.getApplicationContext(), getString(R.string.empty_comment), Toast.LENGTH_LONG).show();
    }

    public void showTagError() {
        tagInfo.setText(R.string.select_tag);
        tagInfo.setTextColor(Color.RED);

    }

    private void setupTags() {
        // With any tags the row shows "not selected"; setupTagSelection, which runs after this,
        // clears that text for a single tag.
        if (actionData.optJSONArray("tags") != null && actionData.optJSONArray("tags").length() > 0) {
            tagInfo.setText(R.string.not_selected);
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagInfo.setText("");
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without a parent, so the layout parameters of its root are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.workflow_action, null, false);

        // The host activity must be an AppActivity, which supplies pendingData, the theme and the
        // app data.
        activity = (AppActivity) getActivity();
        bindViews();

        stageHelper = new StageFlow(activity.getAppData());
        assigneeAdapter = new AvatarGroupHolder(profilePictureSection);
        dueCalendar = Calendar.getInstance();
        userSession = new DateTimePickerHelper();
        // Order matters: arguments are read before the payload is cached, and the payload must
        // exist before setupDueDate writes a default date into it; setupTags runs before
        // setupTagSelection so the single-tag case can clear its text.
        loadArguments();
        cacheAction();
        setupAssignment();
        setupComment();
        setupDueDate();
        setupTags();
        setupTagSelection();
        setupListeners();
        setupStage();
        return rootView;
    }

    /**
     * Returns the manager wording when the first "to" entry has type "manager", and the group
     * wording in every other case, including a missing or empty "to".
     */
    private String getAssignText(JSONObject data) {
        JSONArray to = data.optJSONArray("to");
        if (to != null && to.length() > 0) {
            data = to.optJSONObject(0);
            if (data != null) {
                switch (data.optString("type")) {
                    case "manager":
                        return activity.getString(R.string.assign_to_manager);

                }
            }
        }

        return activity.getString(R.string.auto_assign_to_group);
    }

    private void showAssignedUsers() {

        // For three users the first name is shown and the second line reads "and 2 more"; for one
        // user the line shows that user's "designations".
        if (selectedUsers != null && selectedUsers.length() > 0) {
            nameText.setText(selectedUsers.optJSONObject(0).optString("name"));
            if (selectedUsers.length() > 1)
                designationText.setText("and " + (selectedUsers.length() - 1) + " more");
            else
                designationText.setText(selectedUsers.optJSONObject(0).optString("designations"));
            assigneeAdapter.bindUsers(selectedUsers);
            autoAssignSection.setVisibility(View.GONE);
            changeUser.setText(R.string.change);
            nameText.setTextColor(activity.getResources().getColor(R.color.calrono_title));
        } else {
            autoAssignSection.setVisibility(View.VISIBLE);
            assigneeAdapter.hideAll();
            changeUser.setText("");
        }
    }

    /**
     * Rejects, with a toast, any date before the current moment and, when "maxDays" is set, any
     * date later than now plus that many days; for example, maxDays 7 at noon allows dates up to
     * noon seven days later. A missing or -1 maxDays means no upper bound.
     */
    public static boolean isValidDate(Context context, Date date, JSONObject dateField) {

        int maxDays = dateField.optInt("maxDays", -1);
        if (maxDays != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, maxDays);
            if (date.after(calendar.getTime())) {
                Toast.makeText(context, (R.string.invalid_date), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (date.before(Calendar.getInstance().getTime())) {
            Toast.makeText(context, (R.string.invalid_date), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
