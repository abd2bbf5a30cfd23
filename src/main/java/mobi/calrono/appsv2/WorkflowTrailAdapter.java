/*
 * Renders a workflow trail in a RecyclerView, one row per JSON node in the items list. Rows whose
 * "displyType" is "start" or "1" use a start layout with nothing to bind. Every other row is a
 * WorkflowCardHolder, whose bind runs a fixed series of helpers for assignees, stage label, action
 * history, combo-action chips, status icons, reassign button and due date. The static bindActions
 * fills a card's comment container from the node's stageActions and adds invoice, SMS, email and
 * document rows according to action type. updateDueDate writes a new due date into the node and
 * into the activity's working copy, then posts it to the server; stage labels are cached in
 * stageLabels, which every card holder shares.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DateTimePickerHelper;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowTrailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, strings, the working copy, user and account ids, and navigation to other
     * screens.
     */
    AppActivity activity;

    /**
     * Stored by reference from the constructor; positions index into it in getItemViewType, bind
     * and updateStageStatus, which also uses its size to find the last row.
     */
    ArrayList<JSONObject> items;

    StageFlow stageLookup;

    /**
     * When true, cards hide the status, stage-detail and due-date sections and show the node's
     * action label instead of binding the due date.
     */
    boolean compactMode;

    DateTimePickerHelper dateTimePicker;

    /**
     * Parses modified_on, once normalised, in 24-hour form for the relative time shown on each
     * card.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    Calendar calendar;
    DateTimePickerHelper helper;

    /**
     * 12-hour pattern with an AM/PM marker, used only for the due-date text set after a successful
     * edit in updateDueDate.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

    /**
     * 24-hour pattern written into the node JSON and the working copy by updateDueDate; it matches
     * the pattern that bindDueDate parses back.
     */
    SimpleDateFormat storageDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    ArrayList<String> expandedIds;

    WorkflowActionHandler actionHelper;

    /**
     * Maps stageId to stage label; bindStage fills it lazily and also stores the empty string for
     * unknown stages, so a missing stage is looked up only once.
     */
    Map<String, String> stageLabels;

    /**
     * Provides pendingFields, which canAct passes to the activity when working out which user a
     * node is addressed to.
     */
    FormFragment userContext;

    /**
     * All collaborators are stored as passed; expandedIds is read from the activity at
     * construction time and actionHelper is built from the same fragment, activity and stage
     * lookup.
     */
    WorkflowTrailAdapter(AppActivity activity, ArrayList<JSONObject> items, StageFlow stageLookup, boolean compactMode, FormFragment userContext) {
        this.activity = activity;
        this.items = items;
        this.stageLookup = stageLookup;
        this.stageLabels = new HashMap<>();
        this.expandedIds = activity.getLeafNodeIds();
        this.compactMode = compactMode;
        this.userContext = userContext;
        this.actionHelper = new WorkflowActionHandler(userContext, activity, stageLookup);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // optString returns an empty string for a missing key, so nodes without "displyType" get
        // type 2 and render as cards; for example "start" or "1" give 1, while "2" or "end" give
        // 2.
        return items.get(position).optString("displyType").equals("start") || items.get(position).optString("displyType").equals("1") ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holders made by onCreateViewHolder extend TrailHolder, so the cast holds for every
        // position; for start rows bind does nothing.
        TrailHolder d = ((TrailHolder)(holder));
        d.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 gets the card layout; any other value, which from getItemViewType can only
        // be 1, falls through to the start layout.
        if (viewType == 2){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_trail_card, parent, false);
            WorkflowCardHolder h = new WorkflowCardHolder(v);
            return h;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trail_start_item, parent, false);
            StartItemHolder h = new StartItemHolder(v);
            return h;
        }
    }

    /**
     * Adds a one-line row reading the quote-sent text when invoice.performa is true and the
     * invoice-sent text otherwise. The row is clickable for an image preview only when the invoice
     * carries a non-empty images array.
     */
    private static void addInvoiceSentItem(JSONObject node, AppActivity activity, LinearLayout trailComment) {
        JSONArray imagesInvoice = node.optJSONObject("invoice").optJSONArray("images");
        View v = activity.getLayoutInflater().inflate(R.layout.trail_invoice_sent, null, false);
        TextView textView = v.findViewById(R.id.text);
        String msg = node.optJSONObject("invoice").optBoolean("performa") ?
                activity.getString(R.string.quote_sent) : activity.getString(R.string.invoice_sent);
        textView.setText(msg);
        trailComment.addView(v);
        if (imagesInvoice != null && imagesInvoice.length() > 0) {
            v.setOnClickListener(new ImagePreviewClickListener(activity, imagesInvoice));
        }
    }

    /**
     * Accepts only a date later than the current moment; otherwise it shows the duedate_error
     * toast and changes nothing. For a future date it stores the 24-hour string in the node under
     * both due-date keys and shows it in 12-hour form. It then builds a request holding the
     * UTC-formatted date, the account, user, app, report and node ids and the last stage action's
     * id, mirrors the string onto that action in the working copy, and sends the request in the
     * background.
     */
    void updateDueDate(Date dueDate, TextView dueTextView, JSONObject node) {
        boolean isInFuture = dueDate.after(Calendar.getInstance().getTime());

        if (isInFuture) {
            calendar.setTime(dueDate);
            String dueDateStr = storageDateFormat.format(dueDate);
            dueTextView.setText(displayDateFormat.format(dueDate));

            AppHelper.putJsonValue(node, AppConstants.actualDueDateKey, dueDateStr);
            AppHelper.putJsonValue(node, AppConstants.dueDateField, dueDateStr);

            JSONObject data = new JSONObject();
            JSONObject state = new JSONObject();

            AppHelper.putJsonValue(data, AppConstants.dueDateField, ServerDateUtils.formatDefaultUtc(dueDate));
            AppHelper.putJsonValue(data, "accountId", activity.accountId);
            AppHelper.putJsonValue(data, "userId", activity.userId);
            AppHelper.putJsonValue(data, "appId", activity.getAppId());
            AppHelper.putJsonValue(data, "reportId", activity.getWorkingCopy().optString("_id"));
            AppHelper.putJsonValue(data, "nodeId", node.optString("_id"));

            // The target action is taken to be the final array element; with no stage actions the
            // id stays null.
            JSONArray actions = node.optJSONArray("stageActions");
            String stageActionId = null;
            if (actions != null && actions.length() > 0) {
                stageActionId = actions.optJSONObject(actions.length() - 1).optString("_id");
            }

            AppHelper.putJsonValue(data, "stageActionId", stageActionId);
            AppHelper.putJsonValue(state, "url", AppConstants.websiteUrl + "calrono/update-due-date/");
            AppHelper.putJsonValue(state, "data", data);

            // The working copy's entry for this node is patched as well, because getStageActions
            // reads stage actions from there first.
            if (activity.getWorkingCopy() != null && activity.getWorkingCopy().optJSONObject("nodes") != null) {
                JSONObject matchingNode = activity.getWorkingCopy().optJSONObject("nodes")
                        .optJSONObject(node.optString("_id"));

                if (matchingNode != null) {
                    JSONArray matchingActions = matchingNode.optJSONArray("stageActions");
                    if (matchingActions != null) {
                        for (int i = 0; i < matchingActions.length(); i++) {
                            // A null stageActionId never equals a string id, so a node without
                            // stage actions leaves the working copy untouched.
                            if (matchingActions.optJSONObject(i).optString("_id").equals(stageActionId)) {
                                JSONObject action = matchingActions.optJSONObject(i);
                                AppHelper.putJsonValue(action, AppConstants.dueDateField, dueDateStr);
                                break;
                            }
                        }
                    }
                }
            }

            // The server response is handed to a LogStatusListener bound to this adapter.
            HttpRequestTask task = new HttpRequestTask(activity,
                    new LogStatusListener(this), 2);
            AsyncTaskExecutor.execute(task, state, true);

        } else {
            Toast.makeText(activity, activity.getString(R.string.duedate_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the invoice-sent layout, swapping in the email icon and the SMS-sent text; the row
     * gets no click handler.
     */
    private static void addSmsSentItem(AppActivity activity, LinearLayout trailComment) {
        View v = activity.getLayoutInflater().inflate(R.layout.trail_invoice_sent, null, false);
        TextView textView = v.findViewById(R.id.text);
        textView.setText(activity.getString(R.string.sms_sent));
        ImageView icon = v.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_email);
        trailComment.addView(v);
    }

    /**
     * Holder for start rows; the inflated layout needs no per-node data, so bind is empty.
     */
    public class StartItemHolder extends TrailHolder{

        View startView;

        public StartItemHolder(View v){
            super(v);
            startView = v;
        }

        @Override
        public void bind(int position) {
        }

    }

    /**
     * Prefers the node's entry in the working copy's "nodes" map, keyed by the node's _id, because
     * updateDueDate edits that copy. It falls back to the node's own array only when there is no
     * working copy, no map or no matching entry; a matching entry without stageActions yields null
     * rather than the fallback.
     */
    JSONArray getStageActions(JSONObject node) {
        if (activity.getWorkingCopy() != null && activity.getWorkingCopy().optJSONObject("nodes") != null) {
            // Find matching node in working copy
            JSONObject matchingNode = activity.getWorkingCopy().optJSONObject("nodes").optJSONObject(node.optString("_id"));
            if (matchingNode != null) {
                // Get stage actions from the matching node
                return matchingNode.optJSONArray("stageActions");
            }
        }
        return node.optJSONArray("stageActions");
    }

    /**
     * Common base so onBindViewHolder can call bind(position) without knowing which layout the row
     * uses.
     */
    public abstract class TrailHolder extends RecyclerView.ViewHolder{
        public TrailHolder(View v) {
            super(v);
        }
        public abstract void bind(int position);
    }

    /**
     * One chip in a card's horizontal list of combo actions, showing a count and a label.
     */
    public class ActionButtonHolder extends RecyclerView.ViewHolder{
        final WorkflowTrailAdapter adapter = WorkflowTrailAdapter.this;

        View itemView;
        TextView actionCount;
        TextView actionLabel;
        View divider;

        public ActionButtonHolder(View v) {
            super(v);
            this.itemView = v;
            this.actionCount = itemView.findViewById(R.id.actionCount);
            this.actionLabel = itemView.findViewById(R.id.action);
            this.divider = itemView.findViewById(R.id.divider);
        }

        /**
         * The divider is set to INVISIBLE rather than GONE on the last chip, so no separator
         * trails the list while its space stays in the layout. The click listener receives this
         * holder and the parent node; the action JSON itself is not kept on the holder.
         */
        public void bindAction(JSONObject actionBtn, boolean isLast, JSONObject node) {
            this.actionCount.setText(actionBtn.optString("count"));
            this.actionLabel.setText(actionBtn.optString("lbl"));
            if(isLast){
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            this.itemView.setOnClickListener(new TagClickListener(this, node));
        }



    }

    /**
     * Nested adapter for one card's chips; bindComboActions replaces actions and parent on each
     * bind and then calls notifyDataSetChanged.
     */
    public class ComboActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        JSONArray actions;

        JSONObject parent;

        public void setActions(JSONArray actions){
            this.actions = actions;
        }
        @Override
        public int getItemCount() {
            return actions == null ? 0 : actions.length();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject actionItem = this.actions.optJSONObject(position);
            ActionButtonHolder d = ((ActionButtonHolder) holder);
            // isLast is true only at length minus one, e.g. index 2 of 3 chips, which hides that
            // chip's divider.
            d.bindAction(actionItem, position == this.actions.length() -1, parent);
        }

        public void setParent(JSONObject node) {
            this.parent = node;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_button_list, parent, false);
            ActionButtonHolder h = new ActionButtonHolder(v);
            return h;
        }
    }

    /**
     * Card for one trail node; each bind rewrites its views from the node because RecyclerView
     * reuses holders across positions.
     */
    public class WorkflowCardHolder extends TrailHolder{
        final WorkflowTrailAdapter adapter = WorkflowTrailAdapter.this;

        View card;
        TextView name;
        TextView designation;
        TextView stageName;
        TextView time;
        TextView action;
        SemiBoldAutoHideTextView dueDate;
        SemiBoldAutoHideTextView pendingCount;
        SemiBoldAutoHideTextView actionName;
        ImageView statusIcon;
        ImageView dueDateIcon;
        ImageView reassignButton;

        LinearLayout firstAction;
        TextView commentName;
        TextView actionInfo1;
        TextView actionTime1;
        View line;
        View line1;

        LinearLayout pendingSection;
        LinearLayout dueDateSection;
        LinearLayout commentSection;
        LinearLayout trailComment;
        RelativeLayout statusSection;
        RelativeLayout stageDetails;

        View profilePictureSection;

        View profilePicSection;

        RecyclerView actionList;

        AvatarGroupHolder assigneeAvatars;

        /**
         * Created once per holder and reused; only its data changes between binds.
         */
        ComboActionAdapter actionAdapter;

        /**
         * Views are looked up once here so bind never calls findViewById. The due-date and pending
         * text views are linked to their enclosing sections through setAutoHideView.
         */
        public WorkflowCardHolder(View v){
            super(v);
            card = v;
            this.profilePicSection = v.findViewById(R.id.profilePicSection);
            this.commentSection = v.findViewById(R.id.commentSection);
            this.statusSection = v.findViewById(R.id.statusSection);
            this.profilePictureSection = v.findViewById(R.id.profilePictureSection);
            this.firstAction = v.findViewById(R.id.firstAction);
            this.dueDateSection = v.findViewById(R.id.duedateSection);
            this.stageDetails = v.findViewById(R.id.stageDetails);
            this.pendingSection = v.findViewById(R.id.pendingSection);
            this.trailComment = v.findViewById(R.id.trailComment);
            this.actionList = v.findViewById(R.id.recyclerView);
            this.line = v.findViewById(R.id.line);
            this.line1 = v.findViewById(R.id.line1);

            this.name = v.findViewById(R.id.name);
            this.dueDate = v.findViewById(R.id.dueDate);
            this.actionName = v.findViewById(R.id.actionName);
            this.pendingCount = v.findViewById(R.id.pendingCount);
            this.action = v.findViewById(R.id.action);
            this.designation = v.findViewById(R.id.desig);
            this.stageName = v.findViewById(R.id.stageName);
            this.time = v.findViewById(R.id.time);
            this.commentName = v.findViewById(R.id.commentName);
            this.actionInfo1 = v.findViewById(R.id.actionInfo1);
            this.actionTime1 = v.findViewById(R.id.actionTime1);
            this.statusIcon = v.findViewById(R.id.statusIcon);
            this.dueDateIcon = v.findViewById(R.id.dueDateIcon);
            this.reassignButton = v.findViewById(R.id.reassign);
            this.dueDate.setAutoHideView(dueDateSection);
            this.pendingCount.setAutoHideView(pendingSection);

            this.assigneeAvatars = new AvatarGroupHolder(profilePictureSection);

            // Chips scroll horizontally, and setHasFixedSize(false) is used because the chip count
            // changes from node to node.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.actionList.getContext(), LinearLayoutManager.HORIZONTAL, false);
            this.actionList.setLayoutManager(layoutManager);
            this.actionList.setHasFixedSize(false);
            actionAdapter = new ComboActionAdapter();
            this.actionList.setAdapter(actionAdapter);
        }

        /**
         * The connector above is hidden on the first row and the one below on the last, so a
         * single-item trail shows neither. Any status other than "closed" or "done", including
         * "open" or a missing value, gets the pending icon.
         */
        private void updateStageStatus(JSONObject node, int position, String nodeId) {
            if ( position == 0){
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            if ( position == items.size() - 1){
                line1.setVisibility(View.GONE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }

            if ( node.optString("status").equals("closed")){
                statusIcon.setImageResource(R.drawable.vector_trail_close);
            } else if ( node.optString("status").equals("done")) {
                statusIcon.setImageResource(R.drawable.vector_trail_done);
            } else {
                statusIcon.setImageResource(R.drawable.vector_trail_pending);
            }
        }

        /**
         * Grouped nodes are judged by nodeStatus and others by status; either must equal "open"
         * while the working copy is not "closed". If the activity builds no address for the node
         * and pending fields, anyone may act; otherwise only the user whose id equals the
         * address's user._id can, so user "u1" may act on a node addressed to "u1" but not on one
         * addressed to "u2".
         */
        private boolean canAct(JSONObject node) {
            boolean isOpen;
            if ( node.optBoolean("groupedNode") ) {
                isOpen = node.optString("nodeStatus").equals("open");
            } else {
                isOpen = node.optString("status").equals("open");
            }

            if ( !activity.getWorkingCopy().optString("status").equals("closed") && isOpen){
                JSONObject address = activity.buildAddress(node, userContext.pendingFields);
                return address == null || activity.userId.equals(address.optJSONObject("user").optString("_id"));
            }
            return false;
        }

        private void setActionLabel(JSONObject node) {
            actionName.setText(node.optString("actionLbl"));
        }

        /**
         * Only hides: compactMode is assigned only in the constructor, so within one adapter a
         * holder never needs these sections shown again.
         */
        private void hideSectionsIfCompact() {
            if ( compactMode ){
                statusSection.setVisibility(View.GONE);
                stageDetails.setVisibility(View.GONE);
                dueDateSection.setVisibility(View.GONE);
            }
        }

        /**
         * With two or more assigned users, the avatar group shows them all, the name is the first
         * user's, and the subtitle counts the rest: three users give "and 2 more users" and two
         * give "and 1 more user", with the number styled by appendBoldColored. A single assignee
         * shows that user's name and designations; with no array or an empty one, the node's own
         * user is shown if present.
         */
        private void bindAssignees(JSONObject node) {
            if ( node.optJSONArray("assignedUsers") != null && node.optJSONArray("assignedUsers").length() > 1 ){
                assigneeAvatars.bindUsers(node.optJSONArray("assignedUsers"));
                JSONObject assignee = node.optJSONArray("assignedUsers").optJSONObject(0);
                name.setText(assignee.optString("name"));
                int moreAssigned = node.optJSONArray("assignedUsers").length() - 1;
                SpannableStringBuilder desig = new SpannableStringBuilder();
                desig.append("and ");
                appendBoldColored(desig, ( moreAssigned + ""));
                desig.append(moreAssigned == 1 ? " more user" : " more users");
                designation.setText(desig);
            } else if ( node.optJSONArray("assignedUsers") != null && node.optJSONArray("assignedUsers").length() == 1 ){
                JSONObject assignee = node.optJSONArray("assignedUsers").optJSONObject(0);
                if ( assignee != null ){
                    this.assigneeAvatars.bindSingle(assignee);
                    name.setText(assignee.optString("name"));
                    designation.setText(assignee.optString("designations"));
                }
            } else {
                JSONObject user = node.optJSONObject("user");
                if ( user != null ){
                    this.assigneeAvatars.bindSingle(user);
                    name.setText(user.optString("name"));
                    designation.setText(user.optString("designations"));
                }
            }
        }

        /**
         * Shown only while the node carries reassignButtonDetail and the working copy is not
         * closed; otherwise it is set to GONE so a reused holder does not keep the button.
         */
        private void bindReassign(JSONObject node) {
            if ( node.has("reassignButtonDetail") &&
                    !activity.getWorkingCopy().optString("status").equals("closed") ){
                reassignButton.setVisibility(View.VISIBLE);
                reassignButton.setOnClickListener(new ReassignPromptClickListener(this, node));
            } else {
                reassignButton.setVisibility(View.GONE);
            }
        }

        /**
         * Both branches set the same text; the first also stores the looked-up label, or an empty
         * string when stageLookup has no such stage.
         */
        private void bindStage(JSONObject node) {
            String stageLabel = stageLabels.get(node.optString("stageId"));
            if ( stageLabel == null ){
                JSONObject stage = stageLookup.findStageById(node.optString("stageId"));
                stageLabel = stage != null ? stage.optString("lbl") : "";
                stageLabels.put(node.optString("stageId"), stageLabel);
                stageName.setText(stageLabel);
            } else {
                stageName.setText(stageLabel);
            }
        }

        /**
         * Entries flagged pending only set the pending count, and if several are flagged the last
         * one wins; all others become chips. The count is cleared first so a reused holder never
         * shows the previous node's number.
         */
        public void bindComboActions(JSONObject node) {
            JSONArray comboActions = node.optJSONArray("comboActions");
            JSONArray otherActions = new JSONArray();
            pendingCount.setText("");
            if ( comboActions != null ){
                for (int i = 0; i < comboActions.length(); i++) {
                    if ( comboActions.optJSONObject(i).optBoolean("pending") ){
                        pendingCount.setText(comboActions.optJSONObject(i).optString("count"));
                    } else{
                        otherActions.put(comboActions.optJSONObject(i));
                    }
                }
            }

            // Visibility depends on the array existing, not on it holding chips, so an array with
            // only pending entries still shows an empty chip list.
            if ( node.optJSONArray("comboActions") != null ){
                pendingSection.setVisibility(View.VISIBLE);
                actionList.setVisibility(View.VISIBLE);
                actionAdapter.setActions(otherActions);
                actionAdapter.setParent(node);
                actionAdapter.notifyDataSetChanged();
            } else {
                actionList.setVisibility(View.GONE);
                pendingSection.setVisibility(View.GONE);
            }
        }

        /**
         * Helpers run in a fixed order. In compact mode the status, stage and due-date sections
         * are hidden after the content helpers have run, and setActionLabel runs instead of
         * bindDueDate.
         */
        @Override
        public void bind(int position) {
            JSONObject node = items.get(position);

            bindAssignees(node);

            bindStage(node);

            bindDisplayAction(node);

            bindActions(activity, node, trailComment, card);

            updateStageStatus(node, position, node.optString("_id"));

            bindComboActions(node);

            hideSectionsIfCompact();

            bindReassign(node);

            if ( compactMode ){
                setActionLabel(node);
            } else {
                bindDueDate(node);
            }

            // modified_on is normalised to dd-MM-yyyy HH:mm:ss before parsing. If parsing fails,
            // the time text is cleared.
            try {
                time.setText(DateFormatter.formatRelative(dateTimeFormat.parse(mobi.calrono.app.feeds.FeedDateUtils.normalizeTimestamp(node.optString("modified_on")))));
            } catch (Exception e) {
                time.setText("");
                e.printStackTrace();
            }
            // The node is stored as the tag on both the chip list and the card, and the card's
            // click listener is built from this holder.
            this.actionList.setTag(node);
            this.card.setTag(node);
            this.card.setOnClickListener(createClickListener());
        }

        public View.OnClickListener createClickListener() {
            return new ForwardClickListener(this);
        }

        /**
         * The text is cleared first, so if the stored value does not parse the card shows no due
         * date. A parsed value is shown in the "dd MMM, yyyy hh:mm a" form, with a month
         * abbreviation and an AM/PM marker.
         */
        private void bindDueDate(JSONObject node) {
            this.dueDate.setText("");
            String dueDateField = node.optString(AppConstants.dueDateField);
            String displayDate = ServerDateUtils.convertDateFormat(dueDateField, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");

            try {
                Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(displayDate);

                dueDate.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US).format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icon gets its listener on every bind. The section responds, and the text uses
            // the title colour, only when canAct allows; otherwise the text is black and the
            // section listener is cleared.
            dueDateIcon.setOnClickListener(new DateTimeClickListener(this, node));

            if ( canAct(node) ) {
                dueDate.setTextColor( WorkflowTrailAdapter.this.activity.getApplicationContext().getResources().getColor(R.color.calrono_title));
                this.dueDateSection.setOnClickListener(new TrailDueDateClickListener(this, node));
            } else {
                dueDate.setTextColor(Color.BLACK);
                this.dueDateSection.setOnClickListener(null);
            }
        }

        /**
         * Grouped nodes show no action text; clearing it also keeps a reused holder from showing
         * an earlier node's text.
         */
        private void bindDisplayAction(JSONObject node) {
            if ( !node.optBoolean("groupedNode") )
                this.action.setText(node.optString("displayAction"));
            else{
                this.action.setText("");
            }
        }

    }

    /**
     * Static, so it needs only the activity, the node, the comment container and the card root.
     * The container is emptied and the assigned-by section hidden first, because both may hold
     * content from a reused view. Actions are walked from the last index to the first, so the
     * final array element is drawn at the top.
     */
    public static void bindActions(AppActivity activity, JSONObject node, LinearLayout trailActionsContainer, View rootView) {
        trailActionsContainer.removeAllViews();
        View assignedBySection = rootView.findViewById(R.id.assignedBySection);
        if (assignedBySection != null) {
            assignedBySection.setVisibility(View.GONE);
        }

        // With no stageActions array, or an empty one, the container is hidden and nothing else is
        // done.
        if ( node.optJSONArray("stageActions") == null || node.optJSONArray("stageActions").length() <= 0){
            trailActionsContainer.setVisibility(View.GONE);
            return;
        }

        JSONArray actions = node.optJSONArray("stageActions");

        if ( actions != null && actions.length() > 0 ){
            for (int i = actions.length() - 1; i >= 0; i--) {
                JSONObject action = actions.optJSONObject(i);
                // Skips assign actions that are not enableAction on non-grouped nodes when the
                // action lacks the button summary, the node is the root, or the action has a
                // non-empty "to" list. For example, an assign action that has a summary and an
                // empty "to", on a non-root node, is still drawn.
                if ( action.optString("actionType").equals("assign") &&
                        !action.optBoolean("enableAction") && !node.optBoolean("groupedNode") &&
                        ( action.optJSONObject(AppConstants.actionButtonsSummaryKey) == null ||
                                node.optBoolean("rootNode") || (action.optJSONArray("to") != null && action.optJSONArray("to").length() > 0 ) ) ){
                    continue;
                }

                // The typed rows are added before the comment row, so each one appears just above
                // its action's comment; other action types get only the comment row.
                if (action.optString("actionType").equals("linkApp")) {
                    addInvoiceSentItem(action, activity, trailActionsContainer);
                } else if (action.optString("actionType").equals("sendSms")) {
                    addSmsSentItem(activity, trailActionsContainer);
                } else if (action.optString("actionType").equals("sendEmail")) {
                    addEmailSentItem(activity, trailActionsContainer);
                } else if (action.optString("actionType").equals("generateDocument")) {
                    addDocumentItem(action, activity, trailActionsContainer);
                }
                View actionsView;

                // Actions with a userBy share the single assigned-by section in the card instead
                // of getting a new row; if several have one, the lowest index, which is processed
                // last, sets the shown text.
                if ( action.optJSONObject("userBy") != null ){
                    actionsView = rootView.findViewById(R.id.assignedBySection);
                } else {
                    actionsView = activity.getLayoutInflater().inflate(R.layout.trail_action_comment, null, false);
                    trailActionsContainer.addView(actionsView);
                }

                // The bullet starts hidden and is shown only when the comment is non-blank or the
                // action has tags.
                View bulletDot = actionsView.findViewById(R.id.line);
                bulletDot.setVisibility(View.GONE);

                actionsView.setVisibility(View.VISIBLE);

                AutoHideTextView msg = actionsView.findViewById(R.id.comment);
                msg.setText(action.optString("comment"));

                if(!action.optString("comment").trim().equals("")){
                    bulletDot.setVisibility(View.VISIBLE);
                }

                View tagSection = actionsView.findViewById(R.id.tagSection);
                if (action.optJSONArray("tags") != null && action.optJSONArray("tags").length() > 0) {
                    //condition for visible bullet point
                    bulletDot.setVisibility(View.VISIBLE);
                    // Only the first tag's option text is shown.
                    JSONObject tag = action.optJSONArray("tags").optJSONObject(0);
                    if ( tag != null ){
                        AutoHideTextView tagsView = actionsView.findViewById(R.id.tag);
                        tagsView.setText(tag.optString("option"));
                    }
                } else {
                    tagSection.setVisibility(View.GONE);
                }

                if ( action.optJSONObject("userBy") != null ){
                    actionsView.findViewById(R.id.profileSec).setVisibility(View.VISIBLE);
                    SemiBoldAutoHideTextView commentName = actionsView.findViewById(R.id.commentName);
                    commentName.setText(action.optJSONObject("userBy").optString("name"));
                } else {
                    actionsView.findViewById(R.id.profileSec).setVisibility(View.GONE);
                }
                // The container becomes visible as soon as one action is drawn.
                trailActionsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same layout as the SMS row but with the email icon and text; the row gets no click handler.
     */
    private static void addEmailSentItem(AppActivity activity, LinearLayout trailComment) {
        View v = activity.getLayoutInflater().inflate(R.layout.trail_invoice_sent, null, false);
        TextView textView = v.findViewById(R.id.text);
        ImageView icon = v.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.email_vector);
        textView.setText(activity.getString(R.string.email_sent));
        trailComment.addView(v);
    }

    /**
     * The row is added to the container before its data is read, so a missing "data" object still
     * leaves a bare document row. Date and size share one try block, so a timestamp that fails to
     * parse also leaves the size blank.
     */
    private static void addDocumentItem(JSONObject action, AppActivity activity, LinearLayout trailActionsContainer) {
        View v = activity.getLayoutInflater().inflate(R.layout.trail_doc_generated, null, false);
        TextView textView = v.findViewById(R.id.text);
        TextView date = v.findViewById(R.id.date);
        TextView size = v.findViewById(R.id.size);
        ImageView icon = v.findViewById(R.id.icon);
        ImageView iconRight = v.findViewById(R.id.iconRight);
        ProgressBar progressBar = v.findViewById(R.id.progress);
        trailActionsContainer.addView(v);

        JSONObject docInfo = action.optJSONObject("data");

        if ( docInfo != null ){
            textView.setText(docInfo.optString("file_name"));
            try {
                date.setText( new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(
                        new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(
                                mobi.calrono.app.feeds.FeedDateUtils.normalizeTimestamp(action.optString("at")) )));
                size.setText(FeedFileUtils.formatBytes(Double.valueOf(docInfo.optDouble("filesize")).floatValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon.setImageResource(FeedFileUtils.getFileIconResId(docInfo.optString("type")));

            // Download and share controls appear only for a non-blank filepath. The local file
            // name is the UUID taken from the path plus the type as extension. The right icon
            // shows share when that file already exists and download otherwise; both the icon and
            // the whole row get listeners over the same file, progress bar and icon.
            if ( !docInfo.optString("filepath").trim().equals("")){
                String fName = AppHelper.uuidFromUrl(docInfo.optString("filepath"));
                String fExtn = docInfo.optString("type");
                String outputPath = FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fName + "." + fExtn);
                File f = new File(outputPath);
                iconRight.setVisibility(View.VISIBLE);
                iconRight.setClickable(false);
                if ( f.exists() ){
                    iconRight.setImageResource(R.drawable.trail_share);
                } else {
                    iconRight.setImageResource(R.drawable.trail_doc_download);
                }
                iconRight.setOnClickListener(new FileShareClickListener(f, docInfo, fName, activity, progressBar, iconRight));
                v.setOnClickListener(new FileOpenClickListener(f, docInfo, fName, activity, progressBar, iconRight));
            }
        }
    }

    /**
     * Without network it only shows a toast. With network, if PermissionHelper reports
     * storage-write permission, it shows the progress bar in place of the icon and starts a
     * FileDownloadTask on the thread-pool executor with the file path and type, registered with
     * AppActivity under the file name. Otherwise it asks for the permission through
     * ActivityCompat.
     */
    static void downloadDocument(JSONObject docInfo, String fName, Activity activity, ProgressBar progressBar, ImageView iconRight) {
        if ( NetworkUtils.isNetworkAvailable(activity.getApplicationContext()) ){
            // Check runtime permission
            PermissionHelper p = new PermissionHelper(activity);
            if ( p.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321) ) {
                // Download file
                progressBar.setVisibility(View.VISIBLE);
                iconRight.setVisibility(View.GONE);
                FileDownloadTask task = new FileDownloadTask(activity.getApplicationContext(), new ShareDownloadCallback(activity, progressBar, iconRight));
                AppActivity.register(fName, task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, docInfo.optString("filepath"), docInfo.optString("type"));
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_network_available), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The tag's string form is parsed back into a JSONObject, so the tag must be a JSON node like
     * the one bind sets. Grouped nodes open the trail detail with the node JSON and its stage
     * label as the title; other nodes open the page linked to their stage, passing the node.
     */
    public void onTrailClick(View v) {
        JSONObject node = AppHelper.parseJsonObject(v.getTag().toString());
        if ( node.optString("status").equals("grouped") ){
            Bundle params = new Bundle();
            params.putString("node", node.toString());
            params.putString("title", stageLookup.getStageLabel(node.optString("stageId")));
            activity.openTrailDetail(params);
        } else {
            String pageName = activity.getLinkedPageForStage(node.optString("stageId"));
            activity.openAppField(pageName, node);
        }
    }

    /**
     * Styles only the newly appended range: with "and " (length 4) already in the builder,
     * appending "2" spans 4 to 5. The exclusive-exclusive flags keep text appended afterwards,
     * such as " more users", unstyled. The same builder is returned for chaining.
     */
    public static SpannableStringBuilder appendBoldColored(SpannableStringBuilder sb, String text) {
        int start = sb.length();
        sb.append(text);
        int end = sb.length();

        // Apply bold style
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply dark grey colour
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }
}
