/*
 * Declares the typed view references and the project variable for a projects list row, plus static
 * factories that inflate the row layout and return its binding. The subclass supplies the view
 * instances through the protected constructor and implements setProject. Callers inflate the row
 * and then call setProject, and the values are applied on the library's next rebind.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public abstract class ProjectsListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView colorView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tasksLeftText;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final TextView daysLeftText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView statusText;

  /**
   * Holds the model last passed to setProject, which the subclass reads when it applies bindings;
   * it is null until a project is set, or after null is passed.
   */
  protected ProjectModel mProject;

  protected ProjectsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView colorView, TextView titleText, ConstraintLayout rootLayout, TextView tasksLeftText,
      TextView completeText, TextView daysLeftText, TextView percentText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorView = colorView;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.tasksLeftText = tasksLeftText;
    this.completeText = completeText;
    this.daysLeftText = daysLeftText;
    this.percentText = percentText;
    this.statusText = statusText;
  }

  public abstract void setProject(@Nullable ProjectModel project);

  @NonNull
  public static ProjectsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component registered with DataBindingUtil, so adapter
    // lookups use that global component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.projects_list_item and lets the library build the matching binding; the
    // cast relies on that layout producing this type's binding.
    return (ProjectsListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.projects_list_item, root, attachToRoot, component);
  }
}
