/*
 * Lets ViewModelProvider build a FeedViewModel that needs the pins array as a constructor
 * argument.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONArray;

public final class FeedViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final JSONArray pins;

    public FeedViewModelFactory(JSONArray pins) {
        super();
        this.pins = pins;
    }

    @Override
    public  <T extends ViewModel> T create(Class<T> modelClass) {
        // The requested class is not checked; a FeedViewModel is built and cast every time.
        return (T) new FeedViewModel(pins);
    }
}
