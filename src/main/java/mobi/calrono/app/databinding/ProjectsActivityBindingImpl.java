/*
 * Drives the activity section. The two setters store a model, observe it and set a dirty bit.
 * executeBindings then pushes only the changed models into the two included list-item bindings and
 * runs their pending bindings in the same pass. The dirty bits are 0x1 and 0x8 for the first and
 * second included bindings, 0x2 and 0x4 for the second and first models, and 0x10 for a full
 * invalidation. A full invalidation also cascades to both children.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public class ProjectsActivityBindingImpl extends ProjectsActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 holds two includes of projects_activity_list_item in slots 2 and 3;
        // those slots are skipped in the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"projects_activity_list_item", "projects_activity_list_item"}, new int[] {2, 3}, new int[] {R.layout.projects_activity_list_item, R.layout.projects_activity_list_item});
        // Slots 1 and 4 to 8 hold plain views; with the root at 0 and the includes at 2 and 3, all
        // nine slots are used.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enter_message_layout, 1);
        sViewsWithIds.put(R.id.activityLbl, 4);
        sViewsWithIds.put(R.id.activityCount, 5);
        sViewsWithIds.put(R.id.viewAll, 6);
        sViewsWithIds.put(R.id.firstActivityGroup, 7);
        sViewsWithIds.put(R.id.secondActivityGroup, 8);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 16.
     */
    private long mDirtyFlags = -1L;

    public ProjectsActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ProjectsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves four observation slots: the setters use 1 and 2, and onFieldChange also has
        // cases for 0 and 3.
        super(bindingComponent, root, 4
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[1]
                , (mobi.calrono.app.databinding.ProjectsActivityListItemBinding) bindings[2]
                , (androidx.constraintlayout.widget.Group) bindings[7]
                , (mobi.calrono.app.databinding.ProjectsActivityListItemBinding) bindings[3]
                , (androidx.constraintlayout.widget.Group) bindings[8]
                , (android.widget.TextView) bindings[6]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 appears in both masks in executeBindings, so after a full invalidation both
            // rows receive their model again.
            mDirtyFlags = 16L;
        }
        // Each child keeps its own dirty flags, so a full invalidation has to reach them
        // explicitly.
        firstActivityBinding.invalidateAll();
        secondActivityBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here even when this binding's own flags are clear.
        if (firstActivityBinding.hasPendingBindings()) {
            return true;
        }
        if (secondActivityBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setFirstActivity(ActivityModel firstActivity) {
        // Observes the model in slot 2, so its property changes arrive at case 2 of onFieldChange;
        // a null model unregisters the previous one.
        updateRegistration(2, firstActivity);
        this.firstActivity = firstActivity;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        // Notifies property id 1, the same id setVariable maps to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSecondActivity(ActivityModel secondActivity) {
        // Uses slot 1, paired with case 1 of onFieldChange and dirty bit 0x2; notifies id 7, the
        // id setVariable uses for this setter.
        updateRegistration(1, secondActivity);
        this.secondActivity = secondActivity;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a registration slot to the handler that sets its dirty bit; any other slot reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstBinding((mobi.calrono.app.databinding.ProjectsActivityListItemBinding) object, fieldId);
            case 1 :
                return onChangeSecondActivity((mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel) object, fieldId);
            case 2 :
                return onChangeFirstActivity((mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel) object, fieldId);
            case 3 :
                return onChangeSecondBinding((mobi.calrono.app.databinding.ProjectsActivityListItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler treats only fieldId 0 as a change and sets its own bit. Other ids return false,
     * so no rebind follows.
     */
    private boolean onChangeFirstBinding(mobi.calrono.app.databinding.ProjectsActivityListItemBinding FirstBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondActivity(mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel SecondActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, the same bit setFirstActivity sets, so either path pushes the first model again.
     */
    private boolean onChangeFirstActivity(mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel FirstActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondBinding(mobi.calrono.app.databinding.ProjectsActivityListItemBinding SecondBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel secondActivity = this.secondActivity;
        mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel firstActivity = this.firstActivity;
        // first activity changed or everything was invalidated
        if ((dirtyFlags & 0x14L) != 0) {
            // Mask 0x14 is 0x10 | 0x4. For example, flags of 0x4 push only the first model, while
            // 0x2 leaves this row untouched.
            this.firstActivityBinding.setActivity(firstActivity);
        }
        // second activity changed or everything was invalidated
        if ((dirtyFlags & 0x12L) != 0) {
            // Mask 0x12 is 0x10 | 0x2. Bits 0x1 and 0x8 match neither mask, so they lead to no
            // setActivity call.
            this.secondActivityBinding.setActivity(secondActivity);
        }
        // Runs each child's pending bindings now, so a model set just above reaches its views in
        // this same pass.
        executeBindingsOn(firstActivityBinding);
        executeBindingsOn(secondActivityBinding);
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 1 and 7 match the ids the setters notify; any other id returns false and sets nothing. A
    // value that is not an ActivityModel fails the cast.
    if (1 == variableId) {
      setFirstActivity((ActivityModel) variable);
    }
    else if (7 == variableId) {
      setSecondActivity((ActivityModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
