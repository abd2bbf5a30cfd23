/*
 * Copies each edit of a member's wish box into that member's model, found by the holder's current
 * adapter position.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.text.Editable;
import android.text.TextWatcher;

class MemberWishTextWatcher implements TextWatcher {
   final MemberAdapter.MemberViewHolder holder;
   final MemberAdapter adapter;
   MemberWishTextWatcher(MemberAdapter.MemberViewHolder holder, MemberAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,
                                 int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // A negative position means the holder is not bound to an item, so the write is skipped and
      // the text is stored against no member.
      int position = holder.getAdapterPosition();
      if (position < 0) {
         return;
      }
      adapter.users
              .get(position).setTestEntered(s.toString());
   }

   @Override
   public void afterTextChanged(Editable s) {
   }
}
