/*
 * Sends a welcome wish to a new member from that member's row. It picks the typed text or falls
 * back to the hint, switches the row to its sent view, and adds the member's id to the adapter's
 * wishedIds. It then passes the user as JSON to MessageSender under the "new_member" kind.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import mobi.calrono.app.myday.utils.MessageSender;
import mobi.calrono.app.svasa.R;

class NewMemberWishListener implements View.OnClickListener {
    final MemberAdapter.MemberViewHolder holder;
    final MemberAdapter adapter;
    /**
     * Fixed when the listener is built; the member is read from the adapter's users by this index,
     * so that list must not change under a bound row.
     */
    final int position;

    NewMemberWishListener(MemberAdapter adapter, MemberAdapter.MemberViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String message;

        // An empty box falls back to the hint text as the message.
        if (holder.wishText.getText().length() == 0) {
            message = holder.wishText.getHint().toString();
        } else {
            message = holder.wishText.getText().toString();
        }

        // GONE rather than INVISIBLE, so the section also stops taking up space.
        holder.sendMessageSection.setVisibility(View.GONE);
        holder.wishSentView.setVisibility(View.VISIBLE);
        // The tag and the wishedIds entry record that this row and this user have been wished.
        holder.itemView.setTag("wished");
        adapter.wishedIds.add(adapter.users.get(position).get_id());

        MessageSender.sendMessage("new_member", message, adapter.account, new Gson().toJson(adapter.users.get(position)), (responseContent, posts) -> Toast.makeText(adapter.context, R.string.wish_sent, Toast.LENGTH_SHORT).show(), adapter.context);
    }
}
