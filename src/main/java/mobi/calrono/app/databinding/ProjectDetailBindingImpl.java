/*
 * Concrete project detail binding that also owns a nested binding for an included activity layout
 * and forwards both models into it. setProject and setActivity store a model, register it as
 * observed local field 1 or 0, set dirty bit 0x2 or 0x1 and request a rebind; change notifications
 * from the models set the same bits through onFieldChange. executeBindings then pushes project to
 * the nested setFirstActivity and activity to setSecondActivity, each only when its own bit or the
 * full-invalidate bit 0x4 is set, and finally runs the nested binding.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;
import mobi.calrono.app.views.AutoHideTextView;

public class ProjectDetailBindingImpl extends ProjectDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // The size 20 covers slot 0 for the root through slot 19; the include sits inside slot 1,
        // and its binding lands in slot 3.
        includes = new ViewDataBinding.IncludedLayouts(20);
        includes.setIncludes(1
            , new String[] {"projects_activity_layout"}
            , new int[] {3}
            , new int[] {R.layout.projects_activity_layout});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.project_monitor, 2);
        viewIdMap.put(R.id.publishBtn, 4);
        viewIdMap.put(R.id.scrollView, 5);
        viewIdMap.put(R.id.section, 6);
        viewIdMap.put(R.id.descriptionSection, 7);
        viewIdMap.put(R.id.descriptionLbl, 8);
        viewIdMap.put(R.id.description, 9);
        viewIdMap.put(R.id.readMore, 10);
        viewIdMap.put(R.id.addDesc, 11);
        viewIdMap.put(R.id.tagSection, 12);
        viewIdMap.put(R.id.tagsLbl, 13);
        viewIdMap.put(R.id.addTags, 14);
        viewIdMap.put(R.id.tagsList, 15);
        viewIdMap.put(R.id.attachmentSection, 16);
        viewIdMap.put(R.id.attachmentsLbl, 17);
        viewIdMap.put(R.id.addAttachments, 18);
        viewIdMap.put(R.id.attachmentsList, 19);
    }

    private final RelativeLayout rootLayout;
    private final RelativeLayout contentLayout;
    private final ProjectsActivityBinding projectsActivityLayout;

    public ProjectDetailBindingImpl(DataBindingComponent stateBundle, View root) {
        this(stateBundle, root, mapBindings(stateBundle, root, 20, includes, viewIdMap));
    }
    private ProjectDetailBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // Two local fields are observed, activity as 0 and project as 1, matching the indexes
        // passed to updateRegistration.
        super(stateBundle, root, 2
            , (ImageView) bindings[18]
            , (ImageView) bindings[11]
            , (ImageView) bindings[14]
            , (RelativeLayout) bindings[16]
            , (TextView) bindings[17]
            , (RecyclerView) bindings[19]
            , (AutoHideTextView) bindings[9]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[7]
            , (View) bindings[2]
            , (Button) bindings[4]
            , (Button) bindings[10]
            , (NestedScrollView) bindings[5]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[12]
            , (TextView) bindings[13]
            , (RecyclerView) bindings[15]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.projectsActivityLayout = (ProjectsActivityBinding) bindings[3];
        // Marks the included binding as contained by this one, so its pending work is run from
        // executeBindings here.
        setContainedBinding(this.projectsActivityLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit and is tested by both masks in executeBindings,
                // so both models are pushed on the first pass.
                dirtyFlags = 0x4L;
        }
        // Also resets the included binding, so a full refresh here covers its views too.
        projectsActivityLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (projectsActivityLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setProject(@Nullable ActivityModel Project) {
        // Registering before storing moves the listener off any previous project, so changes from
        // a replaced model no longer set bit 0x2.
        updateRegistration(1, Project);
        this.project = Project;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Property id 1 is the same id that setVariable maps to setProject.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable ActivityModel Activity) {
        updateRegistration(0, Activity);
        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property id 7, the id setVariable maps to setActivity; this is not the local
        // field index 0.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Dispatches by the index used in updateRegistration: 0 is the activity, 1 the
                // project.
                return onChangeActivity((ActivityModel) object, fieldId);
            case 1 :
                return onChangeProject((ActivityModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivity(ActivityModel Activity, int fieldId) {
        // field id 0 stands for a change of the whole model
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProject(ActivityModel Project, int fieldId) {
        // Only whole-object notifications (field id 0) mark the project dirty; a change to a
        // single property returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActivityModel activityModel = this.activity;
        ActivityModel projectModel = this.project;

        // Mask 0x6 is project (0x2) or full invalidate (0x4). For example, after only setActivity
        // the flags are 0x1, this test fails and the project is not pushed again.
        if ((dirtyFlags & 0x6L) != 0) {
            this.projectsActivityLayout.setFirstActivity(projectModel);
        }
        // Mask 0x5 is activity (0x1) or full invalidate (0x4), so setActivity alone pushes only
        // the second model.
        if ((dirtyFlags & 0x5L) != 0) {
            this.projectsActivityLayout.setSecondActivity(activityModel);
        }
        // Runs the included binding's pending work in the same pass, after its variables were
        // updated above.
        executeBindingsOn(projectsActivityLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): project
        flag 2 (0x4L): null
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id other than 1 or 7, telling the caller this layout has no such
    // variable.
    boolean variableSet = true;
    if (1 == variableId) {
      setProject((ActivityModel) variable);
    }
    else if (7 == variableId) {
      setActivity((ActivityModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
