/*
 * Pages a feed of string items from a bulk-data API for the paging library. loadInitial and
 * loadAfter each send one asynchronous multipart request built from the current tag filter and
 * offset. FeedPageCallback then hands the list to whichever paging callback was passed and writes
 * the server's next offset back through setOffset, so the offset field carries state from page to
 * page. Status strings go to the optional LiveData: "loading" on the first page and "loaded" once
 * any reply or failure arrives. loadBefore requests nothing.
 */
package app.feed;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.ChannelTitle;

public final class FeedDataSource extends ItemKeyedDataSource {
    /**
     * Optional; when null, no status is posted. Set it before the first load to observe "loading".
     */
    private MutableLiveData<String> statusLiveData;
    private ChannelTitle tagsFilter;
    /**
     * Offset sent with the next request. It starts at 0 unless setOffset is called, and only a
     * successful reply carrying next_offset advances it.
     */
    private int offset;


    /**
     * Throws if item is null; otherwise the string is returned unchanged as its own key.
     */
    public String asKey(String item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        return item;
    }

    // an item is its own key
    @Override
    public Object getKey(Object o) {
        String item = (String) o;
        asKey(item);
        return item;
    }

    public final MutableLiveData<String> getStatus() {
        return statusLiveData;
    }

    public final void setStatus(MutableLiveData<String> liveData) {
        this.statusLiveData = liveData;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    // first page
    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams params, ItemKeyedDataSource.LoadInitialCallback callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Only the first page posts "loading". Later pages post nothing before their reply, though
        // the reply still posts "loaded".
        MutableLiveData<String> status = statusLiveData;
        if (status != null) {
            status.postValue("loading");
        }
        // The initial callback is passed and the page callback is left null, so this reply can
        // only reach the initial one.
        fetchPage(true, callback, null);
    }

    // items before the loaded ones are never requested
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
    }

    // next page
    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        fetchPage(false, null, callback);
    }

    /**
     * Read on each request, so a change affects the next page fetched and not pages already
     * loaded.
     */
    public final void setTagsFilter(ChannelTitle tagsMethodObj) {
        Intrinsics.checkParameterIsNotNull(tagsMethodObj, "tagsMethodObj");
        this.tagsFilter = tagsMethodObj;
    }

    private final void fetchPage(boolean initialLoad,
                                 ItemKeyedDataSource.LoadInitialCallback<String> intialCallback,
                                 ItemKeyedDataSource.LoadCallback<String> pageCallback) {

        // For offset 0 the JSON holds type, search_key, offset 0 and limit 50. With no filter set,
        // type and search_key are added with null values.
        JsonObject innerObj = new JsonObject();
        ChannelTitle filter = tagsFilter;
        innerObj.addProperty("type", filter != null ? filter.getName() : null);
        filter = tagsFilter;
        innerObj.addProperty("search_key", filter != null ? filter.getHashtag() : null);
        innerObj.addProperty("offset", offset);
        innerObj.addProperty("limit", 50);
        MultipartBody.Builder reqBuilder = new MultipartBody.Builder();
        reqBuilder.setType(MultipartBody.FORM);
        // The whole query travels as a single form field named bulkData that holds the JSON text.
        reqBuilder.addFormDataPart("bulkData", innerObj.toString());
        MultipartBody request = reqBuilder.build();
        Application application = CalronoApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "CalronoApplication.getCalronoApp()");
        // Exactly one of the two paging callbacks is non-null here, and initialLoad tells the
        // reply handler which one to use.
        FeedPageCallback apiCallback = new FeedPageCallback(this, initialLoad, intialCallback, pageCallback);
        // enqueue returns at once; the reply is handled later by FeedPageCallback.
        ApiClientFactory.createFeedsApi(application.getApplicationContext()).postBulkData(request).enqueue(apiCallback);
    }

}
