/*
 * Creates a fresh ImageDataSource for each paging generation, giving it the shared ApiPayload.
 * Each new source is published through getLiveData so observers can reach the current one.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.ImageModel;

public class ImageDataSourceFactory extends DataSource.Factory {
    private MediatorLiveData<ItemKeyedDataSource<String,ImageModel>> liveData =
            new MediatorLiveData<>();
    ApiPayload postMethod;

    ImageDataSourceFactory(ApiPayload postMethod){
        this.postMethod = postMethod;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, ImageModel>>getLiveData() {
        return this.liveData;
    }

    @Override
    public ItemKeyedDataSource< String, ImageModel> create() {
        ImageDataSource dataSource = new ImageDataSource();
        dataSource.setProfilePostMethod(this.postMethod);
        // postValue delivers on the main thread later, so observers may see the source after
        // create has already returned it.
        liveData.postValue(dataSource);
        return dataSource;
    }
}
