/*
 * Builds an OwnerSearchViewModel from the stored FeedItemData for any ViewModel request, ignoring
 * which class was asked for.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class UserViewModelFactory extends
        ViewModelProvider.NewInstanceFactory {
    private final FeedItemData userMethod;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // A request for another ViewModel type passes this unchecked cast and fails with
        // ClassCastException at the caller.
        return (T)(new OwnerSearchViewModel(userMethod));
    }

    public UserViewModelFactory(FeedItemData userMethodObj) {
        super();
        Intrinsics.checkParameterIsNotNull(userMethodObj, "userMethodObj");

        this.userMethod = userMethodObj;

    }
}
