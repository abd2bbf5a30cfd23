package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class EventViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final EventPostParams eventMethod;

    public EventViewModelFactory(EventPostParams eventMethodObj) {
        this.eventMethod = eventMethodObj;
    }

    /**
     * Always builds an EventPostViewModel from the stored params, whatever modelClass is. Asking for
     * any other type fails where the result is cast.
     */
    @Override
    public  <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new EventPostViewModel(this.eventMethod);
    }
}
