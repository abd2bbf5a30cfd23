package mobi.calrono.app.feedsV2;

import androidx.lifecycle.H;
import androidx.lifecycle.I;

/**
 * Always builds a GroupViewModel from the given request, whatever class is asked for.
 */
public final class GroupViewModelFactory extends I.c_2 {
    private final GroupRequest groupData;

    public GroupViewModelFactory(GroupRequest groupMethodObj) {
        super();
        this.groupData = groupMethodObj;
    }

    @Override
    public <T extends H> T a(Class<T> modelClass) {
        // Unchecked cast. Asking for any other class fails with ClassCastException where the
        // result is used.
        return (T) new GroupViewModel(this.groupData);
    }
}
