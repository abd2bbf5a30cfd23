/*
 * Feeds the directory screen's RecyclerView from a list of BaseMember items. getItemViewType maps
 * each item's id to a row type, onCreateViewHolder inflates the layout for that type, and each
 * holder's bind draws its row. updateMembers swaps in a whole new list and redraws every row.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.MemberDirectory.MemberModels.BaseMember;
import mobi.calrono.app.svasa.R;

public final class MemberDirectoryAdapter extends RecyclerView.Adapter<MemberViewHolder> {
    /**
     * Not set in the constructor, so it keeps the int default 0.
     */
    private int newUserViewType;
    private int membersGridViewType;
    private int memberCardViewType;
    private List<BaseMember> members;
    private MemberDirectory memberDirectory;

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.bind((BaseMember)this.members.get(position));
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parent, "parent");
        MemberViewHolder viewHolder = null;
        // Type 0 (newUserViewType) gets the new-members section, which is given the directory;
        // type 1 gets the stats grid.
        if (viewType == this.newUserViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_member_directory, parent, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…directory, parent, false)");
            viewHolder = (MemberViewHolder)(new NewUsersSectionViewHolder(view, this.memberDirectory));
        } else if (viewType == this.membersGridViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_card_holder, parent, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…rd_holder, parent, false)");
            viewHolder = (MemberViewHolder)(new MemberStatsViewHolder(view));
        }

        // A viewType matching neither branch leaves viewHolder null, and this line throws instead
        // of returning null.
        if (viewHolder == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewHolder");
            throw null;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        String id = ((BaseMember)this.members.get(position)).getId();
        // The hash narrows the candidates and equals confirms the match, since different strings
        // can share a hash. For example, "members_grid" gives 1 and "new_user" gives 0. Any other
        // id, including one that only shares a hash, gives 3, because a failed grid check falls
        // through to default.
        switch(id.hashCode()) {
            case 509297324:
                if (id.equals("members_grid")) {
                    return this.membersGridViewType;
                }
            default:
                return this.memberCardViewType;
            case 1377369866:
                return id.equals("new_user") ? this.newUserViewType : this.memberCardViewType;
        }
    }

    public final void updateMembers(List<BaseMember> newMemberList) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newMemberList, "newMemberList");
        // The caller's list is kept as it is, not copied.
        this.members = newMemberList;
        this.notifyDataSetChanged();
    }

    public MemberDirectoryAdapter(MemberDirectory memberDirectory) {
        super();
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(memberDirectory, "memberDirectory");
        this.memberDirectory = memberDirectory;
        members = new ArrayList();
        memberCardViewType = 3;
        membersGridViewType = 1;
    }
}
