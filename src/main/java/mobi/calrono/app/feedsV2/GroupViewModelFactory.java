/*
 * ViewModel factory that ignores the requested class and always builds a GroupViewModel around the
 * given GroupRequest, so it is only fit for obtaining GroupViewModel.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GroupViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final GroupRequest groupData;

    public GroupViewModelFactory(GroupRequest groupMethodObj) {
        super();
        this.groupData = groupMethodObj;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new GroupViewModel(this.groupData);
    }
}
