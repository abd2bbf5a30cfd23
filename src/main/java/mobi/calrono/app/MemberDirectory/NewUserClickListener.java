/*
 * Opens the user profile screen for the new member at a fixed position, captured when the card was
 * bound. At tap time it reads the adapter's current NewUsers list, so the id comes from whatever
 * list the adapter holds then.
 */
package mobi.calrono.app.MemberDirectory;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberProfileObj;
import mobi.calrono.app.MemberDirectory.MemberModels.NewUsers;
import mobi.calrono.appsv2.UserProfileActivity;

/** Click listener for NewUser's Card view */
final class NewUserClickListener implements View.OnClickListener {
    final NewUsersAdapter  adapter;
    final NewUsersAdapter.NewUserViewHolder holder;
    final int  position;

    @Override
    public final void onClick(View view) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        Intent intent = new Intent(context, UserProfileActivity.class);

        NewUsers users = adapter.getNewUsers();
        ArrayList<MemberProfileObj> userList;
        MemberProfileObj member;
        String id;
        // If the adapter has no NewUsers, the list is null, or the element at the position is
        // null, the intent carries a null "_id".
        if (users != null && (userList = users.getNewUsers()) != null && (member = userList.get(position)) != null) {
            id = member.getId();
        } else {
            id = null;
        }
        intent.putExtra("_id", id);
        // Account details are added only when the directory activity has them.
        if(adapter.getActivity().accountDetails!=null)
            intent.putExtra("accountDetailsDto",adapter.getActivity().accountDetails.toString());
        adapter.getActivity().startActivity(intent);
    }

    NewUserClickListener(NewUsersAdapter adapter, NewUsersAdapter.NewUserViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
