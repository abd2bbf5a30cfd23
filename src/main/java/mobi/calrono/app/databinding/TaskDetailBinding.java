/*
 * Declares typed view references and a TaskModel variable for a task detail screen. The views are
 * an app bar with a back button and a title, a task list, a divider, and a bottom bar with an
 * action button. The implementing subclass provides the views and the body of setTask.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public abstract class TaskDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView tasksRecyclerView;

  @NonNull
  public final View divider;

  /**
   * Holds the task last given to setTask, which the subclass reads when it applies bindings.
   */
  protected TaskModel mTask;

  protected TaskDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button backButton, TextView titleText, LinearLayout bottomBar,
      Button actionButton, RecyclerView tasksRecyclerView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.titleText = titleText;
    this.bottomBar = bottomBar;
    this.actionButton = actionButton;
    this.tasksRecyclerView = tasksRecyclerView;
    this.divider = divider;
  }

  public abstract void setTask(@Nullable TaskModel task);
}
