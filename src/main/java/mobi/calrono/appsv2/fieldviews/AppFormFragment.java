/*
 * Shows one form page of an app record and edits it through a stack of JSON nodes that the host
 * activity (`session`) owns: the top node (`peekNode`) is the record being edited, the entry below
 * it is its parent, and index 0 is the root that gets submitted. On first creation `onCreateView`
 * runs a fixed sequence. It binds views, reads arguments, builds the helpers, loads or creates the
 * node stack, and then starts `FetchFieldDataTask`. Field editors report back through
 * `onActivityResult`, which writes the value into the top node and refreshes or rebuilds the
 * adapter items. Finishing validates the items. It then either writes the node into its parent
 * (repeating rows, sub-forms, trips) or sends the record through `submitToServer`, which saves it
 * offline and posts it as a multipart request.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.WorkflowAssignActivity;
import mobi.calrono.app.adapters.JsonMerger;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.inventory.InventoryNavigator;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.workflow.WorkflowUtils;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.ContactImporter;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.StageFlow;
import mobi.calrono.appsv2.WorkflowActionHandler;
import mobi.calrono.appsv2.claims.CommentDialogFragment;
import mobi.calrono.appsv2.validation.FormValidator;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFormFragment extends FormFragment {
    /**
     * Set in `readArguments` only when the target fragment is an `AppFormFragment`.
     * `saveRepeatingItem` inserts or replaces this item's summary row in that fragment's list.
     */
    AppFormFragment parentFragment;
    /**
     * Parsed from the "repeatingFieldMeta" argument. Its "_id" names the array in the parent node
     * that holds the rows. When it is non-null, the toolbar click listener and the "tap for
     * details" subtitle are both turned off.
     */
    JSONObject repeatingFieldMeta;
    /**
     * From the "sub_type" argument. When true, `saveRepeatingEntry` writes the node into the
     * parent's `parentId`."data" array at `position` instead of under `recordId`.
     */
    boolean subType = false;
    boolean saveEnabled;
    boolean commentEnabled;
    /**
     * Key under which this fragment's node stack is registered with `session.putNodeList`.
     * `onCreateView` reloads the stack by this key when the view is shown again.
     */
    public String nodeId;
    /**
     * Started by `startSaveTask`. `handleRuleAction` refuses to run a button while this is null or
     * still `RUNNING`, and shows a "please wait" toast instead.
     */
    AsyncTask<String, Void, Void> saveTask;
    /**
     * Composite pages skip node loading in `refreshPage` and hide the bottom sheet. They also skip
     * the workflow comment in `startSaveTask`.
     */
    public boolean composite;
    String title2;
    /**
     * When true, `loadInitialData` creates a fresh node instead of loading the working copy.
     * `startSaveTask` also skips the workflow comment.
     */
    public boolean workflowGoToPage = false;
    /**
     * Adapter positions of fields that failed validation, taken from
     * `FormValidator.getErrorIndexes`. After a failed check the list scrolls to the first of them.
     */
    public List<Integer> selectedPositions;
    /**
     * Parsed from the "travelReimbursement" argument. Its "_id" names the entry array in the
     * parent node, and its "is_edit" flag decides between replacing and prepending in
     * `updateParentItem`.
     */
    JSONObject travelReimbursement;
    /**
     * The "_id" argument, used by `saveRepeatingEntry` as the key under which the edited node is
     * stored in its parent.
     */
    String recordId;
    public boolean claimsTripsView;
    public boolean claimsFailedTripsView;
    LinearLayout bottomMenu;
    View loaderView;
    /**
     * Shared validator used by `handleRuleAction`. `onDoneClicked` and the submit menu item build
     * their own `FormValidator` instances.
     */
    FormValidator validator;
    boolean importContact;
    String appId;
    View rootView;
    LinearLayout saveSection, commentSection, forwardSection, assignSection, closeSection;
    public LinearLayout errorSection;
    RelativeLayout imagePicker;
    PermissionHelper dataStore;
    public boolean editContact;
    /**
     * Index of the row in the parent array that `saveRepeatingItem` replaces when `mode` is not
     * "create". It defaults to 0.
     */
    int repeatingFieldPosition;
    WorkflowActionHandler ruleRunner;
    String fieldId;
    /**
     * Either "create" or another value read from the "mode" argument. It picks the done/add
     * buttons or the delete/update buttons, and it picks append or replace when a repeating item
     * is saved.
     */
    String mode;
    public Animation loaderAnimation;
    String defaultName;
    CardView cardView;
    public boolean repeatingField = false;
    public boolean claimsManagerView = false;
    String parentId;
    public boolean ddDetails = true;
    View bottomSheet;
    AlertDialog dialog2;
    /**
     * A local list built in `loadInitialData` or `loadNodes` and handed to `session.putNodeList`.
     * Editing reads and writes `session.nodeStack`, not this field.
     */
    public List<Object> nodeStack;
    /** A phone contact picked for a text field (TextFieldHolder asks with TYPE_LOCATION). */
    static final int TYPE_SIGNATURE_ALT = 18;
    /** The key of the image list inside a row of the current field. */
    String imageFieldKey = "data";
    /**
     * From the "pos" argument. It is the index inside the parent's "data" array that
     * `saveRepeatingEntry` overwrites for sub-type pages.
     */
    int position;


    /**
     * Updates a repeating field item in the nodeStack.
     */
    private void updateParentItem() {
        // Needs at least two nodes on the session stack: the one below the top is the parent that
        // owns the reimbursement entries.
        JSONObject parent = (JSONObject) session.nodeStack.get(session.nodeStack.size() - 2);
        String sectionId = travelReimbursement.optString("_id");
        JSONArray parentEntries = parent.optJSONArray(sectionId);
        // In edit mode the entry whose "temp_id" matches the current node is overwritten in place.
        // If no entry matches, or the array is missing or empty, the parent is left unchanged.
        if (travelReimbursement.optBoolean("is_edit", false)) {
            String currentNode = session.peekNode().optString("temp_id");
            if (parentEntries == null || parentEntries.length() <= 0) return;
            for (int i = 0; i < parentEntries.length(); i++) {
                if (parentEntries.optJSONObject(i).optString("temp_id").equals(currentNode)) {
                    try {
                        parentEntries.put(i, session.peekNode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // A missing array is first stored empty so the parent has the key. Then the result of
            // prepending the current node replaces it. For example, entries [A, B] plus a new node
            // C become [C, A, B].
            if (parentEntries == null) {
                parentEntries = new JSONArray();
                AppHelper.putJsonValue(parent, sectionId, parentEntries);
            }
            AppHelper.putJsonValue(parent, sectionId, AppHelper.prependJsonObject(parentEntries, session.peekNode()));
        }
    }

    /**
     * Builds the summary labels that the parent list shows for this row from the meta's
     * "summary_fields". The count from `countRepeatingItems` is taken before `appendToParent`
     * runs, so it excludes the row being created. With two rows already in the parent, 2 is passed
     * to `markRepeatingItem`.
     */
    private void saveRepeatingItem() {
        JSONObject builtNode = session.peekNode();
        FieldValueResolver refresher = new FieldValueResolver("summary_fields", dataHolder.getHost().nodeStack);
        JSONObject summaryFields = repeatingFieldMeta.optJSONObject("summary_fields");
        JSONObject data = dataHolder.buildRepeatingLabels(builtNode, summaryFields, refresher);
        dataHolder.markRepeatingItem(repeatingFieldMeta, data, countRepeatingItems());
        // A created row is appended to the parent node and inserted after the parent fragment's
        // entry. An edited row replaces index `repeatingFieldPosition` in the node and the entry
        // named by the meta's "selectedItemId" in the parent fragment.
        if (mode.equals("create")) {
            session.appendToParent(repeatingFieldMeta.optString("_id"));
            insertAfterEntry(parentFragment, data, repeatingFieldMeta.optString("_id"));
        } else {
            session.replaceInParent(repeatingFieldMeta.optString("_id"), repeatingFieldPosition);
            replaceEntry(parentFragment, repeatingFieldMeta.optString("selectedItemId"), data);
        }
    }

    /**
     * Meant for use after a failed validation: it reads the error indexes, redraws the list so
     * failed fields show their state, and scrolls to the first error. An empty index list would
     * make `get(0)` throw.
     */
    final void showValidationErrors() {
        selectedPositions = validator.getErrorIndexes();
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(selectedPositions.get(0));
    }

    /**
     * Must run after `readArguments`, because `FormFieldProcessor` captures `isSubmitted()` when
     * it is created. `StageFlow` is built before `WorkflowActionHandler`, which receives it.
     */
    private void initHelpers() {
        dataHolder = new FormFieldProcessor(session, isSubmitted());
        viewHolders = new HashMap<>();
        dataStore = new PermissionHelper(session);
        viewModel = new StageFlow(session.getAppData());
        validator = new FormValidator(session);
        ruleRunner = new WorkflowActionHandler(this, session, viewModel);
    }

    /**
     * Must run before `readArguments`, which ends in `showCardErrors` and needs `errorSection`
     * already bound.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        saveSection = (LinearLayout) rootView.findViewById(R.id.saveSection);
        commentSection = (LinearLayout) rootView.findViewById(R.id.commentSection);
        forwardSection = (LinearLayout) rootView.findViewById(R.id.forwardSection);
        assignSection = (LinearLayout) rootView.findViewById(R.id.assignSection);
        closeSection = (LinearLayout) rootView.findViewById(R.id.closeSection);
        imagePicker = (RelativeLayout) rootView.findViewById(R.id.imagePicker);
        loaderView = rootView.findViewById(R.id.loader);
        cardView = (CardView) rootView.findViewById(R.id.card);
        bottomMenu = (LinearLayout) rootView.findViewById(R.id.bottomMenu);
        bottomSheet = rootView.findViewById(R.id.bottomSheet);
        errorSection = (LinearLayout) rootView.findViewById(R.id.ll_error);
    }

    /**
     * Opens the add-expense screen read-only for the failed-trips view. The "travelReimbursement"
     * part of the built object goes into its own argument and is removed, so "expense_item_data"
     * carries only the remaining fields.
     */
    final void openExpenseDetails() {
        JSONObject builtObject = AppHelper.buildTravelReimbursement(session.getAppData(), session.peekNode(), actionsArray, false);
        Bundle args = new Bundle();
        args.putBoolean("failed_trips_view", true);
        args.putSerializable("expense_status", ReimbursementUtils.ExpenseMode.READ_EXPENSE);
        args.putString("travelReimbursement", builtObject.optJSONObject("travelReimbursement").toString());
        builtObject.remove("travelReimbursement");
        args.putString("expense_item_data", builtObject.toString());
        session.openAddExpense(args, this);
    }

    /**
     * The loader band gets a left-to-right gradient of the stage colors and a 1000 ms animation
     * that repeats until `hideLoader` clears it.
     */
    final void showLoader() {
        loaderView.setVisibility(View.VISIBLE);
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                session.stageColors);
        loaderView.setBackgroundDrawable(gd);
        loaderAnimation = AnimationUtils.loadAnimation(session, R.anim.login_loader);
        loaderAnimation.setDuration(1000);
        loaderAnimation.setRepeatCount(Animation.INFINITE);
        loaderView.startAnimation(loaderAnimation);
    }

    private void loadInitialData() {
        // Chooses how the node stack is filled. Edit mode loads the working copy. Create mode with
        // a non-empty working copy imports it. In every other case, including `workflowGoToPage`,
        // it starts a new report. A save mode that is neither "create" nor "edit" loads nothing
        // when not going to a page.
        if (!workflowGoToPage && !session.saveMode.equals("create")) {
            if (session.saveMode.equals("edit")) {
                // Apps other than customers, contacts and reimbursements look up the node path for
                // the "nodeId" argument in the working copy. When none is found, a two-entry stack
                // is built: an empty root plus the node passed in the "node" argument.
                if (!session.appCode.equals("customers") && !session.appCode.equals("contacts") && !session.appCode.equals("reimbursements")) {
                    //Load the selected node first
                    JSONArray nodes = session.getDataStore().getNodeArray(session.getWorkingCopy(), getArguments().getString("nodeId"));
                    if (nodes == null) {
                        if (editable) {
                            session.setWorkingCopy(AppHelper.parseJsonObject(session.getIntent().getStringExtra("workingCopy")));
                        }
                        nodeStack = new ArrayList<Object>();
                        nodeId = getArguments().getString("nodeId");
                        nodeStack.add(new JSONObject());
                        nodeStack.add(AppHelper.parseJsonObject(getArguments().getString("node")));

                        session.putNodeList(nodeId, nodeStack);
                        session.loadNodeStack(nodeId);
                    } else {
                        loadNodes(nodes);
                    }
                } else {
                    // Customers, contacts and reimbursements edit the whole working copy. Parsing
                    // it twice from its string form gives the root and the top two separate
                    // objects, so edits to the top do not change the root until it is saved.
                    nodeStack = new ArrayList<Object>();
                    nodeId = UUID.randomUUID().toString();
                    nodeStack.add(AppHelper.parseJsonObject(session.getWorkingCopy().toString()));
                    nodeStack.add(AppHelper.parseJsonObject(session.getWorkingCopy().toString()));
                    session.putNodeList(nodeId, nodeStack);

                    session.loadNodeStack(nodeId);
                }
            }
        } else if (session.getWorkingCopy().length() != 0 && !workflowGoToPage) {
            // An imported contact is treated like a full-record edit: two independent copies of
            // the working copy under a new random id.
            if (importContact) {
                nodeStack = new ArrayList<Object>();
                nodeId = UUID.randomUUID().toString();
                nodeStack.add(AppHelper.parseJsonObject(session.getWorkingCopy().toString()));
                nodeStack.add(AppHelper.parseJsonObject(session.getWorkingCopy().toString()));
                session.putNodeList(nodeId, nodeStack);
                session.loadNodeStack(nodeId);
            } else {
                loadNodes(null);
            }
        } else {
            //Create new report
            nodeStack = new ArrayList<Object>();
            // A new report's stack holds an empty root and a fresh node tagged with the current
            // user, its own temporary id (the same value as `nodeId`) and the current stage id.
            nodeId = UUID.randomUUID().toString();
            nodeStack.add(new JSONObject());

            //Create node to add by default
            JSONObject newNode = new JSONObject();
            AppHelper.putJsonValue(newNode, "user", FeedUtils.buildUserJson(session, session.accountId));
            AppHelper.putJsonValue(newNode, "temporary_node_id", nodeId);
            AppHelper.putJsonValue(newNode, "stageId", viewModel.getCurrentId());

            nodeStack.add(newNode);
            session.putNodeList(nodeId, nodeStack);
            session.loadNodeStack(nodeId);
        }
    }

    private void refreshPage() {
        // Selects the workflow stage for this page. Contacts and customers are left out.
        if (!session.appCode.equals("contacts") && !session.appCode.equals("customers"))
            viewModel.selectStageByPage(fieldId);

        // Submitted, composite and repeating pages keep whatever stack the session already has
        // loaded, and they hide the bottom sheet.
        if (submitted || composite || repeatingField) {
            bottomSheet.setVisibility(View.GONE);
        } else {
            loadInitialData();
            bottomSheet.setVisibility(View.VISIBLE);
        }

        // A deep copy of the top node made through its string form. `getCachedRecord` returns this
        // snapshot, so later edits to the live node do not show in it.
        formJson = AppHelper.parseJsonObject(session.peekNode().toString());
    }

    /**
     * Hides the error section and asks to delete the claim when the trip item
     * has no value in the current node.
     */
    private void refreshTripItem() {
        JSONObject travelReimbursement = AppHelper
                .buildTravelReimbursement(session.getAppData(), session.peekNode(), actionsArray, true)
                .optJSONObject("travelReimbursement");
        errorSection.setVisibility(View.GONE);
        // A trip with no value under its "_id" in the current node (missing or an empty string)
        // prompts the user to delete the claim.
        if (session.peekNode().optString(travelReimbursement.optString("_id")).equals("")) {
            confirmDeleteClaim();
        }
    }

    private void bindClickListeners() {
        // Tapping the toolbar opens the record details only for editable, top-level records
        // outside the contacts and customers apps.
        if (session.appCode.equals("contacts") || session.appCode.equals("customers") || isSubmitted() || repeatingFieldMeta != null) {
            session.toolbar.setOnClickListener(null);
        } else {
            session.toolbar.setOnClickListener(new ShowDetailListener(this));
        }

        bottomSheet.setOnClickListener(v -> {
            Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            bottomSheet.startAnimation(slideDown);
            // The picker is posted 50 ms after the slide-down animation starts, not run straight
            // away.
            bottomSheet.postDelayed(new ShowPickerTask(AppFormFragment.this), 50);
        });
        // The assignment screen returns under request code 1. `onActivityResult` then stores the
        // next stage and stage action and calls `onDoneClicked`.
        assignSection.setOnClickListener(v -> startActivityForResult(new Intent(session, WorkflowAssignActivity.class)
                .putExtra("stage", String.valueOf(viewModel.currentStage)).putExtra("linked_page", fieldId)
                .putExtra("accountId", session.getAccountId()).putExtra("appId", session.getAppId()), 1));
    }

    void navigateBack() {
        // Drops the current node. If only the root is left, the record is sent through
        // `submitToServer`. The fragment back stack is then popped down to its first entry: with 4
        // entries the loop pops 3 times. Contacts and customers return before any popping.
        session.popNode();
        if (session.nodeStack.size() == 1) {
            submitToServer(null);

            if (session.currentPage != null &&
                    (session.currentPage.optString("app_code").equals("customers") || session.currentPage.optString("app_code").equals("contacts")))
                return;

            int backStackCount = session.getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 1; i < backStackCount; i++)
                session.getSupportFragmentManager().popBackStack();
        } else {
            session.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Submitted claims seen by a manager show the owner's first name as the title and the report
     * date converted from "dd-MM-yyyy HH:mm:ss" to "dd MMM yyyy" as the subtitle. All other cases
     * show a fixed string title and no subtitle.
     */
    private void updateTitle() {
        String title = null, subTitle = null;
        if (isSubmitted()) {
            if (claimsManagerView) {
                if (session.peekNode() != null) {
                    JSONObject owner = session.peekNode().optJSONObject("user");
                    if (owner != null) title = owner.optString("firstname");
                    String dateString = session.peekNode().optString("date", null);
                    subTitle = AppHelper.reformatDate(dateString, "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy");
                } else {
                    title = this.getString(R.string.report_details);
                }
            } else {
                title = this.getString(R.string.report_details);
            }
        } else {
            title = this.getString(R.string.new_expense);
        }
        session.getTitleHelper().setTitle(title);
        if (subTitle != null)
            session.getTitleHelper().setSubtitle(subTitle);
    }

    private void applyToolbarColor() {
        session.container.setBackgroundColor(session.theme.backgroundColor);
    }

    private void confirmDeleteClaim() {
        String message = getString(R.string.delete_claim);
        FeedUtils.showAlertDialog(session, message, R.drawable.icon_discard_header, ContextCompat.getColor(session.getApplicationContext(), R.color.logout_header), new DiscardClickListener(this));
    }

    /**
     * Request code 104 is how the dialog's result comes back to `onActivityResult`, which then
     * rejects the report or reports to the target fragment.
     */
    final void showCommentDialog() {
        CommentDialogFragment dialog = new CommentDialogFragment();
        dialog.setTargetFragment(this, 104);
        dialog.show(session.getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Asks user for confirmation before deleting the report.
     */
    private void confirmDeleteReport() {
        FeedUtils.showAlertDialog(session,
                getString(R.string.sure_to_delete_report), R.drawable.icon_discard_header,
                ContextCompat.getColor(session.getApplicationContext(), R.color.logout_header),
                new DiscardDialogListener(AppFormFragment.this));
    }

    /**
     * Opens the comment feed right away only when the "comment" argument was set and the session
     * has a pending report.
     */
    private void openCommentIfEnabled() {
        if (commentEnabled && session.pendingReport != null)
            session.openFeedComments(session.getAppId(),
                    session.pendingReport.optString("_id"), false);
    }

    /**
     * The page's field definitions are reloaded and `actionsArray` is reset before the task
     * starts. `THREAD_POOL_EXECUTOR` lets the task run alongside other `AsyncTask`s instead of
     * queuing on the serial executor.
     */
    final void startSaveTask() {
        session.defaultFields = session.getPageFieldsFor(appId, fieldId);
        actionsArray = new JSONArray();
        if (!composite && !workflowGoToPage)
            addWorkflowComment();

        saveTask = new FetchFieldDataTask(this);
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the error banner when the working copy has a "card_errors" object. The count is its
     * number of keys, so three keys select the plural string for 3.
     */
    private void showCardErrors() {
        //If this node has card errors, display them
        if (session.getWorkingCopy() != null && session.getWorkingCopy().length() > 0 && session.getWorkingCopy().optJSONObject("card_errors") != null) {
            errorSection.setVisibility(View.VISIBLE);
            TextView errorMsg = (TextView) rootView.findViewById(R.id.tv_error_msg);
            TextView tvView = (TextView) rootView.findViewById(R.id.tv_view);
            int count = session.getWorkingCopy().optJSONObject("card_errors").length();
            errorMsg.setText(session.getResources().getQuantityString(R.plurals.card_has_errors, count, count));
            tvView.setOnClickListener(new ShowErrorsClickListener(this));
        } else {
            errorSection.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when either fine or coarse location is already granted. Otherwise it asks for
     * fine location under code 111 and returns false. `onRequestPermissionsResult` takes no action
     * for 111, so the blocked button action does not resume by itself.
     */
    private boolean requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(session, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(session, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            requestPermissions(permissions, 111);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the bottom menu with reject and approve buttons. Because inflating with attach set
     * to true returns `bottomMenu` itself, the `findViewById` calls search inside it.
     */
    private void showClaimsManagerActions() {
        cardView.setVisibility(View.VISIBLE);
        bottomMenu.removeAllViews();
        View containerView = getLayoutInflater()
                .inflate(R.layout.action_claims_manager, bottomMenu, true);

        Button reject = (Button) containerView.findViewById(R.id.reject_btn),
                approve = (Button) containerView.findViewById(R.id.approve_btn);
        reject.setOnClickListener(new SubmitClickListener(this));
        approve.setOnClickListener(new ApproveClickListener(this));
    }

    /**
     * Two buttons, each with weight 1, split the bar in equal halves: done and add-another when
     * creating, delete and update otherwise. Adding a view to a `LinearLayout` gives it
     * `LinearLayout.LayoutParams`, so the casts hold.
     */
    private void showBottomActions() {
        bottomMenu.removeAllViews();

        if (mode.equals("create")) {
            bottomMenu.addView(createActionButton("done"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    bottomMenu.getChildAt(0).getLayoutParams();
            params.weight = 1f;
            bottomMenu.getChildAt(0).setLayoutParams(params);

            bottomMenu.addView(createActionButton("add"));
            params = (LinearLayout.LayoutParams) bottomMenu.getChildAt(1).getLayoutParams();
            params.weight = 1f;
            bottomMenu.getChildAt(1).setLayoutParams(params);
        } else {
            bottomMenu.addView(createActionButton("delete"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    bottomMenu.getChildAt(0).getLayoutParams();
            params.weight = 1f;
            bottomMenu.getChildAt(0).setLayoutParams(params);

            bottomMenu.addView(createActionButton("update"));
            params = (LinearLayout.LayoutParams) bottomMenu.getChildAt(1).getLayoutParams();
            params.weight = 1f;
            bottomMenu.getChildAt(1).setLayoutParams(params);
        }
    }

    final void hideLoader() {
        loaderView.setVisibility(View.GONE);
        loaderView.clearAnimation();
    }

    /**
     * Prefers the top node. When it is null or has no keys, the working copy is returned instead.
     */
    final JSONObject getCurrentData() {
        if (session.peekNode() != null && session.peekNode().length() > 0) {
            return session.peekNode();
        } else {
            return session.getWorkingCopy();
        }
    }

    private View.OnClickListener createDeleteClickListener() {
        return new SelectItemClickListener(this);
    }

    /**
     * Copies the launch arguments into fields. Several keys feed fields with other names:
     * "pageReadMode" sets `submitted`, "ddDetails" sets `editable`, and "mode" is written both to
     * the session and to `mode`.
     */
    private void readArguments() {
        Bundle args = getArguments();
        fieldId = args.getString("fieldId");
        recordId = args.getString("_id");

        if (args.getString("repeatingFieldMeta") != null)
            repeatingFieldMeta = AppHelper.parseJsonObject(args.getString("repeatingFieldMeta"));

        session.mode = args.getString("mode");
        mode = args.getString("mode");

        title2 = args.getString("title");
        repeatingField = args.getBoolean("repeatingField", false);
        subType = args.getBoolean("sub_type", false);
        repeatingFieldPosition = args.getInt("repeatingFieldPosition", 0);

        parentId = args.getString("parentId");
        position = args.getInt("pos");
        editContact = args.getBoolean("editContact", false);
        workflowGoToPage = args.getBoolean("workflowGoToPage", false);
        composite = args.getBoolean("composite", false);
        commentEnabled = args.getBoolean("comment", false);
        saveEnabled = args.getBoolean("save", false);
        importContact = args.getBoolean("importContact", false);
        submitted = args.getBoolean("pageReadMode", false);
        editable = args.getBoolean("ddDetails", false);
        appId = args.getString("appId");
        defaultName = args.getString("defaultName", null);
        claimsManagerView = args.getBoolean("claimsManagerView", false);
        claimsTripsView = args.getBoolean("claimsTripsView", false);
        claimsFailedTripsView = args.getBoolean("claimsFailedTripsView", false);
        if (args.containsKey("travelReimbursement"))
            travelReimbursement = AppHelper.parseJsonObject(args.getString("travelReimbursement"));

        //Configure monitor values
        if (args.get("monitorValues") != null) {
            // Each monitor value is copied into `answers` as a string under its key, before any
            // field is shown.
            JSONObject monitorValues = AppHelper.parseJsonObject(args.getString("monitorValues"));
            if (monitorValues != null) {
                JSONArray keys = monitorValues.names();
                if (keys != null)
                    for (int i = 0; i < keys.length(); i++)
                        answers.put(keys.optString(i),
                                monitorValues.optString(keys.optString(i)));
            }
        }

        // Workflow pages mark the session for refresh. `configureMenu` reads this flag to show the
        // done item.
        if (session.subType != null && session.subType.equals("workflow"))
            session.pendingRefresh = true;

        if (getTargetFragment() != null && getTargetFragment() instanceof AppFormFragment)
            parentFragment = ((AppFormFragment) getTargetFragment());

        showCardErrors();
    }

    /**
     * Returns the length of the parent's array for this repeating field, or 0 when the parent has
     * no such array. Like `updateParentItem`, it reads the node one below the top.
     */
    final int countRepeatingItems() {
        JSONObject parentEntry = (JSONObject) session.nodeStack.get(session.nodeStack.size() - 2);
        int count = 0;
        JSONArray array = parentEntry.optJSONArray(repeatingFieldMeta.optString("_id"));
        if (array != null && array.length() > 0)
            count = array.length();
        return count;
    }

    private View.OnClickListener createUpdateClickListener() {
        return new SaveSummaryClickListener(this);
    }

    /**
     * Puts the edited node into root slot 0 and sends it through `submitToServer`. It then pops
     * the fragment back stack down to its first entry.
     */
    private void saveAndExit() {
        session.nodeStack.set(0, session.peekNode());
        submitToServer(null);

        int backStackCount = session.getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 1; i < backStackCount; i++)
            session.getSupportFragmentManager().popBackStack();
    }

    /**
     * After the fields pass validation, the outcome depends on where the node came from. A contact
     * edit saves and exits. A trip item goes back to its caller. Everything else is written into
     * its parent, then `navigateBack` runs.
     */
    private void onDoneClicked() {
        FormValidator validator = new FormValidator(session);
        if (validator.validate(adapter.items, session.peekNode())) {
            if (editContact) {
                saveAndExit();
            } else if (travelReimbursement != null) {
                // The trips view hands the node's JSON back to the target fragment under request
                // code 101, so that fragment stores the trip itself.
                if (claimsTripsView) {
                    Intent result = new Intent();
                    result.putExtra("claims_trip_item", session.peekNode().toString());
                    session.popNode();
                    getTargetFragment().onActivityResult(101, Activity.RESULT_OK, result);
                    session.getSupportFragmentManager().popBackStack();
                } else {
                    // A new trip item pops two back-stack entries and an edited one pops one,
                    // presumably because a new item was reached through an extra screen.
                    updateParentItem();
                    session.popNode();
                    session.getSupportFragmentManager().popBackStack();
                    if (!travelReimbursement.optBoolean("is_edit", false))
                        session.getSupportFragmentManager().popBackStack();
                }
            } else {
                // The `repeatingField` flag chooses between saving a nested page into its parent
                // and saving a repeating row with its summary.
                if (!repeatingField) {
                    saveRepeatingEntry();
                } else {
                    saveRepeatingItem();
                }
                navigateBack();
            }
        } else {
            selectedPositions = validator.getErrorIndexes();
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(selectedPositions.get(0));
        }
    }

    /**
     * Stores the picked ids on the first adapter item whose "_id" matches the field. Other items
     * keep their selections.
     */
    private void setSelectedIds(JSONObject rootJson, JSONArray selectedIds) {
        JSONArray items = adapter.items;
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject entry = items.optJSONObject(i);
                if (entry.optString("_id").equals(rootJson.optString("_id"))) {
                    AppHelper.putJsonValue(entry, "selectedIds", selectedIds);
                    break;
                }
            }
        }
    }

    private void saveRepeatingEntry() {
        // With exactly two nodes, the top is the record itself and simply replaces the root.
        if (session.nodeStack.size() != 2) {
            // A plain sub-page is stored in its parent under `recordId` after its answers are
            // saved. A sub-type page overwrites index `position` in the parent's `parentId`."data"
            // array. `JSONArray.put` pads with nulls, so position 3 on a one-item array fills
            // indexes 1 and 2 with null.
            if (!subType) {
                saveAnswers();
                JSONObject parent = (JSONObject) session.nodeStack.get(session.nodeStack.size() - 2);
                AppHelper.putJsonValue(parent, recordId, session.peekNode());
            } else {
                try {
                    ((JSONObject) session.nodeStack.get(session.nodeStack.size() - 2))
                            .optJSONObject(parentId)
                            .optJSONArray("data")
                            .put(position, session.peekNode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            session.nodeStack.set(0, session.peekNode());
        }
    }

    public JSONObject getCachedRecord() {
        return formJson;
    }

    /**
     * New and removed rows animate for 300 ms. This method ends by starting `FetchFieldDataTask`
     * through `startSaveTask`.
     */
    public void setupRecyclerView() {
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        LinearLayoutManager layoutManager = new LinearLayoutManager(session.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        startSaveTask();
    }

    public void showBottomSheet() {
        bottomSheet.setVisibility(View.VISIBLE);
    }

    public void onSaveAction() {
        // The reimbursements app reports a save to its target fragment with request code 0 and
        // closes.
        if (session.appCode.equals("reimbursements")) {
            getTargetFragment().onActivityResult(0, Activity.RESULT_OK, null);
            session.getSupportFragmentManager().popBackStack();
        } else {
            // Runs the first button whose first rule's first action has type "save". A button
            // without rules or actions throws inside the try and is skipped.
            JSONArray buttons = viewModel.getButtons();
            if (buttons != null && buttons.length() > 0) {
                for (int i = 0; i < buttons.length(); i++) {
                    try {
                        JSONObject action = buttons.optJSONObject(i)
                                .optJSONArray("rules")
                                .optJSONObject(0)
                                .optJSONArray("actions")
                                .optJSONObject(0);
                        if (action.optString("type").equals("save")) {
                            handleRuleAction(buttons.optJSONObject(i));
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Most field editors send the field definition as JSON in the "field" extra. It is parsed
        // once here, and `object` stays null when the extra is absent.
        JSONObject object = null;
        if (data != null && data.getStringExtra("field") != null)
            object = AppHelper.parseJsonObject(data.getStringExtra("field"));

        // Every branch checks the request code together with the expected result code. A text
        // field's value is stored as an object under the "_id" extra, and field visibility is then
        // recalculated.
        if (requestCode == TYPE_TEXT && resultCode == 1) {
            refreshDependantFields(object);
            AppHelper.putJsonValue(session.peekNode(), data.getStringExtra("_id"),
                    AppHelper.parseJsonObject(data.getStringExtra("data")));
            resetFieldValue(object);
            session.applyVisibility(object, adapter.items);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TYPE_IMAGE && resultCode == 1) {
            refreshDependantFields(object);
            // Image and signature values are stored as arrays. The adapter items are then rebuilt
            // from a fresh parse of the page's default fields, so the stored defaults are not
            // handed to `buildFields`. Formulas are recalculated after the rebuild.
            String fieldId = data.getStringExtra("fieldId");
            AppHelper.putJsonValue(session.peekNode(), fieldId,
                    AppHelper.parseJsonArray(data.getStringExtra("data")));

            actionsArray = new JSONArray();
            adapter.items = dataHolder.buildFields(AppHelper.parseJsonArray(session.defaultFields.toString()), session.peekNode(), "");
            resetFieldValue(object);
            dataHolder.collectFormulas(this);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TYPE_SIGNATURE && resultCode == 1) {
            refreshDependantFields(object);
            String fieldId = data.getStringExtra("fieldId");
            AppHelper.putJsonValue(session.peekNode(), fieldId,
                    AppHelper.parseJsonArray(data.getStringExtra("data")));
            actionsArray = new JSONArray();
            adapter.items = dataHolder.buildFields(AppHelper.parseJsonArray(session.defaultFields.toString()), session.peekNode(), "");
            resetFieldValue(object);
            session.applyVisibility(object, adapter.items);
            dataHolder.collectFormulas(this);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TYPE_EMAIL && resultCode == 1) {
            // These results count only when they carry a "report_id". The picked "report" object
            // is stored, and the workflow comment is added again, since `actionsArray` has just
            // been reset.
            if (data.getStringExtra("report_id") != null) {
                refreshDependantFields(object);
                String fieldId = data.getStringExtra("fieldId");
                AppHelper.putJsonValue(session.peekNode(), fieldId,
                        AppHelper.parseJsonObject(data.getStringExtra("report")));
                actionsArray = new JSONArray();
                addWorkflowComment();
                adapter.items = dataHolder.buildFields(AppHelper.parseJsonArray(session.defaultFields.toString()), session.peekNode(), "");
                resetFieldValue(object);
                dataHolder.collectFormulas(this);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == TYPE_LOCATION && resultCode == 1) {
            if (data.getStringExtra("report_id") != null) {
                refreshDependantFields(object);
                String fieldId = data.getStringExtra("fieldId");
                AppHelper.putJsonValue(session.peekNode(), fieldId,
                        AppHelper.parseJsonObject(data.getStringExtra("report")));
                actionsArray = new JSONArray();
                addWorkflowComment();
                adapter.items = dataHolder.buildFields(AppHelper.parseJsonArray(session.defaultFields.toString()), session.peekNode(), "");
                resetFieldValue(object);
                dataHolder.collectFormulas(this);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == TYPE_NUMBER && resultCode == 1) {
            refreshDependantFields(object);
            AppHelper.putJsonValue(session.peekNode(), data.getStringExtra("_id"),
                    AppHelper.parseJsonArray(data.getStringExtra("data")));
            resetFieldValue(object);
            session.applyVisibility(object, adapter.items);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TYPE_DATE && resultCode == 1) {
            refreshDependantFields(object);
            AppHelper.putJsonValue(session.peekNode(), data.getStringExtra("_id"),
                    AppHelper.parseJsonArray(data.getStringExtra("data")));
            resetFieldValue(object);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A result without a next stage id gets the stage linked to the chosen page. A result
            // that does carry one is not copied into the node here.
            if (data.getStringExtra("nextStageId") == null) {
                AppHelper.putJsonValue(session.peekNode(), "nextStageId",
                        WorkflowUtils.getStageIdForPage(data.getStringExtra("linked_page"), session.getAppData()));
            }
            AppHelper.putJsonValue(session.peekNode(), "stageAction",
                    AppHelper.parseJsonObject(data.getStringExtra("stageAction")));
            onDoneClicked();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            // If the chosen page belongs to the last stage, the node is flagged with
            // "inLastStage". Otherwise the id of the following stage is stored.
            if (WorkflowUtils.isLastStagePage(data.getStringExtra("linked_page"), session.getAppData())) {
                AppHelper.putJsonValue(session.peekNode(), "inLastStage", Boolean.valueOf(true));
            } else {
                AppHelper.putJsonValue(session.peekNode(), "nextStageId",
                        WorkflowUtils.getNextStageIdForPage(data.getStringExtra("linked_page"), session.getAppData()));
            }

            AppHelper.putJsonValue(session.peekNode(), "stageAction",
                    AppHelper.parseJsonObject(data.getStringExtra("stageAction")));
            onDoneClicked();
        } else if (requestCode == TYPE_PHONE && resultCode == Activity.RESULT_OK) {
            // Without a single data URI the picks arrive as `ClipData`, and item i is written to
            // index i of the field's image array. A single pick overwrites index 0.
            if (data.getData() == null) {//Multi file selection
                ClipData cd = data.getClipData();
                for (int i = 0; i < cd.getItemCount(); i++) {
                    Uri contactUri = cd.getItemAt(i).getUri();
                    try {
                        // Each entry goes to its own index of the array under currentId and
                        // imageFieldKey. A missing object or array throws, and the catch skips
                        // that item.
                        session.peekNode()
                                .optJSONObject(currentId)
                                .optJSONArray(imageFieldKey)
                                .put(i, createImageEntry(contactUri.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Uri contactUri = data.getData();
                try {
                    session.peekNode()
                            .optJSONObject(currentId)
                            .optJSONArray(imageFieldKey)
                            .put(0, createImageEntry(contactUri.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

        } else if (requestCode == TYPE_LINK && resultCode == 1) {
            // Location results are renamed: "latitude" becomes "lat", "longitude" becomes "lon",
            // and "location" becomes "address". For example, {latitude, longitude} becomes {lat,
            // lon} with no address. Keys that are absent stay out.
            refreshDependantFields(object);
            String fieldId = data.getStringExtra("fieldId");
            JSONObject rawVal = AppHelper.parseJsonObject(data.getStringExtra("data"));
            JSONObject val = new JSONObject();
            if (rawVal.has("latitude")) {
                AppHelper.putJsonValue(val, "lat", rawVal.optString("latitude"));
                AppHelper.putJsonValue(val, "lon", rawVal.optString("longitude"));
            }
            if (rawVal.has("location")) {
                AppHelper.putJsonValue(val, "address", rawVal.optString("location"));
            }
            AppHelper.putJsonValue(session.peekNode(), fieldId, val);
            resetFieldValue(object);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TYPE_CHECK && resultCode == 1) {
            // Same mapping as above, but the value goes into the parent field's "data" array at
            // the field's "pos". A missing parent or array throws, so nothing is stored and the
            // list is not refreshed.
            JSONObject rawVal = AppHelper.parseJsonObject(data.getStringExtra("data"));
            JSONObject val = new JSONObject();
            if (rawVal.has("latitude")) {
                AppHelper.putJsonValue(val, "lat", rawVal.optString("latitude"));
                AppHelper.putJsonValue(val, "lon", rawVal.optString("longitude"));
            }
            if (rawVal.has("location")) {
                AppHelper.putJsonValue(val, "address", rawVal.optString("location"));
            }
            try {
                session.peekNode()
                        .optJSONObject(object.optString("parentId"))
                        .optJSONArray("data")
                        .put(object.optInt("pos"), val);
                resetFieldValue(object);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8 && resultCode == 1) {
            // The returned workflow data is stamped and submitted as the stage action by
            // `applyWorkflowRule`.
            JSONObject workflowData = AppHelper.parseJsonObject(data.getStringExtra("data"));
            applyWorkflowRule(workflowData);
        } else if (requestCode == 9 && resultCode == 1) {
            // The result of this first parse is discarded. Only the "invoice", button, action and
            // rule ids are used.
            AppHelper.parseJsonObject(data.getStringExtra("data"));
            JSONObject invoice = AppHelper.parseJsonObject(data.getStringExtra("invoice"));
            String buttonId = data.getStringExtra("buttonId");
            String actionId = data.getStringExtra("actionId");
            String ruleId = data.getStringExtra("ruleId");

            // The new stage action is appended to the session's pending list. The node's stage id
            // is then taken from the first entry's "stage_id", and that same first entry is what
            // `submitReport` receives.
            JSONArray stageActions = session.getPendingDataList();

            JSONObject stageAction = new JSONObject();
            AppHelper.putJsonValue(stageAction, "buttonId", buttonId);
            AppHelper.putJsonValue(stageAction, "actionId", actionId);
            AppHelper.putJsonValue(stageAction, "ruleId", ruleId);
            AppHelper.putJsonValue(stageAction, "invoice", invoice);
            stageActions.put(stageAction);

            AppHelper.putJsonValue(session.peekNode(), "stageActions", stageActions);
            AppHelper.putJsonValue(session.peekNode(), "stageId", stageActions.optJSONObject(0).optString("stage_id"));

            session.submitReport((String) null, viewModel.getCurrentId(), stageActions.optJSONObject(0));
            session.popAllPages();

        } else if (requestCode == FormFragment.TYPE_FORMULA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                refreshDependantFields(object);
                JSONObject value = AppHelper.parseJsonObject(data.getStringExtra("data"));
                String _id = data.getStringExtra("_id");
                String parentId = data.getStringExtra("parentId");
                int position = data.getIntExtra("position", -1);

                // A position of -1 (the default when the extra is missing) or an empty parent id
                // means a top-level field stored under "_id". Otherwise the value replaces one row
                // of the parent's "data" array.
                if (parentId != null && !parentId.equals("") && position != -1) {
                    try {
                        session.peekNode()
                                .optJSONObject(parentId)
                                .optJSONArray("data")
                                .put(position, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppHelper.putJsonValue(session.peekNode(), _id, value);
                }
                resetFieldValue(object);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == FormFragment.TYPE_TABLE && resultCode == Activity.RESULT_OK) {
            // A scanned code is stored as an object holding the text under "data" and its
            // "format".
            if (data != null && data.getStringExtra("qrCode") != null) {
                String fieldId = data.getStringExtra("fieldId");
                JSONObject value = new JSONObject();
                AppHelper.putJsonValue(value, "data", data.getStringExtra("qrCode"));
                AppHelper.putJsonValue(value, "format", data.getStringExtra("format"));
                AppHelper.putJsonValue(session.peekNode(), fieldId, value);
                resetFieldValue(object);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            if (object != null) {
                resetFieldValue(object);
            }
        } else if (requestCode == FormFragment.TYPE_REMOVE_ITEM && resultCode == Activity.RESULT_OK) {

            // Removes the entry described by "field" from the node array named by its "parentId".
            // Formulas are recalculated even when no such array exists.
            if (data != null && data.getStringExtra("field") != null) {
                JSONObject field = AppHelper.parseJsonObject(data.getStringExtra("field"));
                if (field != null) {
                    JSONArray rawItems = session.peekNode().optJSONArray(field.optString("parentId"));
                    if (rawItems != null)
                        removeEntry(field, rawItems);

                    dataHolder.collectFormulas(this);
                }
            }
        } else if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            // The returned object is stored under the field's "_id", and formulas are
            // recalculated.
            if (object != null) {
                JSONObject field = object;
                JSONObject fieldValue = AppHelper.parseJsonObject(data.getStringExtra("data"));
                AppHelper.putJsonValue(session.peekNode(), field.optString("_id"), fieldValue);
                recalculateFormulas();
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 27 && resultCode == Activity.RESULT_OK) {
            // The value is stored as is when an order was selected, when the mode is "cart", or
            // when a purchase-order field has no value yet. Otherwise it is added as a "new"
            // transaction to the order's transaction list.
            if (object != null) {
                String action = data.getStringExtra("mode");
                JSONObject stage = object;
                JSONObject fieldValue = AppHelper.parseJsonObject(data.getStringExtra("data"));
                JSONObject rawValues = AppHelper.parseJsonObject(data.getStringExtra("order"));

                if (data.getBooleanExtra("orderSelected", false) ||
                        action.equals("cart") || shouldSkipLinking(object, session.peekNode().optJSONObject(stage.optString("_id")))) {
                    AppHelper.putJsonValue(session.peekNode(), stage.optString("_id"), fieldValue);
                    recalculateFormulas();
                    adapter.notifyDataSetChanged();
                } else {
                    // Earlier "new" transactions are dropped before the latest one is added. For
                    // example, [a(new), b] becomes [b, value(new)].
                    JSONArray items = rawValues.optJSONArray("transactions");
                    if (items == null)
                        items = new JSONArray();
                    else
                        items = filterNewTransactions(items);

                    AppHelper.putJsonValue(fieldValue, "mode", "new");
                    items.put(fieldValue);
                    AppHelper.putJsonValue(rawValues, "transactions", items);
                    AppHelper.putJsonValue(session.peekNode(), stage.optString("_id"), rawValues);
                    recalculateFormulas();
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 179 && resultCode == Activity.RESULT_OK) {
            // Both contact picks load the chosen URI into rootJson through processScannedFile.
            processScannedFile(data, rootJson);
        } else if (requestCode == TYPE_SIGNATURE_ALT && resultCode == Activity.RESULT_OK) {
            processScannedFile(data, rootJson);
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Missing ids give an empty array, which clears the field's selection.
            JSONArray selectedItems = new JSONArray();
            if (data != null && data.getStringExtra("selectedIds") != null)
                selectedItems = AppHelper.parseJsonArray(data.getStringExtra("selectedIds"));
            setSelectedIds(object, selectedItems);
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            // After the comment dialog, the report is either rejected and the screen closed, or
            // the target fragment gets request code 5 and this page is popped.
            if (session.finishWithResult) {
                finishWithStatus("Rejected");
                session.handleBackPress();
            } else {
                getTargetFragment().onActivityResult(5, Activity.RESULT_OK, null);
                session.getSupportFragmentManager().popBackStack();
            }
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            // Refreshing the trip item may ask to delete the claim when its value is now empty.
            refreshTripItem();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        session.getToolbar().setTitleTextColor(session.theme.titleColor);
        setToolbarTitle(session.getToolbar());
        // Submitted pages show no menu items. A manager sees the approve and reject actions on a
        // pending claim. Other submitted pages, except the failed-trips view, only get the back
        // handler and return before the menu is inflated.
        if (this.isSubmitted() || this.submitted) {
            if (claimsManagerView && session.peekNode().optString("status")
                    .equalsIgnoreCase("pending"))
                configureToolbarActions(session.getToolbar());
            else if (!claimsFailedTripsView) {
                session.getToolbar().setNavigationOnClickListener(new SubmittedFormBackClickListener(this));
                return;
            }
        }

        // The title color, title and toolbar actions are applied again here, because the submitted
        // branch above may not have run.
        inflater.inflate(R.menu.app_input_menu, menu);
        session.getToolbar().setTitleTextColor(session.theme.titleColor);
        setToolbarTitle(session.getToolbar());
        configureToolbarActions(session.getToolbar());
        configureMenu(menu, session.getToolbar());


        session.getTitleHelper().setHomeIcon(ContextCompat.getDrawable(session, R.drawable.icon_back));
        session.getTitleHelper().setMenu(menu);
        session.getTitleHelper().setHomeIcon(ContextCompat.getDrawable(session, R.drawable.icon_back));
        session.getToolbar().setNavigationOnClickListener(new FormBackClickListener(this));


        // The tap-for-details hint appears only for saved top-level records (non-empty "_id")
        // outside contacts and customers.
        if (!session.appCode.equals("contacts") &&
                !session.appCode.equals("customers") && !isSubmitted() &&
                repeatingFieldMeta == null && !session.getWorkingCopy().optString("_id").equals("")) {
            session.getTitleHelper().setSubtitle(session.getString(R.string.tap_for_details));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept. A later call, for example when returning from the
        // back stack, skips initialization. The setup order matters: views before arguments,
        // arguments before helpers, and helpers before page loading.
        if (rootView == null) {
            // Inflated without a parent. The container is not used, and layout parameters come
            // from the root view's own attributes.
            rootView = inflater.inflate(R.layout.app_field_fragment, null, false);
            setHasOptionsMenu(true);
            session = (AppActivity) getActivity();
            bindViews();
            readArguments();
            initHelpers();
            refreshPage();
            openCommentIfEnabled();
            applyToolbarColor();
            initOptions();
            setupRecyclerView();
            bindClickListeners();
        } else {
            // On return, the page fields are reloaded and, for top-level editable pages, this
            // page's node stack is made active again before dependent fields are refreshed.
            session.defaultFields = session.getPageFieldsFor(appId, fieldId);
            if (!composite && !repeatingField && !isSubmitted()) {
                session.loadNodeStack(nodeId);
            }
            try {
                refreshDependentsIn(adapter.items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Save and submit report to the target fragment with request codes 0 and 1. Submit
            // does this only after the fields pass validation; a failure only redraws the list.
            case R.id.menu_save: {
                getTargetFragment().onActivityResult(0, Activity.RESULT_OK, null);
                session.getSupportFragmentManager().popBackStack();
                break;
            }
            case R.id.menu_submit: {
                FormValidator validator = new FormValidator(session);
                if (validator.validate(adapter.items, session.peekNode())) {
                    getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
                    session.getSupportFragmentManager().popBackStack();
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.menu_item_comment: {
                session.openFeedComments(session.getAppId(),
                        session.getWorkingCopy().optString("_id"),
                        WorkflowUtils.isClosed(session.getWorkingCopy()));
                break;
            }
            case R.id.menu_discard: {
                confirmDeleteReport();
                break;
            }
            case R.id.menu_item_done: {
                onDoneClicked();
                break;
            }
            // Any other item, including the toolbar's home or up item, discards this page's node
            // and goes back.
            default: {
                session.dropPageNode();
                session.handleBackPress();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar click listener is removed while paused and bound again in `onResume`.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            session.toolbar.setOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted contacts request (179) opens the contact picker. For a granted 180, the image
        // picker opens under `TYPE_PHONE`, so its result arrives in that branch of
        // `onActivityResult`. Denied requests do nothing.
        if (requestCode == 179 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact(requestCode);
        } else if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 102: {
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 180: {
                    FeedUtils.openImagePicker(this, TYPE_PHONE);
                    break;
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is hidden when the page resumes. The home icon and click listeners are
        // then restored.
        InputMethodManager inputManager = (InputMethodManager)
                session.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = session.getCurrentFocus();
        if (currentView != null) {
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        try {
            session.getTitleHelper().setHomeIcon(ContextCompat.getDrawable(session, R.drawable.icon_back));
            bindClickListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title source is chosen by the first matching case, in this order: an editable record's
     * intent title, the contacts and customers app names, the workflow stage label (or the
     * reimbursement title), the composite page title, the repeating field label, and finally the
     * app name.
     */
    private void setToolbarTitle(Toolbar toolbar) {
        if (editable) {
            session.getTitleHelper().setTitle(
                    session.getIntent().getStringExtra("toolBarTitle"));
        } else if (session.appCode.equals("contacts")) {
            session.getTitleHelper().setTitle(session.getString(R.string.contact_app));
        } else if (session.appCode.equals("customers")) {
            session.getTitleHelper().setTitle(session.getString(R.string.customer_app));
        } else if (session.subType.equals("workflow") && !composite && !repeatingField) {
            if (session.appCode.equals("reimbursements")) {
                updateTitle();
            } else {
                session.getTitleHelper().setTitle(viewModel.getCurrentLabel());
            }
        } else if (composite && title2 != null) {
            session.getTitleHelper().setTitle(title2);
        } else if (repeatingField && repeatingFieldMeta != null) {
            session.getTitleHelper().setTitle(repeatingFieldMeta.optString("lbl"));
        } else {
            session.getTitleHelper().setTitle(session.getAppData().optString("appname"));
        }
    }

    /**
     * "done" and "add" both save through `SaveAndCloseClickListener`, differing only in whether
     * they navigate back. "APPROVE" and "REJECT" set a label but no listener, and an unknown type
     * returns an unlabeled button.
     */
    private View createActionButton(String type) {
        View actionBtn = getLayoutInflater().inflate(R.layout.action_btn, null, false);
        ImageView icon = (ImageView) actionBtn.findViewById(R.id.icon);
        TextView lbl = (TextView) actionBtn.findViewById(R.id.lbl);

        switch (type) {
            case "done": {
                lbl.setText(getString(R.string.done));
                icon.setImageResource(R.drawable.repeating_field_update);
                actionBtn.setOnClickListener(createAddListener(true));
                break;
            }
            case "delete": {
                lbl.setText(getString(R.string.delete));
                icon.setImageResource(R.drawable.repeating_field_delete);
                actionBtn.setOnClickListener(createDeleteClickListener());
                break;
            }
            case "update": {
                lbl.setText(getString(R.string.update));
                icon.setImageResource(R.drawable.repeating_field_update);
                actionBtn.setOnClickListener(createUpdateClickListener());
                break;
            }
            case "add": {
                lbl.setText(getString(R.string.add_another));
                icon.setImageResource(R.drawable.repeating_field_add_new);
                actionBtn.setOnClickListener(createAddListener(false));
                break;
            }
            case "APPROVE": {
                lbl.setText(getString(R.string.approve));
                break;
            }
            case "REJECT": {
                lbl.setText(getString(R.string.reject));
                break;
            }
        }

        return actionBtn;
    }

    private void loadNodes(JSONArray nodes) {
        if (nodes == null) {
            // When no node id was given, the last entry of the working copy's "leafNodes" is used.
            if (nodeId == null) {
                nodeId = session.getWorkingCopy().optJSONArray("leafNodes")
                        .optString(session.getWorkingCopy().optJSONArray("leafNodes").length() - 1);
            }

            nodes = session.getDataStore().getNodeArray(session.getWorkingCopy(), nodeId);
        }

        if (nodes != null) {
            // Each node gets its own two-entry stack holding the same object twice. The stack is
            // registered under the node's "_id", or under its "temporary_node_id" when unsaved,
            // and is loaded in turn, ending with the last node.
            for (int x = 0; x < nodes.length(); x++) {
                nodeStack = new ArrayList<Object>();

                nodeStack.add(nodes.optJSONObject(x));
                nodeStack.add(nodes.optJSONObject(x));

                nodeId = (nodes.optJSONObject(x).optString("_id").equals("")) ?
                        nodes.optJSONObject(x).optString("temporary_node_id")
                        : nodes.optJSONObject(x).optString("_id");
                session.putNodeList(nodeId, nodeStack);
                session.loadNodeStack(nodeId);
            }
        }
    }

    /**
     * Packs the top node for upload. It is copied, its fields are grouped by page into multipart
     * parts and merged, and it is wrapped with app, account and user ids. It is stored offline and
     * then posted unless the action is a save. Afterwards this node is popped, and the activity
     * returns to the root or finishes with result 1.
     */
    private void submitToServer(JSONObject action) {
        String temporaryId = UUID.randomUUID().toString();
        MultipartEntityBuilder form = MultipartEntityBuilder.create();

        // A deep copy, so the later merge and packing do not change the node that is kept and
        // saved offline.
        JSONObject data = AppHelper.parseJsonObject(session.peekNode().toString());
        // The version is read before packing and written back afterwards, so it is sent unchanged.
        // For example, 4 is sent as 4, and a missing version is sent as 0.
        int recordVersion = data.optInt("record_version");
        MultipartFormBuilder.buildFormParts(data,
                AppHelper.groupFieldsByPage(session.getAppData(), session), form, session);
        JsonMerger.merge(data,
                AppHelper.groupFieldsByPage(session.getAppData(), session));

        // In edit mode the server id always comes from the working copy, whatever the node holds.
        if (session.saveMode.equals("edit"))
            AppHelper.putJsonValue(data, "_id", session.getWorkingCopy().optString("_id"));

        AppHelper.putJsonValue(data, "record_version", Integer.valueOf(recordVersion));

        //Group data by stages
        AppHelper.putJsonValue(data, "groupByStages", Integer.valueOf(1));


        //Add the stage action
        if (action != null)
            addStageAction(data, action);

        //Remove empty _id properties
        if (data.optString("_id").equals(""))
            data.remove("_id");

        // `payLoad` holds the endpoint URL and a data packet. The record itself sits in the packet
        // under "payLoad".
        JSONObject dataPacket = new JSONObject();
        JSONObject payLoad = new JSONObject();
        AppHelper.putJsonValue(dataPacket, "payLoad", data);
        AppHelper.putJsonValue(dataPacket, "appId", session.getAppId());
        AppHelper.putJsonValue(dataPacket, "type", AppConstants.platformIos);
        AppHelper.putJsonValue(dataPacket, "accountId", session.getAccountId());
        AppHelper.putJsonValue(dataPacket, "userId", session.userId);

        AppHelper.putJsonValue(payLoad, "url",
                AppConstants.websiteUrl + "calrono/manage-app-data/");
        AppHelper.putJsonValue(payLoad,
                "data", dataPacket);


        //Add temporary id to the payload and the node record
        if (session.saveMode.equals("create")) {
            // The same temporary id goes into the request and the offline record, which lets the
            // two be matched.
            AppHelper.putJsonValue(payLoad.optJSONObject("data").optJSONObject("payLoad"),
                    "temporary_report_id", temporaryId);
            AppHelper.putJsonValue(session.peekNode(), "temporary_report_id",
                    temporaryId);
            //Update the node stack item and save offline
            JSONObject offlineRecord = session.peekNode();
            session.stampModification(offlineRecord, false);
            session.getDataStore().saveOffline(offlineRecord, "offline",
                    session.getAppData().optString("_id"),
                    session.getAppData().optJSONArray("search_fields"), session.getAccountId());
        } else {
            // An existing record updates its offline copy instead of creating a new one.
            JSONArray searchFields = session.getAppData().optJSONArray("search_fields");

            session.getDataStore().updateOffline(session.peekNode(), "offline", searchFields, false);
        }

        //Try to save report on the server, unless the action is a save
        HttpRequestTask reportTask = new HttpRequestTask(session.getApplicationContext(), new SearchResultCallback(this), 2, form);
        if (action == null || !action.optString("action").equals("save")) {
            AsyncTaskExecutor.execute(reportTask, payLoad, true);
        }

        // The popped node is the one just sent. Callers such as `navigateBack` have already popped
        // their own node before calling here.
        session.popNode();
        if (session.isRootPage) {
            session.returnToRoot();
        } else if (session.finishWithResult || session.returnToHome) {
            session.setResult(1, new Intent());
            session.finish();
        }
    }

    /**
     * Stamps the workflow data with the current rule id, user, time and current stage. It records
     * it through `updateStageActions` and submits the record with it as the only stage action.
     * Null data does nothing.
     */
    public void applyWorkflowRule(JSONObject data) {
        if (data != null) {
            AppHelper.putJsonValue(data, "ruleId", ruleRunner.getRule().optString("_id"));
            AppHelper.putJsonValue(data, "by", session.userId);
            AppHelper.putJsonValue(data, "at",
                    session.timestampFormat.format(Calendar.getInstance().getTime()));

            AppHelper.putJsonValue(data, "currentStageId", viewModel.getCurrentId());

            ruleRunner.updateStageActions(data);

            //Submit
            submitToServer(data);
        }
    }

    public void handleRuleAction(JSONObject button) {
        // Button actions wait until the initial `FetchFieldDataTask` has been started and has
        // finished.
        if (saveTask == null || saveTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            Toast.makeText(session.getApplicationContext(), session.getString(R.string.please_wait),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Buttons flagged with "captureLocation" stop here until location permission is granted.
        if (!(!button.optBoolean("captureLocation")
                || requestLocationPermission()))
            return;

        // A button whose first rule's first action is "save" skips validation. A missing rule or
        // action leaves this false, so validation is required.
        boolean saveAction = false;
        try {
            saveAction = button.optJSONArray("rules")
                    .optJSONObject(0).optJSONArray("actions")
                    .optJSONObject(0).optString("type")
                    .equals("save");
        } catch (Exception e) {
        }


        // Answers are saved before the rule handler runs, so the handler sees the current values.
        if (saveAction || (validator.validate(adapter.items, this.session.peekNode()))) {
            saveAnswers();
            ruleRunner.onButtonClicked(button);
        } else {
            selectedPositions = validator.getErrorIndexes();
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(selectedPositions.get(0));
        }
    }

    /**
     * A repeating page shows the card with its bottom buttons. A submitted page in the manager
     * view shows approve and reject instead, and all other pages hide the card.
     */
    private void configureToolbarActions(Toolbar toolbar) {
        if (repeatingField) {
            cardView.setVisibility(View.VISIBLE);
            showBottomActions();
            if (repeatingFieldMeta != null) {
                toolbar.setTitle(repeatingFieldMeta.optString("lbl"));
            }
        } else if (claimsManagerView && submitted) {
            showClaimsManagerActions();
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    private void configureMenu(Menu menu, Toolbar toolbar) {
        // Contacts and customers use the done item and no bottom sheet.
        if (session.appCode.equals("contacts") || session.appCode.equals("customers")) {
            menu.findItem(R.id.menu_item_done).setVisible(true);
            bottomSheet.setVisibility(View.GONE);
        } else if (session.appCode.equals("reimbursements")) {
            // Reimbursements hide the bottom sheet and set the items per view: managers get no
            // done item, failed trips get submit and discard, composite pages get done, and the
            // main report gets submit, save and discard.
            bottomSheet.setVisibility(View.GONE);
            if (claimsManagerView) {
                menu.findItem(R.id.menu_item_done).setVisible(false);
            } else if (claimsFailedTripsView) {
                menu.findItem(R.id.menu_item_done).setVisible(false);
                menu.findItem(R.id.menu_submit).setVisible(true);
                menu.findItem(R.id.menu_discard).setVisible(true);
                session.getTitleHelper().setOverflowIcon(toolbar.getOverflowIcon());
            } else if (composite) {
                menu.findItem(R.id.menu_item_done).setVisible(true);
            } else {
                menu.findItem(R.id.menu_submit).setVisible(true);
                menu.findItem(R.id.menu_save).setVisible(true);
                menu.findItem(R.id.menu_discard).setVisible(true);
                menu.findItem(R.id.menu_item_done).setVisible(false);
                session.getTitleHelper().setOverflowIcon(toolbar.getOverflowIcon());
            }
        } else if (session.subType.equals("workflow")) {
            // Workflow pages keep the bottom sheet only at the top level. Composite pages use done
            // and their own title, and repeating pages use the field label.
            toolbar.setTitle(viewModel.getCurrentLabel());
            if (composite) {
                menu.findItem(R.id.menu_item_done).setVisible(true);
                bottomSheet.setVisibility(View.GONE);
                if (title2 != null) {
                    toolbar.setTitle(title2);
                }
            } else if (repeatingField) {
                bottomSheet.setVisibility(View.GONE);
                menu.findItem(R.id.menu_item_done).setVisible(false);
                if (repeatingFieldMeta != null) {
                    toolbar.setTitle(repeatingFieldMeta.optString("lbl"));
                }
            } else {
                bottomSheet.setVisibility(View.VISIBLE);
                menu.findItem(R.id.menu_item_done).setVisible(false);
            }
        } else {
            // Other apps hide comments and show done only when the session is marked for refresh,
            // which also hides the bottom sheet.
            menu.findItem(R.id.menu_item_comment).setVisible(false);
            if (session.pendingRefresh) {
                menu.findItem(R.id.menu_item_done).setVisible(true);
                bottomSheet.setVisibility(View.GONE);
            } else {
                menu.findItem(R.id.menu_item_done).setVisible(false);
            }

            toolbar.setTitle(session.getAppData().optString("appname"));
        }
    }

    /**
     * Sends the approval payload for the given status and records the report id and status as the
     * activity result. The result is set right after the request is queued, without waiting for
     * the response.
     */
    void finishWithStatus(String rejected) {
        JSONObject report = AppHelper.parseJsonObject(session.peekNode().toString());
        AppHelper.putJsonValue(report, "status", rejected);


        JSONObject params = session.buildApprovalPayload(rejected, session.getApplicationContext());
        HttpRequestTask task = new HttpRequestTask(this.getContext(), new SaveResponseListener(this, report),
                2, session.getAccountId());
        AsyncTaskExecutor.execute(task, params, true);

        Intent results = new Intent();
        results.putExtra("reportId", report.optString("_id"));
        results.putExtra("status", rejected);
        session.setResult(Activity.RESULT_OK, results);
    }

    /**
     * Keeps every transaction whose "mode" is not "new", in the original order.
     */
    private JSONArray filterNewTransactions(JSONArray rawList) {
        ArrayList<JSONObject> transactions = new ArrayList<>();
        for (int i = 0; i < rawList.length(); i++) {
            if (!rawList.optJSONObject(i).optString("mode").equals("new"))
                transactions.add(rawList.optJSONObject(i));
        }
        return new JSONArray(transactions);
    }

    /**
     * An action with a "user" also gets a "to" field set to that user's "_id". The action is
     * wrapped in a one-element "stageActions" array, which is written to both the outgoing data
     * and the live node.
     */
    private JSONObject addStageAction(JSONObject data, JSONObject action) {
        if (action.has("user")) {
            AppHelper.putJsonValue(action, "to", action.optJSONObject("user").optString("_id"));
        }
        JSONArray stageActions = new JSONArray();
        stageActions.put(action);
        AppHelper.putJsonValue(data, "stageActions", stageActions);

        AppHelper.putJsonValue(session.peekNode(), "stageActions", stageActions);
        return data;
    }

    /**
     * True for the done button, which returns after saving. False for add-another, which stays to
     * add the next row.
     */
    private View.OnClickListener createAddListener(boolean navigateBack) {
        return new SaveAndCloseClickListener(this, navigateBack);
    }

    /**
     * The picked contact URI is read by `CursorLoadTask` on the thread pool, which fills the given
     * field through `ContactImporter`.
     */
    private void processScannedFile(Intent data, JSONObject field) {
        Uri contactUri = data.getData();
        ContactImporter importer = new ContactImporter(session);
        CursorLoadTask task = new CursorLoadTask(this, field, contactUri, importer);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * True only for a purchase-order field that has no value yet in the node, so the order result
     * is stored directly instead of being linked as a transaction.
     */
    private boolean shouldSkipLinking(JSONObject stage, JSONObject fieldValue) {
        return InventoryNavigator.isPurchaseOrderForm(stage) && fieldValue == null;
    }

    private void initOptions() {}
}
