/*
 * Holds the paged image list for a profile, built once in the constructor from the payload through
 * an image data source factory.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.ImageModel;

public class ImageListViewModel extends ViewModel {
    /**
     * The initial value is overwritten during construction, since the constructor calls
     * preparePageListLDOnline, which takes the factory's LiveData.
     */
    LiveData<ItemKeyedDataSource<String, ImageModel>> pagingState =  new MutableLiveData<>();
    public LiveData<PagedList<ImageModel>> images;
    ApiPayload sourceFactory;

    public ImageListViewModel(ApiPayload sourceFactory) {
        this.sourceFactory  = sourceFactory;
        preparePageListLDOnline();
    }

    public void preparePageListLDOnline() {

        // Setup the data source factory

        ImageDataSourceFactory factory = new ImageDataSourceFactory(sourceFactory);

        pagingState = factory.getLiveData();

        PagedList.Config.Builder builder =
                new PagedList.Config.Builder();

        // Without placeholders the list holds only loaded items, 20 per page; calling this method
        // again builds new LiveData, and observers of the old images stay on the old one.
        builder.setEnablePlaceholders(false);

        builder.setPageSize(20);
        PagedList.Config config = builder.build();

        images = new LivePagedListBuilder(factory, config).build();
    }

}
