/*
 * Builds a UserProfileViewModel for the stored userType whatever class is asked for. The unchecked
 * cast fails with ClassCastException where the result is used as any other ViewModel type.
 */
package mobi.calrono.app.leavemanagement.adapter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
public final class LeaveViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   private final String userType;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      return (T) new UserProfileViewModel(this.userType);
   }

   public LeaveViewModelFactory(String userType) {
      super();
      this.userType = userType;
   }
}
