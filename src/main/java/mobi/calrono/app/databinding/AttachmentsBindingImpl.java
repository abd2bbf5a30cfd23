/*
 * Finds the attachments screen's views and fills the AttachmentsBinding fields with them. The
 * static table gives each layout id an array slot, mapBindings walks the inflated tree once into a
 * 23-entry array, and the private constructor casts each slot into the matching base parameter.
 * The layout binds no variables, so the other methods only keep the pending-rebind flag.
 * executeBindings clears that flag and writes nothing to views.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

public class AttachmentsBindingImpl extends AttachmentsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings matches only the ids in the table below.
        sIncludes = null;
        // Slots 1 to 22 follow this table, and slot 0 is kept for the root, which is why 23 is
        // passed to mapBindings. A new view needs the next free slot and a larger size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 1);
        sViewsWithIds.put(R.id.rv_attachment_list, 2);
        sViewsWithIds.put(R.id.emptyScreenImg, 3);
        sViewsWithIds.put(R.id.emptyTextTitle, 4);
        sViewsWithIds.put(R.id.emptyTextSubTitle, 5);
        sViewsWithIds.put(R.id.openCameraInEmpty, 6);
        sViewsWithIds.put(R.id.view7, 7);
        sViewsWithIds.put(R.id.openGalleryInEmpty, 8);
        sViewsWithIds.put(R.id.view6, 9);
        sViewsWithIds.put(R.id.openDocsInEmpty, 10);
        sViewsWithIds.put(R.id.editTagsInEmpty, 11);
        sViewsWithIds.put(R.id.topDivider, 12);
        sViewsWithIds.put(R.id.rv_tags_list, 13);
        sViewsWithIds.put(R.id.tagsGroup, 14);
        sViewsWithIds.put(R.id.bottomDivider, 15);
        sViewsWithIds.put(R.id.openCamera, 16);
        sViewsWithIds.put(R.id.openGallery, 17);
        sViewsWithIds.put(R.id.openDocs, 18);
        sViewsWithIds.put(R.id.editTags, 19);
        sViewsWithIds.put(R.id.actionButtonsGroup, 20);
        sViewsWithIds.put(R.id.emptyScreenButtonsGroup, 21);
        sViewsWithIds.put(R.id.layout, 22);
    }

    // views
    private final CoordinatorLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public AttachmentsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private AttachmentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order, not the slot order. For example, bindings[20]
        // (actionButtonsGroup) comes first and bindings[1] (toolBar) near the end. Reordering
        // either list would put views into the wrong fields.
        super(bindingComponent, root, 0
                , (Group) bindings[20]
                , (android.view.View) bindings[15]
                , (ImageView) bindings[19]
                , (android.widget.Button) bindings[11]
                , (Group) bindings[21]
                , (android.view.View) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[22]
                , (ImageView) bindings[16]
                , (android.widget.Button) bindings[6]
                , (ImageView) bindings[18]
                , (android.widget.Button) bindings[10]
                , (ImageView) bindings[17]
                , (android.widget.Button) bindings[8]
                , (RecyclerView) bindings[2]
                , (RecyclerView) bindings[13]
                , (androidx.constraintlayout.widget.Group) bindings[14]
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[7]
        );
        // Slot 0 holds the root view passed to mapBindings, cast here to CoordinatorLayout; the
        // base has no field for it, so it is kept in this class.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag read during mapping on the root, before setRootTag attaches this binding
        // to it.
        this.rootLayout.setTag(null);

        setRootTag(root);

        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules a pass; since executeBindings writes nothing, that pass only resets the flag
        // to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags stay non-zero from invalidateAll until executeBindings takes and clears
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

  /**
   * Returns true for every id, although no value is stored.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return true;
  }
}
