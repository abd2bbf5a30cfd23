/*
 * Shows the attachments passed in the intent as swipeable full-screen pages that open at a given
 * index. It also lets the user retag or delete the attachment on screen. `position` is the shared
 * index into both `attachments` and the pager adapter's fragment list, so the two lists must stay
 * aligned. `buildPageItems` and the delete path each remove entries from both at the same index to
 * keep it that way. Tag edits go through a bottom-sheet picker kept in `sheetCallback`:
 * `showTagEditor` opens it, and `updateContent` reads it back and saves only the tags field. The
 * tag and delete actions exist only when `editable` is set, because that is the only case where
 * the menu is inflated.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.databinding.ViewPagerLayoutBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;

import org.json.JSONObject;

public class PNTAttachmentDetailActivity extends ProjectTaskActivity {
    private ViewPagerLayoutBinding binding;
    private AttachmentPagerAdapter pagerAdapter;


    /**
     * Index of the attachment on screen, used by the list, the adapter, the title and the tag
     * editor; it is package-visible and is handed to the page change listener through `this`.
     */
    int position;
    private boolean isTask = false;
    private String projectId;
    private String taskId;
    /**
     * Deserialized from the "attachments" extra and then changed in place: pages without a content
     * type and deleted attachments are removed from it.
     */
    private ArrayList<AttachmentModel> attachments;
    private MenuItem updateTagsItem;
    private MenuItem deleteItem;

    /**
     * On confirm, records a "deleted" activity entry and sends a deleted flag of true with the
     * current user id for the attachment's record, then drops the same index from the list and
     * from the pager.
     */
    private void showDeleteDialog() {
        AppHelper.buildDialog(this,
                R.string.dialog_are_you_sure_to_delete,
                R.string.yes, R.string.no,
                (dialog, which) -> {
                    AttachmentModel deletedAttachment = attachments.get(position);
                    Map<String, Object> data = new HashMap<>();
                    data.put("_id", deletedAttachment.id);
                    data.put("name", deletedAttachment.getName());
                    // The activity is filed under "task" or "project" depending on the `isTask`
                    // extra, with the attachment's own project and task ids.
                    updateActivity(buildActivityData("attachment", "deleted", data, isTask ? "task" : "project", deletedAttachment.getProjectId(), deletedAttachment.getTaskId()),
                            "attachments/", deletedAttachment.id, "deleted", true, "lastUpdatedBy", getCurrentUserId());
                    // Both removals use the same index so the list and the pager stay aligned;
                    // `position` itself is left unchanged.
                    attachments.remove(position);
                    pagerAdapter.removeItem(position);
                    // Deleting the last remaining attachment closes the screen; otherwise the
                    // title is refreshed for whatever now sits at `position`.
                    if (attachments.size() == 0) {
                        dialog.dismiss();
                        finish();
                    } else {
                        updateTitle();
                        dialog.dismiss();
                    }
                }, (dialog, which) -> dialog.dismiss(), true).show();
    }

    /**
     * Builds one viewer fragment per attachment that has a content type. The index `i` moves
     * forward only when an item is kept. Example: for [A (no type), B, C] with position 2, A is
     * removed at i=0, position becomes 1, and it still points at C.
     */
    private List<AttachmentViewerFragment> buildPageItems() {
        List<AttachmentViewerFragment> pageItems = new ArrayList<>();
        AttachmentViewerFragment fragment;
        // Only attachments with a content type get a page; the others are dropped from the list
        // so that list and pager indices stay the same.
        for (int i = 0; i < attachments.size(); ) {
            AttachmentModel item = attachments.get(i);
            if (item.getContentType() != null) {
                fragment = AttachmentViewerFragment.newInstance(item);
                pageItems.add(fragment);
                i++;
            } else {
                attachments.remove(i);
                if (i < position) {
                    position--;
                }
            }
        }
        // Clamps a position that ran past the end. Example: for [A, B (no type)] with position 1,
        // B is removed at i=1, which is not below position, so the clamp sets position to 0.
        if (position >= attachments.size() && position > 0) {
            position = attachments.size() - 1;
        }
        return pageItems;
    }

    /**
     * Title is the attachment name and the subtitle is its content type; it is called on create
     * and after a delete.
     */
    final void updateTitle() {
        AttachmentModel attachment = attachments.get(position);
        screenTitle = attachment.getName();
        toolbar.setTitle(screenTitle);
        toolbar.setSubtitle(attachment.getContentType());
    }

    /**
     * Loads the tag picker into the bottom sheet. It is seeded with the tag models from the
     * current page's fragment and the tag ids from the model; the resulting form becomes
     * `sheetCallback`, whose result `updateContent` reads.
     */
    private void showTagEditor() {
        AttachmentModel model = attachments.get(position);
        View tagPickerLayout = getLayoutInflater().inflate(R.layout.custom_add_tags_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tagPickerLayout.setLayoutParams(layoutParams);
        binding.layoutContainer.removeAllViews();
        binding.layoutContainer.addView(tagPickerLayout);
        toggleBottomSheet();

        JSONObject params = AppHelper.buildJsonObject("hintText", R.string.search_here,
                "selectedTags", pagerAdapter.getSelectedTags(),
                "selectedTagsIds", model.getTags());
        sheetCallback = new ProjectTaskForm(this, 5, tagPickerLayout, params, false);
        sheetCallback.setupForMode();
        showSaveAction();
    }

    /**
     * The null checks are needed because the items are only assigned when the menu was inflated
     * for an editable screen.
     */
    protected void showMenuItems() {
        if (updateTagsItem != null) {
            updateTagsItem.setVisible(true);
        }
        if (deleteItem != null) {
            deleteItem.setVisible(true);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Setting the status bar colour needs API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(theme.statusBarColor);
        }
        actionBarHelper
                .setNavigationIcon(getResources().getDrawable(R.drawable.crop__ic_cancel));
        // Tints the cancel icon with the dark navigation colour so it stays visible on the themed
        // toolbar background.
        toolbar.getNavigationIcon().setColorFilter(getResources()
                        .getColor(R.color.navigation_icon_color_dark),
                PorterDuff.Mode.SRC_IN);
        actionBarHelper.setBackgroundColor(theme.statusBarColor);
        toolbar.setTitleTextColor(theme.toolbarTextColor);
        toolbar.setSubtitleTextColor(theme.toolbarTextColor);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open tag sheet and restores the menu actions; a
        // second one leaves the screen.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            onSheetHidden();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pntattachment_detail);
        // The toolbar sits inside an included layout, so it is looked up from that view and not
        // from the root.
        toolbar = (Toolbar) binding.toolBar.findViewById(R.id.tool_bar);
        setupBottomSheet();
        isTask = this.getIntent().getBooleanExtra("isTask", false);
        projectId = this.getIntent().getStringExtra("pid");
        taskId = this.getIntent().getStringExtra("tid");
        // Unchecked cast of the Serializable extra; the caller must pass an ArrayList of
        // AttachmentModel.
        attachments = (ArrayList<AttachmentModel>) this.getIntent().getSerializableExtra(
                "attachments");
        position = this.getIntent().getIntExtra("position", 0);
        // `buildPageItems` has to run before `setCurrentItem` because it can shift `position` when
        // it drops items.
        pagerAdapter = new AttachmentPagerAdapter(getSupportFragmentManager(),
                buildPageItems());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(position);
        // Keeps up to five pages on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.viewPager.addOnPageChangeListener(new AttachmentPageChangeListener(this));
        updateTitle();
        setSupportActionBar(toolbar);
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without the editable flag no menu is inflated, so the done, tag and delete fields stay
        // null.
        if (editable) {
            getMenuInflater().inflate(R.menu.pnt_attachments_detail_menu, menu);
            menuItem = menu.findItem(R.id.doneBtn);
            updateTagsItem = menu.findItem(R.id.update_tags);
            deleteItem = menu.findItem(R.id.delete);
            actionBarHelper.tintMenu(menu);
            // The done action stays hidden until a sheet opens.
            hideSaveAction();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.doneBtn:
                // Done only acts while the sheet is expanded: it collapses the sheet and then
                // applies the picker result.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updateContent();
                }
                break;

            case R.id.update_tags:
                showTagEditor();
                break;

            case R.id.delete:
                showDeleteDialog();
                break;

            case R.id.info:
                Toast.makeText(getApplicationContext(), "Info unavailable", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onSheetHidden() {
        // Closing the sheet hides the keyboard and swaps the done action back for the tag and
        // delete actions.
        ProjectTaskUtils.hideKeyboard(getApplicationContext(), getCurrentFocus());
        hideSaveAction();
        showMenuItems();
    }

    @Override
    protected void onSheetShown() {
        super.onSheetShown();
        hideMenuItems();
    }

    @Override
    protected void updateContent() {
        // Takes the selected tag ids from the picker result, writes them onto the current model,
        // saves them, and refreshes the pages.
        JSONObject tagsPickerResult = sheetCallback.buildResult();
        ArrayList selectedTagIds = (ArrayList) tagsPickerResult.opt("selectedTags");
        ArrayList<TagModel> selectedTags = (ArrayList<TagModel>) tagsPickerResult.opt("selectedTagsObj");
        AttachmentModel model = attachments.get(position);
        model.setTags(selectedTagIds);
        saveAttachment(model);
        pagerAdapter.notifyDataSetChanged();
    }

    protected void hideMenuItems() {
        if (updateTagsItem != null) {
            updateTagsItem.setVisible(false);
        }

        if (deleteItem != null) {
            deleteItem.setVisible(false);
        }
    }

    /**
     * Stamps the last-updated time and user on the local model, but sends only the tags field,
     * with no activity entry (null).
     */
    public void saveAttachment(AttachmentModel attachmentModel) {
        attachmentModel.setLastUpdated(new Date());
        attachmentModel.setLastUpdatedBy(getCurrentUserId());
        updateActivity(null, "attachments/", attachmentModel.id, "tags",
                attachmentModel.getTags());
    }

    /**
     * Serves the fragments built up front; `getItem` returns the same instance for an index and
     * does not create a new one.
     */
    class AttachmentPagerAdapter extends FragmentStatePagerAdapter {
        public List<AttachmentViewerFragment> items;

        public AttachmentPagerAdapter(FragmentManager fm, List<AttachmentViewerFragment> pageItems) {
            super(fm);
            items = pageItems;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        public ArrayList<TagModel> getSelectedTags() {
            // Uses the activity's `position` rather than a parameter, so it always reflects the
            // page on screen.
            return items.get(PNTAttachmentDetailActivity.this.position).getTags();
        }

        /**
         * Removes the fragment and notifies the pager; the attachment list must be trimmed at the
         * same index separately.
         */
        public void removeItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2: no fixed position, pages are rebuilt on every data change
            return -2;
        }
    }
}
