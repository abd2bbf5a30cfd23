/*
 * Lets a ViewModelProvider build a ChannelViewModel that needs a ChannelFilter argument, which a
 * no-argument factory cannot supply.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public ChannelViewModelFactory(ChannelFilter channelMethod) {
        Intrinsics.checkParameterIsNotNull(channelMethod, "channelMethodObj");
        this.channelMethod = channelMethod;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // The requested class is only null-checked and every request gets a ChannelViewModel, so
        // the cast holds only when the caller asks for that type.
        return (T) new ChannelViewModel(this.channelMethod);
    }

    private final ChannelFilter channelMethod;
}
