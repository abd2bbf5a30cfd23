/*
 * Holds the timestamp and activity text views of one activity row, plus the ActivityModel shown in
 * it, which subclasses set through setActivity.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public abstract class ProjectsActivityListItemBinding extends ViewDataBinding {

    public final TextView activityText;
    public final TextView timestampText;

    protected ActivityModel activity;
    protected ProjectsActivityListItemBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, TextView timestamp, TextView activityText) {
        super(_bindingComponent, _root, _localFieldCount);

        // The constructor takes the timestamp view before activityText, so a subclass must pass
        // the views in that order.
        this.timestampText = timestamp;
        this.activityText = activityText;
    }

    public abstract void setActivity(ActivityModel activity);

}
