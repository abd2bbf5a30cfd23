/*
 * Writes a task's name into the description row. setTask registers the TaskModel for change
 * callbacks and marks it dirty, the callbacks mark bits for general or name changes, and
 * executeBindings reads the name and sets it on nameText. Dirty state lives in mDirtyFlags under
 * the instance monitor: 0x1 for a replaced task or a general change, 0x2 for a name change, and
 * 0x4 for a full invalidation.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import mobi.calrono.app.svasa.R;

public class TaskDetailDescriptionItemBindingImpl extends TaskDetailDescriptionItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 0 and 1 are not listed: slot 0 is the root ConstraintLayout and slot 1 is the name
    // view, and the constructor clears the binding tags of both.
    sViewsWithIds.put(R.id.statusTxt, 2);
    sViewsWithIds.put(R.id.descriptionLayout, 3);
    sViewsWithIds.put(R.id.descriptionLbl, 4);
    sViewsWithIds.put(R.id.description, 5);
    sViewsWithIds.put(R.id.readMore, 6);
    sViewsWithIds.put(R.id.addDesc, 7);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Stays at -1 until the constructor's invalidateAll sets bit 0x4.
   */
  private long mDirtyFlags = -1;
  public TaskDetailDescriptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private TaskDetailDescriptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 means only one object is observed: the task, at local id 0.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[7]
        , (mobi.calrono.app.views.AutoHideTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 falls inside the 0x7 mask, so a full invalidation re-reads the name.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only local field 0, the task, is observed; anything else is reported as unhandled.
        return onChangeTask((mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTask(mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel TaskObj, int fieldId) {
    // any property of the task
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // name
    else if (fieldId == 10) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setTask(@Nullable mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel Task) {
    // Moves the observation to the new model, so callbacks from an earlier task no longer mark
    // this binding dirty.
    updateRegistration(0, Task);
      this.mTask = Task;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the mask in one locked step keeps any bits set during this pass for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel task = mTask;
    java.lang.String taskName = null;

    // Every bit this binding uses (0x1, 0x2 and 0x4) is inside 0x7, so any pending change re-reads
    // the name; a null task leaves taskName null.
    if ((dirtyFlags & 0x7L) != 0) {



        if (task != null) {
          // read task.name
          taskName = task.getName();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      TextViewBindingAdapter.setText(this.nameText, taskName);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 9 is accepted, the same id that setTask announces through notifyPropertyChanged; any
    // other id returns false.
    if (9 == variableId) {
      setTask((mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
