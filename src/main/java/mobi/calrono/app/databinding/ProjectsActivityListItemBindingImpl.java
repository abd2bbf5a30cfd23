/*
 * Binds one ActivityModel to a row's two TextViews. setActivity and observed property changes set
 * dirty bits: 0x1 for a new or wholly changed model, 0x2 for activity text, 0x4 for timestamp text
 * and 0x8 for a full invalidation. executeBindings reads only the getters whose bits are set. It
 * hands each value to ActivityModel.updateActivityTxt for its view.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public class ProjectsActivityListItemBindingImpl extends ProjectsActivityListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * There is no id table, so the two text views are found through their binding tags alone. They
     * fill slots 1 and 2 of a three-slot array, with the root at 0.
     */
    private static final SparseIntArray sViewsWithIds =null;

    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ProjectsActivityListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProjectsActivityListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observation slot, which setActivity uses for the model.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (TextView) bindings[1]);
        // Clears the tags read during mapping; the timestamp view comes from slot 2 and the
        // activity text view from slot 1.
        this.timestampText.setTag(null);
        this.activityText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, so a full invalidation refreshes both views.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(ActivityModel activity) {
        // Observes the model in slot 0; a null model unregisters the previous one.
        updateRegistration(0, activity);
        this.activity = activity;
        synchronized(this) {
            // 0x1 is in both masks, so a new model updates both views.
            mDirtyFlags |= 0x1L;
        }
        // Notifies id 4, the same id setVariable maps to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivity((mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivity(mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel Activity, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        // activity text changed
        else if (fieldId == 8) {
            synchronized(this) {
                    // 0x2 belongs only to mask 0xb, so only the activity text view is refreshed.
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        // timestamp text changed
        else if (fieldId == 12) {
            synchronized(this) {
                    // 0x4 belongs only to mask 0xd. For example, 0x4 & 0xb is 0, so the activity
                    // text view is left as it is.
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        // Any other field id sets no bit and requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel activity = this.activity;
        // Both values stay null when activity is null, and updateActivityTxt then receives null.
        java.lang.String activityTimestampTxtGet = null;
        android.text.SpannableStringBuilder activityActivityTxtGet = null;

        // 0xf is the union of all four bits, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1: full invalidation, timestamp change, or a new model.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (activity != null) {
                        // read activity.timestampTxt
                        activityTimestampTxtGet = activity.getTimestampTxt();
                    }
            }
            // 0xb is 0x8 | 0x2 | 0x1: full invalidation, activity text change, or a new model.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (activity != null) {
                        // read activity.activityTxt
                        activityActivityTxtGet = activity.getActivityTxt();
                    }
            }
        }
        // Uses the same masks as the reads, so a view is written only when its value was just
        // read.
        if ((dirtyFlags & 0xdL) != 0) {
            ActivityModel.updateActivityTxt(this.timestampText, activityTimestampTxtGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            ActivityModel.updateActivityTxt(this.activityText, activityActivityTxtGet);
        }
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 4 matches the id setActivity notifies; any other id returns false and sets nothing.
    if (4 == variableId) {
      setActivity((ActivityModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
