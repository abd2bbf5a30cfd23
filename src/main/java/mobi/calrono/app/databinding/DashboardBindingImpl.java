/*
 * Concrete dashboard binding that locates seven views by id into an eight-slot array and casts
 * each one to its field, with the root RelativeLayout in slot 0. With no variables or observed
 * fields, invalidateAll only sets one flag and schedules a rebind, and executeBindings only resets
 * that flag.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.feeds.NonSwipeableViewPager;
import mobi.calrono.app.svasa.R;

public class DashboardBindingImpl extends DashboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot numbers here are read back by index in the private constructor; changing one side
        // without the other would cast the wrong view.
        viewIdMap.put(R.id.emptyImage, 1);
        viewIdMap.put(R.id.slideFrame, 2);
        viewIdMap.put(R.id.dashboadFolderPager, 3);
        viewIdMap.put(R.id.left_nav, 4);
        viewIdMap.put(R.id.right_nav, 5);
        viewIdMap.put(R.id.dashboardLabelBottomView, 6);
        viewIdMap.put(R.id.dashboardViewpager, 7);
    }

    private final RelativeLayout rootLayout;

    public DashboardBindingImpl(DataBindingComponent stateBundle, View root) {
        this(stateBundle, root, mapBindings(stateBundle, root, 8, includes, viewIdMap));
    }
    private DashboardBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: slot 3 feeds
        // folderPager, slot 6 labelBottom, slot 7 viewPager, and so on.
        super(stateBundle, root, 0
            , (ViewPager) bindings[3]
            , (View) bindings[6]
            , (NonSwipeableViewPager) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (FrameLayout) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock, so a concurrent invalidateAll is either seen
        // here or left for the next pass; the copied value goes no further because nothing is
        // bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return true;
  }
}
