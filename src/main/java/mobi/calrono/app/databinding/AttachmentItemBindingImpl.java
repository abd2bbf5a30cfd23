/*
 * Binds one attachment row layout to its views without any data variables. The public constructor
 * maps the inflated view tree once. The private one hands the found views to the
 * FileUploadItemBinding base in that base's parameter order. The dirty-flag methods only track
 * whether a rebind pass is still due.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public class AttachmentItemBindingImpl extends FileUploadItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * ids run from 1 to 5 and the array size passed below is 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.itemImg, 1);
        sViewsWithIds.put(R.id.docImg, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.typeIcon, 4);
        sViewsWithIds.put(R.id.removeImg, 5);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 1.
     */
    private long mDirtyFlags = -1L;

    public AttachmentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AttachmentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, not the slot order:
        // bindings[2] is docImg, bindings[1] is itemImg, and bindings[0] is the root
        // ConstraintLayout.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[4]);

        // Clears the tag left on the root during mapping, before setRootTag stores this binding on
        // it.
        this.container.setTag(null);

        setRootTag(root);

        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Only consumes the flags; with no variables there is nothing to write to views, so a pass
        // just clears the pending state.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

  /**
   * Returns true for every id without storing anything.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return true;
  }
}
