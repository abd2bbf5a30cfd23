/*
 * Concrete binding for the attachment detail layout. A static table maps view ids to slots, the
 * public constructor has the data binding library collect the views into a ten-slot array by that
 * table, and the private constructor casts each slot to the field it fills. The layout declares no
 * variables, so the dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only
 * sets and clears a flag and writes nothing to views.
 */
package mobi.calrono.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.base.SwipeBackLayout;
import mobi.calrono.app.feeds.TouchImageView;
import mobi.calrono.app.svasa.R;

public class AttachmentDetailItemBindingImpl extends AttachmentDetailItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is not listed because it holds the root layout; each listed id gets a fixed slot
        // that the private constructor reads back, so the numbers here and the indexes there must
        // match.
        viewIdMap.put(R.id.swipeBack, 1);
        viewIdMap.put(R.id.imageGallery1, 2);
        viewIdMap.put(R.id.docLayout, 3);
        viewIdMap.put(R.id.docType, 4);
        viewIdMap.put(R.id.typeIcon, 5);
        viewIdMap.put(R.id.loader, 6);
        viewIdMap.put(R.id.downloadButton, 7);
        viewIdMap.put(R.id.tagsLbl, 8);
        viewIdMap.put(R.id.tagsList, 9);
    }

    private final RelativeLayout rootLayout;

    public AttachmentDetailItemBindingImpl(DataBindingComponent stateBundle, View root) {
        // The count 10 is the array size: slot 0 for the root plus the nine mapped slots.
        this(stateBundle, root, mapBindings(stateBundle, root, 10, includes, viewIdMap));
    }
    private AttachmentDetailItemBindingImpl(DataBindingComponent stateBundle, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange has no cases.
        super(stateBundle, root, 0
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[7]
            , (TouchImageView) bindings[2]
            , (ProgressBar) bindings[6]
            , (SwipeBackLayout) bindings[1]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[5]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag left on the root by inflation; setRootTag then stores this binding there
        // so the root view can be mapped back to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return true;
  }
}
