/*
 * Describes the project activity section: a count label, a view-all label, a message input area,
 * and two embedded list-item bindings, each with its own Group. Subclasses supply the views
 * through the constructor and implement the two setters that hold the first and second
 * ActivityModel. The static inflate methods create projects_activity_layout and cast the result to
 * this type.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public abstract class ProjectsActivityBinding extends ViewDataBinding {

    public final TextView activityCount;

    public final TextView activityLabel;

    public final View enterMessageLayout;

    /**
     * Nested binding for the first included row; the second row below follows the same pattern.
     */
    public final ProjectsActivityListItemBinding firstActivityBinding;

    public final Group firstActivityGroup;

    public final ProjectsActivityListItemBinding secondActivityBinding;

    public final Group secondActivityGroup;

    public final TextView viewAll;

    /**
     * Model for the first row, written only by the subclass setter; any value, including null, is
     * accepted.
     */
    protected ActivityModel firstActivity;

    protected ActivityModel secondActivity;
    /**
     * The parameters firstActivity and secondActivity are bindings, not models. They go to the
     * ...Binding fields, not to the model fields of the same names.
     */
    protected ProjectsActivityBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount, TextView activityCount, TextView activityLabel, View enterMessageLayout, ProjectsActivityListItemBinding firstActivity, Group firstActivityGroup, ProjectsActivityListItemBinding secondActivity, Group secondActivityGroup, TextView viewAll) {
        super(_bindingComponent, _root, _localFieldCount);

        this.activityCount = activityCount;
        this.activityLabel = activityLabel;
        this.enterMessageLayout = enterMessageLayout;
        this.firstActivityBinding = firstActivity;
        // Marks this binding as the child's container, so a rebind request from the child is
        // routed through this binding's requestRebind.
        setContainedBinding(this.firstActivityBinding);
        this.firstActivityGroup = firstActivityGroup;
        this.secondActivityBinding = secondActivity;
        setContainedBinding(this.secondActivityBinding);
        this.secondActivityGroup = secondActivityGroup;
        this.viewAll = viewAll;
    }

    public static ProjectsActivityBinding inflate(LayoutInflater inflater,
                                                  ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProjectsActivityBinding inflate(LayoutInflater inflater,
                                                  ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates projects_activity_layout, which must resolve to a binding of this type for the
        // cast to hold.
        return (ProjectsActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.projects_activity_layout, root, attachToRoot, component);
    }

    public abstract void setFirstActivity(ActivityModel firstActivity);

    public abstract void setSecondActivity(ActivityModel secondActivity);

}
