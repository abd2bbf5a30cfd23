/*
 * Declares typed references to the views of a collapsed task row, together with a TaskModel
 * variable and static factories that inflate the row. The views cover the name, due date,
 * priority, status, up to three tag labels with an others count, and a user name with its avatar
 * views. The subclass supplies the mapped views and implements setTask. Callers inflate the row
 * and call setTask, and bound values appear after the next rebind.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public abstract class TasksListItemCollapsedBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final View avatarBackground;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final RelativeLayout priorityLayout;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView tag1Text;

  @NonNull
  public final TextView tag2Text;

  @NonNull
  public final TextView tag3Text;

  @NonNull
  public final TextView othersCountText;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final View oneView;

  @NonNull
  public final View twoView;

  @NonNull
  public final TextView threeText;

  /**
   * Holds the task last given to setTask, which the subclass reads on each binding pass.
   */
  protected TaskModel mTask;

  /**
   * Takes sixteen view arguments and stores them in the same order; the subclass passes them in
   * from its mapped slot array.
   */
  protected TasksListItemCollapsedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameText, View avatarBackground, TextView dueDateText,
      RelativeLayout priorityLayout, ImageView priorityIcon, View separatorView, ImageView statusIcon,
      TextView tag1Text, TextView tag2Text, TextView tag3Text, TextView othersCountText,
      LinearLayout tagsLayout, TextView userNameText, View oneView, View twoView, TextView threeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarBackground = avatarBackground;
    this.dueDateText = dueDateText;
    this.priorityLayout = priorityLayout;
    this.priorityIcon = priorityIcon;
    this.separatorView = separatorView;
    this.statusIcon = statusIcon;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tag3Text = tag3Text;
    this.othersCountText = othersCountText;
    this.tagsLayout = tagsLayout;
    this.userNameText = userNameText;
    this.oneView = oneView;
    this.twoView = twoView;
    this.threeText = threeText;
  }

  public abstract void setTask(@Nullable TaskModel task);

  @NonNull
  public static TasksListItemCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TasksListItemCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.tasks_list_item_collapsed; the cast relies on the library producing this
    // type's binding for that layout, and attachToRoot behaves as it does in LayoutInflater.
    return (TasksListItemCollapsedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tasks_list_item_collapsed, root, attachToRoot, component);
  }
}
