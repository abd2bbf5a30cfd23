package mobi.calrono.app.leavemanagement.adapter;

import mobi.calrono.app.leavemanagement.model.UserProfile;

/**
 * Both comparisons return false for every pair of profiles.
 */
public final class UserProfileDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<UserProfile> {
   UserProfileDiffCallback() {
   }

   @Override
   public boolean areItemsTheSame(UserProfile userModel, UserProfile t1) {
      return false;
   }

   @Override
   public boolean areContentsTheSame(UserProfile userModel, UserProfile t1) {
      return false;
   }
}
