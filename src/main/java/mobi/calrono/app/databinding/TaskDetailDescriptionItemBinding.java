/*
 * Declares typed view references and a TaskModel variable for the description row of a task detail
 * list, plus static factories that inflate that row and return its binding. Callers inflate the
 * row and call setTask, and the subclass writes the task's values into the views on the next
 * rebind. descriptionView is the app's own AutoHideTextView, placed next to a read-more button.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.app.views.AutoHideTextView;

public abstract class TaskDetailDescriptionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AutoHideTextView descriptionView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Button readMoreButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the task last passed to setTask; it is null until a task is set, or after null is
   * passed.
   */
  protected TaskModel mTask;

  protected TaskDetailDescriptionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconImage, AutoHideTextView descriptionView,
      LinearLayout descriptionLayout, TextView labelText, Button readMoreButton, TextView statusText,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.descriptionView = descriptionView;
    this.descriptionLayout = descriptionLayout;
    this.labelText = labelText;
    this.readMoreButton = readMoreButton;
    this.statusText = statusText;
    this.nameText = nameText;
  }

  public abstract void setTask(@Nullable TaskModel task);

  @NonNull
  public static TaskDetailDescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskDetailDescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.task_detail_description_item; the cast depends on the library creating
    // this type's binding for that layout.
    return (TaskDetailDescriptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.task_detail_description_item, root, attachToRoot, component);
  }
}
