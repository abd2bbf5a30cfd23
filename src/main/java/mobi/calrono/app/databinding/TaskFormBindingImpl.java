/*
 * Concrete binding for the task form that places nine views by id into a ten-slot array, with the
 * root ConstraintLayout in slot 0, and casts each into the matching parent field. It reserves one
 * observed local field and maps that field's whole-model changes to dirty bit 0x1, while
 * invalidateAll uses 0x2. setVariable returns true for every id and stores nothing, and
 * executeBindings only clears the flags.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.app.util.CircularImageView;

public class TaskFormBindingImpl extends TaskFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot numbers must agree with the bindings indexes in the private constructor; slot 0 is
        // reserved for the root.
        viewIdMap.put(R.id.taskName, 1);
        viewIdMap.put(R.id.bottomSec, 2);
        viewIdMap.put(R.id.userSec, 3);
        viewIdMap.put(R.id.assignedUserImg, 4);
        viewIdMap.put(R.id.userNameTxtView, 5);
        viewIdMap.put(R.id.dateSec, 6);
        viewIdMap.put(R.id.dateImg, 7);
        viewIdMap.put(R.id.dateTxtView, 8);
        viewIdMap.put(R.id.create, 9);
    }

    private final ConstraintLayout rootLayout;

    public TaskFormBindingImpl(DataBindingComponent stateBundle, View root) {
        this(stateBundle, root, mapBindings(stateBundle, root, 10, includes, viewIdMap));
    }
    private TaskFormBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, indexed from 0 in onFieldChange.
        super(stateBundle, root, 1
            , (CircularImageView) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[9]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[8]
            , (EditText) bindings[1]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending 0x1 bit with 0x2, the full-invalidate bit.
                dirtyFlags = 0x2L;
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
            case 0 :
                // Local field 0 is the only observed slot; any other index returns false and marks
                // nothing dirty.
                return onChangeModel((TaskModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TaskModel Model, int fieldId) {
        // field id 0 stands for a change of the whole model
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped out under the lock, so bits set while this runs are kept for the
        // next pass.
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
