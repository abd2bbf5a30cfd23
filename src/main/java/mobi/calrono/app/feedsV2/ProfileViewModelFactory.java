/*
 * Builds an ImageListViewModel from the stored ApiPayload for any ViewModel request, ignoring
 * which class was asked for.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileViewModelFactory extends
        ViewModelProvider.NewInstanceFactory {
    private final ApiPayload profilePostMethod;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // A request for another ViewModel type passes this unchecked cast and fails with
        // ClassCastException at the caller.
        return (T)(new ImageListViewModel(profilePostMethod));
    }

    public ProfileViewModelFactory(ApiPayload profilePostMethodObj) {
        super();
        Intrinsics.checkParameterIsNotNull(profilePostMethodObj, "profilePostMethodObj");

        this.profilePostMethod = profilePostMethodObj;

    }
}
