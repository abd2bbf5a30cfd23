/*
 * Concrete binding that fills the assigned-users row fields from a user card layout. It collects
 * five views by id plus the root ConstraintLayout into a six-slot array and hands them to
 * AssignedUsersListItemBinding's constructor. No variables are declared, so binding only sets and
 * clears the single dirty bit 0x1.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public class UserCardBindingImpl extends AssignedUsersListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.profileSec, 1);
        viewIdMap.put(R.id.numOfTaskSec, 2);
        viewIdMap.put(R.id.role, 3);
        viewIdMap.put(R.id.more, 4);
        viewIdMap.put(R.id.view3, 5);
    }

    private final ConstraintLayout rootLayout;

    public UserCardBindingImpl(DataBindingComponent stateBundle, View root) {
        this(stateBundle, root, mapBindings(stateBundle, root, 6, includes, viewIdMap));
    }
    private UserCardBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // Casts follow the parent parameter order: slot 4 becomes avatarImage, 2 background, 1
        // indicator, 3 label and 5 divider.
        super(stateBundle, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (View) bindings[1]
            , (TextView) bindings[3]
            , (View) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Calling invalidateAll last sets the flag and requests a first rebind once every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Nothing is bound here, so this pass only consumes the flag that made hasPendingBindings
        // true.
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
