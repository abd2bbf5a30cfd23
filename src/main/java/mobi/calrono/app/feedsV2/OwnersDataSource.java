/*
 * Item-keyed paging source of Owner records, loaded forward only and narrowed by a FeedItemData
 * filter. Each fetch builds a JSON "bulkData" form from the filter's fields and the seqId cursor.
 * Filters whose url starts with "invite" send name and call getChooseMembers, while all others
 * send search_key and call getMembers. OwnersResponseCallback delivers the results, moves seqId
 * forward and posts the load states.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;

import retrofit2.Call;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.Owner;

public final class OwnersDataSource extends ItemKeyedDataSource<String, Owner> {

    /**
     * Cursor sent as seq_id; OwnersResponseCallback sets it to the _id of the last owner received.
     */
    private String seqId = "";

    private MutableLiveData<String> afterLoadState;

    /**
     * Stays null until setFilter; while it is null, every filter-based property is added with a
     * null value.
     */
    private FeedItemData filter;

    public final MutableLiveData<String> getAfterLoadState() {
        return this.afterLoadState;
    }

    public final void setSeqId(String seqId) {
        Intrinsics.checkNotNullParameter(seqId, "<set-?>");
        this.seqId = seqId;
    }

    public final void setAfterLoadState(MutableLiveData<String> afterLoadState) {
        this.afterLoadState = afterLoadState;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> loadInitialParams, ItemKeyedDataSource.LoadInitialCallback<Owner> initialCallback) {
        Intrinsics.checkNotNullParameter(loadInitialParams, "params");
        Intrinsics.checkNotNullParameter(initialCallback, "callback");
        MutableLiveData<String> state = this.afterLoadState;
        if (state != null) {
            // Shares afterLoadState with later pages; the string tells the first load apart.
            state.postValue("initialLoading");
        }
        fetchOwners(true, initialCallback, null);
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> loadParams, ItemKeyedDataSource.LoadCallback<Owner> pageCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(pageCallback, "callback");
        MutableLiveData<String> state = this.afterLoadState;
        if (state != null) {
            state.postValue("loading");
        }
        fetchOwners(false, null, pageCallback);
    }



    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> loadParams, ItemKeyedDataSource.LoadCallback<Owner> pageCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(pageCallback, "callback");
    }

    @Override
    public String getKey(Owner item) {
        // A null _id becomes an empty key, so paging never receives a null key.
        Intrinsics.checkNotNullParameter(item, "item");
        String id = item.get_id();
        return id == null ? "" : id;
    }

    public final void setFilter(FeedItemData feedItemData) {
        // The argument must not be null, so OwnersDataSourceFactory must hold a non-null filter
        // whenever it creates a source.
        Intrinsics.checkNotNullParameter(feedItemData, "userMethodObj");
        this.filter = feedItemData;
    }

    private final void fetchOwners(boolean initial, ItemKeyedDataSource.LoadInitialCallback<Owner> initialCallback, ItemKeyedDataSource.LoadCallback<Owner> pageCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("seq_id", this.seqId);
        // Field mapping: _id from getId, type from getName, sub_type from getDescription and,
        // below, profile_id from getSubtitle.
        jsonObject.addProperty("_id", this.filter != null? filter.getId():null );
        jsonObject.addProperty("type", this.filter != null? filter.getName():null );
        jsonObject.addProperty("sub_type", this.filter != null?filter.getDescription():null);

        Call<JsonElement> call = null;

        // invite filters search users by name, others search group members
        if (filter != null && filter.getUrl() !=null && filter.getUrl().startsWith("invite")) {
            jsonObject.addProperty("name", filter.getTitle());
        } else{
            jsonObject.addProperty("search_key", this.filter != null? filter.getTitle():null);
        }
        jsonObject.addProperty("profile_id", this.filter != null? filter.getSubtitle():null);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("bulkData", jsonObject.toString());
        MultipartBody build = builder.build();

        // Uses the same test as the body keys above, so a name body always goes to
        // getChooseMembers and a search_key body always goes to getMembers.
        if (filter != null && filter.getUrl() !=null && filter.getUrl().startsWith("invite"))
            call = ApiClientFactory.createFeedsApi(CalronoApplication.getInstance().getApplicationContext()).getChooseMembers(build);
        else
            call = ApiClientFactory.createFeedsApi(CalronoApplication.getInstance().getApplicationContext()).getMembers(build);

        if (call != null) {
            call.enqueue(new OwnersResponseCallback(this, initial, initialCallback, pageCallback));
        }
    }
}
