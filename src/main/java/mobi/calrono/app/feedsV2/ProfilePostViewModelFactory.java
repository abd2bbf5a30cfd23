package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ProfilePostViewModelFactory extends
        ViewModelProvider.NewInstanceFactory {
    private final ApiPayload profilePostMethod;

    /**
     * Ignores modelClass and always builds ProfilePostViewModel. The unchecked cast means asking for
     * another class fails at the caller with ClassCastException.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        return (T)(new ProfilePostViewModel(profilePostMethod));
    }

    public ProfilePostViewModelFactory(ApiPayload profilePostMethodObj) {
        super();
        // Throws on null, so the model never gets a null payload.
        Intrinsics.checkParameterIsNotNull(profilePostMethodObj, "profilePostMethodObj");

        this.profilePostMethod = profilePostMethodObj;

    }
}
