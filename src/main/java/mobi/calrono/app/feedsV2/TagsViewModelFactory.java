package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import mobi.calrono.app.ReportSearchViewModel;

/**
 * ViewModel factory that passes the tags source to the created view model.
 */
public final class TagsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final ChannelTitle source;

    public TagsViewModelFactory(ChannelTitle source) {

        this.source = source;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored: every request yields a ReportSearchViewModel built with the
        // source.
        return (T) (new ReportSearchViewModel(this.source));
    }
}
