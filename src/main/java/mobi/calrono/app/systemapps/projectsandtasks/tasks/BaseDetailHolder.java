/*
 * Base for the task detail rows: each constructor stores the activity and root view, runs the
 * subclass's view or binding hook, then applyTheme; bind does nothing unless overridden.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDetailHolder extends RecyclerView.ViewHolder {

    protected View itemView;

    protected TaskDetailActivity activity;

    protected BaseDetailHolder(View itemView, TaskDetailActivity activity) {
        super(itemView);
        // These hooks run inside the super constructor, before the subclass's field initializers
        // and constructor body, so fields they set must have no initializer.
        attach(itemView, activity);
        bindViews(itemView);
        applyTheme();
    }

    private void attach(View itemView, TaskDetailActivity activity) {
        this.activity = activity;
        this.itemView = itemView;
    }

    abstract void bindViews(View v);

    protected BaseDetailHolder(ViewDataBinding viewDataBinding, TaskDetailActivity activity) {
        super(viewDataBinding.getRoot());
        attach(viewDataBinding.getRoot(), activity);
        bindDataBinding(viewDataBinding);
        applyTheme();
    }

    abstract void bindDataBinding(ViewDataBinding dataBinding);

    void bind(DetailItem item, boolean editable) {

    }

    protected abstract void applyTheme();
}
