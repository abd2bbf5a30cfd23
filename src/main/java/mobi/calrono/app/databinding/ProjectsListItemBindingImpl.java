/*
 * Applies a ProjectModel to a projects list row. setProject registers the model for change
 * callbacks and marks it dirty, the model's callbacks mark further bits, and executeBindings reads
 * the model and pushes its color and name into the row's views. Pending work lives in the bit mask
 * mDirtyFlags, guarded by the instance monitor: 0x1 means the project was replaced or reported a
 * general change, 0x2 a color change, and 0x4 a full invalidation.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public class ProjectsListItemBindingImpl extends ProjectsListItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Maps layout view ids to slots in the array that mapBindings returns; slots 0 to 2 are not
    // listed here and come from the views the layout marks for binding.
    sViewsWithIds.put(R.id.status, 3);
    sViewsWithIds.put(R.id.tasksLeft, 4);
    sViewsWithIds.put(R.id.completeTxt, 5);
    sViewsWithIds.put(R.id.percentComplete, 6);
    sViewsWithIds.put(R.id.daysLeft, 7);
  }

  /**
   * Starts at -1 so every bit reads as pending until the constructor's invalidateAll narrows it to
   * 4.
   */
  private long mDirtyFlags = -1;
  public ProjectsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ProjectsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the binding tags on the mapped views, then tags the root with this binding.
    this.colorView.setTag(null);
    this.rootLayout.setTag(null);
    this.completeText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so the views show the model before any change arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 passes both masks in executeBindings (0x7 and 0x5), so a full invalidation refreshes
      // both the color and the name.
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
        // Only local field 0, the project registered in setProject, is observed; any other id is
        // reported as unhandled.
        return onChangeProject((mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProject(mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel ProjectObj, int fieldId) {
    // any property of the project
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      // Returning true tells the base class that the change affects this binding, so it can
      // schedule a rebind.
      return true;
    }
    // color
    else if (fieldId == 3) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setProject(@Nullable mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel Project) {
    // Moves the observation to the new model, so callbacks from a previously set project stop
    // marking this binding dirty.
    updateRegistration(0, Project);
      this.mProject = Project;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshots and clears the mask in one locked step, so bits set by callbacks during this
      // pass remain for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxProjectColor = null;
    mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel project = mProject;
    java.lang.String projectName = null;

    if ((dirtyFlags & 0x7L) != 0) {



        // With a null project, both locals stay null and the adapters below receive null.
        if (project != null) {
          // read project.color
          androidxDatabindingViewDataBindingSafeUnboxProjectColor = project.getColor();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {



        if (project != null) {
          // read project.name
          projectName = project.getName();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      // Example: a color-only callback leaves flags at 0x2. Because 0x2 & 0x7 is nonzero, the
      // color is reapplied here, but 0x2 & 0x5 is zero, so the text update below is skipped.
      ProjectModel.updateColorBg(this.colorView, androidxDatabindingViewDataBindingSafeUnboxProjectColor);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.completeText, projectName);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Returns false for any other id, which tells the caller this layout has no such variable; a
    // value of the wrong type fails the cast.
    if (5 == variableId) {
      setProject((mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
