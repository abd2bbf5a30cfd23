/*
 * Supplies member pages from the server to the Paging library. Both loadInitial and loadAfter go
 * through loadMembers, which posts the current sequence with the type, id and optional search key,
 * then hands the reply to MemberPageCallback along with whether it is the first page. That
 * callback writes back into this object: it advances sequence, sets endReached and posts states to
 * networkState. networkState and memberDirMethodObj have to be set before paging starts loading,
 * and MemberDataSourceFactory.create does that.
 */
package mobi.calrono.app.MemberDirectory;

import android.app.Application;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;
import mobi.calrono.app.feedapi.ApiClientFactory;

public final class MemberDataSource extends androidx.paging.ItemKeyedDataSource<String, MemberListObj> {
    private androidx.lifecycle.MutableLiveData<String> networkState;
    private MemberDirMethodObj memberDirMethodObj;
    /**
     * Paging key sent as "sequence". It is empty for the first request and is then set to the last
     * member's sequence after each non-empty page.
     */
    private String sequence = "";
    /**
     * Set by MemberPageCallback after a first page when the search key is non-null: true when that
     * page held fewer than 7 members.
     */
    private boolean endReached;

    public final MemberDirMethodObj getMemberDirMethodObj() {
        return this.memberDirMethodObj;
    }

    public final androidx.lifecycle.MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }

    public final void setSequence(String sequence) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sequence, "<set-?>");
        this.sequence = sequence;
    }

    public final void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    @Override
    public void loadAfter(androidx.paging.ItemKeyedDataSource.LoadParams<String> params, androidx.paging.ItemKeyedDataSource.LoadCallback<MemberListObj> callback) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(callback, "callback");
        // params.key is ignored; the sequence field chooses the next page instead.
        this.loadMembers(false, (androidx.paging.ItemKeyedDataSource.LoadInitialCallback<MemberListObj>)null, callback);
    }

    @Override
    public String getKey(MemberListObj item) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        // Every item gives the same empty key, because requests are keyed by the sequence field,
        // not by this value.
        return "";
    }

    @Override
    public void loadBefore(androidx.paging.ItemKeyedDataSource.LoadParams<String> params, androidx.paging.ItemKeyedDataSource.LoadCallback<MemberListObj> callback) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        // Never calls the callback, so no page is ever added before the first one.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(callback, "callback");
    }

    @Override
    public void loadInitial(androidx.paging.ItemKeyedDataSource.LoadInitialParams<String> params, androidx.paging.ItemKeyedDataSource.LoadInitialCallback<MemberListObj> callback) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.loadMembers(true, callback, (androidx.paging.ItemKeyedDataSource.LoadCallback<MemberListObj>)null);
    }

    public final void setNetworkState(androidx.lifecycle.MutableLiveData<String> networkState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        this.networkState = networkState;
    }

    public final void setMemberDirMethodObj(MemberDirMethodObj memberDirMethodObj) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(memberDirMethodObj, "memberDirMethodObj");
        this.memberDirMethodObj = memberDirMethodObj;
    }

    // Posts the current sequence, type, id and optional search key as form data
    private final void loadMembers(boolean isInitial, androidx.paging.ItemKeyedDataSource.LoadInitialCallback<MemberListObj> initialCallback, androidx.paging.ItemKeyedDataSource.LoadCallback<MemberListObj> afterCallback) {
        com.google.gson.JsonObject bulkData = new com.google.gson.JsonObject();
        bulkData.addProperty("sequence", this.sequence);
        MemberDirMethodObj methodObj = this.memberDirMethodObj;
        // With no memberDirMethodObj, type and _id go out as JSON nulls.
        bulkData.addProperty("type", methodObj != null ? methodObj.getType() : null);
        methodObj = this.memberDirMethodObj;
        bulkData.addProperty("_id", methodObj != null ? methodObj.getId() : null);
        MemberDirMethodObj searchObj = this.memberDirMethodObj;
        if (searchObj != null) {
            String searchKey = searchObj.getSearchKey();
            // A null or empty search key leaves the searchKey field out of the request; a key of
            // "ann", for example, adds searchKey "ann" next to sequence, type and _id.
            if (searchKey != null && !searchKey.equals("")) {
                searchObj = this.memberDirMethodObj;
                bulkData.addProperty("searchKey", searchObj != null ? searchObj.getSearchKey() : null);
            }
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // All parameters travel as one form part named bulkData, whose value is the JSON text.
        builder.addFormDataPart("bulkData", bulkData.toString());
        final MultipartBody request = builder.build();
        Application application = CalronoApplication.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "CalronoApplication.getCalronoApp()");

        // The call runs asynchronously. Exactly one of initialCallback and afterCallback is
        // non-null, matching isInitial, so the reply reaches the right paging callback.
        ApiClientFactory.createFeedsApi(application.getApplicationContext()).getMembersGrid(request).enqueue(new MemberPageCallback(this, isInitial, initialCallback, afterCallback));

    }

    public MemberDataSource() {
        super();
    }
}
