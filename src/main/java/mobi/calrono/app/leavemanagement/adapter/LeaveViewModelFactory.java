package mobi.calrono.app.leavemanagement.adapter;

import androidx.lifecycle.H;
import androidx.lifecycle.I;

public final class LeaveViewModelFactory extends I.c_2 {
   private final String userType;

   /**
    * Builds UserProfileViewModel for the stored user type, whatever class is asked for.
    */
   @Override
   public <T extends H> T a(Class<T> modelClass) {
      return (T) new UserProfileViewModel(this.userType);
   }

   public LeaveViewModelFactory(String userType) {
      super();
      this.userType = userType;
   }
}
