/*
 * Pushes a task's name, first-user data and secondary tags into a collapsed task row. setTask
 * registers the TaskModel for change callbacks and sets bit 0x1. Callbacks set 0x1 for a general
 * change, 0x2 for the name, 0x4 for user1ForProfilePic and 0x8 for tagsSec, and invalidateAll sets
 * 0x10. executeBindings snapshots and clears the mask under the instance monitor, reads only the
 * properties whose bits are pending, and then calls the matching adapters, so a narrow change
 * touches only its own view.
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
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class TasksListItemCollapsedBindingImpl extends TasksListItemCollapsedBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 0 to 3 are not listed here: they hold the root ConstraintLayout and three views whose
    // binding tags the constructor clears.
    sViewsWithIds.put(R.id.three, 4);
    sViewsWithIds.put(R.id.two, 5);
    sViewsWithIds.put(R.id.one, 6);
    sViewsWithIds.put(R.id.userName, 7);
    sViewsWithIds.put(R.id.tag1Txt, 8);
    sViewsWithIds.put(R.id.tag2Txt, 9);
    sViewsWithIds.put(R.id.tag3Txt, 10);
    sViewsWithIds.put(R.id.othersCount, 11);
    sViewsWithIds.put(R.id.statusIcon, 12);
    sViewsWithIds.put(R.id.statusTxt, 13);
    sViewsWithIds.put(R.id.dueDate, 14);
    sViewsWithIds.put(R.id.separator, 15);
    sViewsWithIds.put(R.id.priority, 16);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Stays at -1 until the constructor's invalidateAll sets 0x10.
   */
  private long mDirtyFlags = -1;
  public TasksListItemCollapsedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private TasksListItemCollapsedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[14]
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.ImageView) bindings[16]
        , (android.view.View) bindings[15]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.priorityLayout.setTag(null);
    this.tagsLayout.setTag(null);
    this.userNameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 16 is 0x10, the invalidation bit, which each of the three per-property masks (0x13, 0x15
      // and 0x19) includes.
      mDirtyFlags = 16L;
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
    // user1ForProfilePic
    else if (fieldId == 13) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // tagsSec
    else if (fieldId == 2) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Other property ids do not affect this row, so no rebind is requested.
    return false;
  }

  @Override
  public void setTask(@Nullable mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel Task) {
    // Moves the observation to the new task, so callbacks from the previous one stop marking this
    // binding dirty.
    updateRegistration(0, Task);
      this.mTask = Task;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Bits set by callbacks after this point stay in mDirtyFlags for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String taskName = null;
    mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel task = mTask;
    java.util.ArrayList<TagModel> taskTagsSec = null;
    java.util.ArrayList taskUser1ForProfilePic = null;

    // 0x1f is the union of all five bits; when none is set, nothing is read.
    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x13 = 0x10 | 0x2 | 0x1, which covers a full invalidation, a name change or a task
        // change.
        if ((dirtyFlags & 0x13L) != 0) {
            if (task != null) {
              // read task.name
              taskName = task.getName();
            }
        }
        // 0x15 = 0x10 | 0x4 | 0x1, which covers an invalidation, a user1ForProfilePic change or a
        // task change.
        if ((dirtyFlags & 0x15L) != 0) {
            if (task != null) {
              // read task.user1ForProfilePic
              taskUser1ForProfilePic = task.getUser1ForProfilePic();
            }
        }
        // 0x19 = 0x10 | 0x8 | 0x1. Example: a tags-only callback leaves flags at 0x8. Then 0x8 &
        // 0x19 is nonzero while 0x8 & 0x13 and 0x8 & 0x15 are both zero, so only the tag list is
        // re-read and reapplied.
        if ((dirtyFlags & 0x19L) != 0) {
            if (task != null) {
              // read task.tagsSec
              taskTagsSec = task.getTagsSec();
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x15L) != 0) {

      // Runs under the same mask as the read above, so it also runs with null when the task is
      // null; it receives the priority layout and the raw user list.
      TaskModel.loadUser1(this.priorityLayout, taskUser1ForProfilePic);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      TaskModel.updateTagsTxt(this.tagsLayout, taskTagsSec);
    }
    if ((dirtyFlags & 0x13L) != 0) {

      // TextViewBindingAdapter.setText leaves the view alone when the new text matches the current
      // text.
      TextViewBindingAdapter.setText(this.userNameText, taskName);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 6 is accepted, the same id that setTask announces; a value of another type fails the
    // cast.
    if (6 == variableId) {
      setTask((mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
