/*
 * Concrete binding for the task detail layout that places the app bar, toolbar, elevation view,
 * task list, complete and pause buttons and a layout into an eight-slot array. A TaskModel can be
 * set through setVariable id 9, which stores it in mTask. onFieldChange sets bit 0x1 for
 * whole-model changes on local field 0, and executeBindings only clears the dirty flags without
 * writing to any view.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class TaskDetailBindingImpl extends TaskDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 1 is not listed here, yet the constructor still reads it as the app bar and clears
        // its tag, as it does for the root.
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.elevationView, 3);
        viewIdMap.put(R.id.taskDetailList, 4);
        viewIdMap.put(R.id.completeBtn, 5);
        viewIdMap.put(R.id.pauseBtn, 6);
        viewIdMap.put(R.id.layout, 7);
    }

    private final CoordinatorLayout rootLayout;

    public TaskDetailBindingImpl(DataBindingComponent stateBundle, View root) {
        this(stateBundle, root, mapBindings(stateBundle, root, 8, includes, viewIdMap));
    }
    private TaskDetailBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // One local field is reserved for observing a model; the casts follow the parent
        // constructor's parameter order rather than slot order.
        super(stateBundle, root, 1
            , (AppBarLayout) bindings[1]
            , (Button) bindings[5]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[7]
            , (Button) bindings[6]
            , (RecyclerView) bindings[4]
            , (View) bindings[2]);
        this.appBar.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit, above the 0x1 bit that onChangeModel sets.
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
    public void setTask(@Nullable TaskModel Task) {
        // Only stores the model; no dirty bit is set and no rebind is requested here.
        this.mTask = Task;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 9 is the only variable this binding accepts; any other id leaves state unchanged and
    // returns false.
    if (9 == variableId) {
      setTask((mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
