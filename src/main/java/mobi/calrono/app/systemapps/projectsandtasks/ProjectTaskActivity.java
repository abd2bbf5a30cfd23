/*
 * Runs project and task detail screens that edit one field at a time inside a bottom sheet.
 * Integer step codes (0 name, 1 dates, 3 and 4 descriptions, 5 tags, 6 project, 7 priority) select
 * the sheet's title, layout, field key and JSON payload through parallel switch methods, so a code
 * must mean the same field in each of them. setupBottomSheet attaches BottomSheetStateListener,
 * which calls onSheetShown and onSheetHidden to show or hide the save menu item and restore the
 * screen title. Choosing any menu item toggles the sheet and calls the subclass's updateContent.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;

import org.json.JSONObject;

public abstract class ProjectTaskActivity extends ProjectsAndTasksBaseActivity {
    /**
     * The value -1 marks a new item, as isNewItem tests.
     */
    protected int stepIndex;
    protected BottomSheetBehavior bottomSheet;
    protected LinearLayout sheetLayout;
    protected String screenTitle;
    /**
     * Receives every sheet state from BottomSheetStateListener; may stay null, which the listener
     * checks.
     */
    protected ProjectTaskForm sheetCallback;

    // Creates payload for different fields
    protected JSONObject createPayload(int step, Object[] data, boolean isSingleDate) {
        // Reads data positionally: step 1 with {start, end} and isSingleDate false gives startDate
        // and endDate, and with isSingleDate true only startDate. Tags need three entries, in the
        // order hint, tags, ids. Unlisted steps give an empty object.
        switch (step) {
            case 5:
                return AppHelper.buildJsonObject("hintText", data[0],
                        "selectedTags", data[1], "selectedTagsIds", data[2]);
            case 7:
                return AppHelper.buildJsonObject("title", data[0]);
            case 6:
                return AppHelper.buildJsonObject("projectId", data[0]);
            case 4:
                return AppHelper.buildJsonObject("hintText", data[0], "description", data[1]);
            case 3:
                return AppHelper.buildJsonObject("hintText", data[0], "description", data[1]);
            case 1:
                if (isSingleDate) {
                    return AppHelper.buildJsonObject("startDate", data[0]);
                }
                return AppHelper.buildJsonObject("startDate", data[0], "endDate", data[1]);
            case 0:
                return AppHelper.buildJsonObject("name", data[0]);
            default:
                return AppHelper.buildJsonObject();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void handleIntentData(Intent intent) {
        if (intent != null) {
            if (intent.getData() == null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        clipData.getItemAt(i).getUri();
                    }
                }
            } else {
                intent.getData();
            }
        }
    }

    protected CharSequence getStepTitle(int step) {
        // Steps 0 and 1 depend on the screen: ProjectsDetailActivity gets project wording and any
        // other subclass gets task wording. Steps 3 and 4 share one title, and any step without a
        // case falls through to the select-users title.
        switch (step) {
            case 0:
                if (this instanceof ProjectsDetailActivity) {
                    return getString(R.string.project_title);
                } else {
                    return getString(R.string.task_title);
                }
            case 1:

                if (this instanceof ProjectsDetailActivity) {
                    return getString(R.string.project_date);
                } else {
                    return getString(R.string.due_date);
                }
            case 3:
            case 4:
                return getString(R.string.description);
            case 5:
                return getString(R.string.tags);
            case 6:
                return getString(R.string.project);
            case 7:
                return getString(R.string.priority);
            default:
                return getString(R.string.select_users);
        }
    }

    /**
     * Each call returns a new manager with item prefetch turned off.
     */
    public FlexboxLayoutManager createLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setAlignItems(2);
        flexboxLayoutManager.setJustifyContent(2);
        flexboxLayoutManager.setItemPrefetchEnabled(false);
        return flexboxLayoutManager;
    }

    /**
     * menuItem is null until onCreateOptionsMenu has run, hence the check.
     */
    protected void hideSaveAction() {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    /**
     * Only switches between the two settled states; while the sheet is dragging, settling or
     * hidden, nothing happens. setupBottomSheet must have run first, or bottomSheet is null.
     */
    protected void toggleBottomSheet() {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    protected boolean isNewItem() {
        return stepIndex == -1;
    }

    /**
     * Restores the screen title, hides the keyboard for whichever view has focus, and removes the
     * save action.
     */
    protected void onSheetHidden() {
        actionBarHelper.setTitle(screenTitle);
        ProjectTaskUtils.hideKeyboard(getApplicationContext(), getCurrentFocus());
        hideSaveAction();
    }

    protected abstract void updateContent();

    protected void onSheetShown() {
        showSaveAction();
    }

    protected void showSaveAction() {
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
    }

    protected void onReady() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from stacking duplicate items. The inflated
        // menu's first item becomes the save action, hidden until the sheet is shown.
        menu.clear();
        getMenuInflater().inflate(R.menu.rmb_detailed_expense_menu, menu);
        menuItem = menu.getItem(0);
        actionBarHelper.styleMenu(menu);
        menuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    protected void setupBottomSheet() {
        // BottomSheetBehavior.from throws unless this view's layout params carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        sheetLayout = findViewById(R.id.layout);
        bottomSheet = BottomSheetBehavior.from(sheetLayout);
        bottomSheet.setBottomSheetCallback(new BottomSheetStateListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, not only save, toggles the sheet, refreshes content and hides save
        // before the default handling runs.
        resetViewState();
        return super.onOptionsItemSelected(item);
    }

    void resetViewState() {
        toggleBottomSheet();
        updateContent();
        hideSaveAction();
        if (this instanceof ProjectsDetailActivity) {
            actionBarHelper.setTitle(getString(R.string.project_details));
        } else {
            actionBarHelper.setTitle(getString(R.string.task_details));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void handleIncomingUris(Intent intent) {
        if (intent != null) {
            if (intent.getData() == null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        if (!FeedFileUtils.isDriveStorage(uri)) {
                            FeedFileUtils.isDriveLegacyStorage(uri);
                        }
                    }
                }
            } else {
                Uri uri = intent.getData();
                if (!FeedFileUtils.isDriveStorage(uri)) {
                    FeedFileUtils.isDriveLegacyStorage(uri);
                }
            }
        }
    }

    protected void onAttachmentAdded(AttachmentModel attachment) {

    }

    protected String getFieldKey(int step) {
        // Step 1 maps to endDate, not startDate; any unlisted step, 5 included, maps to tags.
        switch (step) {
            case 7:
                return "priority";
            case 1:
                return "endDate";
            case 6:
                return "project";
            case 4:
                return "taskDescription";
            case 3:
                return "projectDescription";
            case 0:
                return "name";
            default:
                return "tags";
        }
    }

    // Returns layout for different item creation steps
    protected int getLayoutForStep(int step) {
        // Steps 6 and 7 share the list layout; 3, 4 and any unlisted step use the plain text
        // layout.
        switch (step) {
            case 6:
            case 7:
                return R.layout.custom_add_list_layout;
            case 5:
                return R.layout.custom_add_tags_layout;
            case 0:
                return R.layout.fragment_project_name;
            case 1:
                return R.layout.fragment_project_date;
            default:
                return R.layout.custom_add_text_layout;
        }
    }
}
