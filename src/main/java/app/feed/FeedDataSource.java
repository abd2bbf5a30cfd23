package app.feed;

import android.app.Application;

import androidx.lifecycle.w;

import b.q.l_2;

import c.f.f.z;

import app.collections.j_2;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.ChannelTitle;

/**
 * Pages feed strings by offset, and each response's next_offset sets where the following request
 * starts.
 */
public final class FeedDataSource extends l_2 {
    private w<String> statusLiveData;
    private ChannelTitle tagsFilter;
    /**
     * Sent with every request and changed only through setOffset, which FeedPageCallback calls on
     * success. The first load does not reset it.
     */
    private int offset;


    public String asKey(String item) {
        j_2.b(item, "item");
        return item;
    }

    // an item is its own key
    @Override
    public Object a(Object o) {
        String item = (String) o;
        asKey(item);
        return item;
    }

    public final w<String> getStatus() {
        return statusLiveData;
    }

    public final void setStatus(w<String> liveData) {
        this.statusLiveData = liveData;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    // first page
    @Override
    public void a(l_2.e_2 params, l_2.c_2 callback) {
        j_2.b(params, "params");
        j_2.b(callback, "callback");
        // "loading" is set only for the first load, so page loads leave the status as the last
        // response set it.
        w<String> status = statusLiveData;
        if (status != null) {
            status.a("loading");
        }
        fetchPage(true, callback, null);
    }

    // items before the loaded ones are never requested
    @Override
    public void b(l_2.f_2 params, l_2.a_2 callback) {
        j_2.b(params, "params");
        j_2.b(callback, "callback");
    }

    // next page
    @Override
    public void a(l_2.f_2 params, l_2.a_2 callback) {
        j_2.b(params, "params");
        j_2.b(callback, "callback");
        fetchPage(false, null, callback);
    }

    public final void setTagsFilter(ChannelTitle tagsMethodObj) {
        j_2.b(tagsMethodObj, "tagsMethodObj");
        this.tagsFilter = tagsMethodObj;
    }

    private final void fetchPage(boolean initialLoad,
                                 l_2.c_2<String> intialCallback,
                                 l_2.a_2<String> pageCallback) {

        z innerObj = new z();
        ChannelTitle filter = tagsFilter;
        // With no filter set, type and search_key are sent as null.
        innerObj.a("type", filter != null ? filter.getType() : null);
        filter = tagsFilter;
        innerObj.a("search_key", filter != null ? filter.getSearchKey() : null);
        innerObj.a("offset", offset);
        // Page size is always 50, and params is not used beyond the check.
        innerObj.a("limit", 50);
        G.a_2 reqBuilder = new G.a_2();
        reqBuilder.a(G.e);
        // All fields travel as one string under "bulkData".
        reqBuilder.a("bulkData", innerObj.toString());
        G request = reqBuilder.a();
        Application application = CalronoApplication.getInstance();
        j_2.a(application, "CalronoApplication.getCalronoApp()");
        // Exactly one of the two callbacks is non-null, matching initialLoad.
        FeedPageCallback apiCallback = new FeedPageCallback(this, initialLoad, intialCallback, pageCallback);
        ApiClientFactory.createFeedsApi(application.getApplicationContext()).postBulkData(request).a(apiCallback);
    }

}
