/*
 * Opens the member list for a tapped card, or shows a short "This group is empty" toast when the
 * card's value is zero. The card is read from a Kotlin ObjectRef at click time, so the listener
 * acts on whatever card the ref holds then, not on the card it held when the listener was built.
 * For a non-empty card it starts MemberListActivity with the card's type, id and name as extras,
 * and takes the context from the holder's item view.
 */
package mobi.calrono.app.MemberDirectory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.MemberDirectory.MemberCardAdapter.MemberCardViewHolder;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberCard;

final class MemberCardClickListener implements View.OnClickListener {
    /**
     * Shared reference whose element is cast to MemberCard on every click; an element of any other
     * type fails the cast.
     */
    final kotlin.jvm.internal.Ref.ObjectRef cardRef;
    final MemberCardViewHolder holder;

    @Override
    public final void onClick(View it) {
        View itemView;
        if (((MemberCard)this.cardRef.element).getValue() == 0) {
            itemView = ((RecyclerView.ViewHolder)this.holder).itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            Toast.makeText(itemView.getContext(), "This group is empty", Toast.LENGTH_SHORT).show();
        } else {
            itemView = ((RecyclerView.ViewHolder)this.holder).itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            Context context = itemView.getContext();
            Intent intent = new Intent(context, MemberListActivity.class);
            intent.putExtra("type", ((MemberCard)this.cardRef.element).getType());
            intent.putExtra("_id", ((MemberCard)this.cardRef.element).getId());
            intent.putExtra("name", ((MemberCard)this.cardRef.element).getName());

            itemView = ((RecyclerView.ViewHolder)this.holder).itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            itemView.getContext().startActivity(intent);
        }

    }

    MemberCardClickListener(kotlin.jvm.internal.Ref.ObjectRef cardRef, MemberCardViewHolder holder) {
        this.cardRef = cardRef;
        this.holder = holder;
    }
}
