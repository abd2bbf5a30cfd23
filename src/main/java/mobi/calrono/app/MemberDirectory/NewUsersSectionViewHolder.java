/*
 * Holds the new-members row of the directory: a horizontal strip backed by its own
 * NewUsersAdapter, created once with the directory activity. bind casts the section to NewUsers,
 * hands it to that adapter and refreshes the strip fully, since setNewUsers alone does not notify.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.MemberDirectory.MemberModels.BaseMember;
import mobi.calrono.app.MemberDirectory.MemberModels.NewUsers;

/** New Users ViewHolder has Horizontal list of latest registered Members */
public final class NewUsersSectionViewHolder extends MemberViewHolder {
    private MemberDirectory memberDirectory;
    private RecyclerView recyclerView;
    private NewUsersAdapter adapter;

    @Override
    public void bind(BaseMember data) {
        // A section of any other type throws ClassCastException here.
        adapter.setNewUsers((NewUsers)data);
        adapter.notifyDataSetChanged();
    }

    public NewUsersSectionViewHolder(View itemView, MemberDirectory memberDirectory) {
        super(itemView);
        this.memberDirectory = memberDirectory;
        this.recyclerView = (RecyclerView)itemView.findViewById(ViewIds.rv_new_members);
        // Horizontal only; vertical scrolling is off so the outer list keeps vertical drags.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.adapter = new NewUsersAdapter(this.memberDirectory);
        this.recyclerView.setAdapter(this.adapter);
    }
}
