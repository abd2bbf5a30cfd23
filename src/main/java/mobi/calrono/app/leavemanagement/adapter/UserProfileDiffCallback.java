/*
 * DiffUtil callback that reports every old and new pair as different items with different
 * contents. A diff therefore treats each changed list as removals plus insertions.
 */
package mobi.calrono.app.leavemanagement.adapter;

import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class UserProfileDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<UserProfile> {
   UserProfileDiffCallback() {
   }

   @Override
   public boolean areItemsTheSame(UserProfile oldItem, UserProfile newItem) {
      return false;
   }

   @Override
   public boolean areContentsTheSame(UserProfile oldItem, UserProfile newItem) {
      return false;
   }
}
