/*
 * Base class for the directory's row holders. MemberDirectoryAdapter.onBindViewHolder calls bind
 * with the item at that position, and each subclass decides how to draw it.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.MemberDirectory.MemberModels.BaseMember;

public abstract class MemberViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public abstract void bind(BaseMember member);

    public MemberViewHolder(View itemView) {
        super(itemView);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.itemView = itemView;
    }
}
