/*
 * Concrete binding for the slider date item. mapBindings fills a two-slot array with the root
 * ConstraintLayout at 0 and the date TextView at 1. The private constructor passes the TextView up
 * to become dateText. Since the layout has no variables, the dirty flag only records whether a
 * rebind pass is pending.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public class ProjectSliderDateBindingImpl extends ProjectSliderDateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the date view and slot 0 is the root, hence the array size of 2 below.
        sViewsWithIds.put(R.id.date, 1);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public ProjectSliderDateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProjectSliderDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root so setRootTag can store this binding there.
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
        long dirtyFlags;
        // Swaps the flags to zero under the lock; there are no expressions, so nothing else runs.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

  /**
   * Returns true for every id and stores nothing.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return true;
  }
}
