/*
 * Receives each page reply that MemberDataSource requests. When the body's "success" is true, it
 * parses "result" into MemberListObj items and posts a state string to the source's networkState.
 * It then stores the last member's sequence as the next key and passes the page to the initial or
 * the after callback, according to isInitial. A reply whose success is false changes nothing and
 * calls no callback. Only a non-empty page updates the sequence and reaches a paging callback.
 */
package mobi.calrono.app.MemberDirectory;

import java.util.List;

import retrofit2.Call;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

public final class MemberPageCallback implements retrofit2.Callback<com.google.gson.JsonElement> {
    final MemberDataSource dataSource;
    /**
     * Chooses between the two callbacks below; MemberDataSource passes the unused one as null.
     */
    final boolean isInitial;
    final androidx.paging.ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final androidx.paging.ItemKeyedDataSource.LoadCallback afterCallback;

    @Override
    public void onResponse(Call<com.google.gson.JsonElement> call, retrofit2.Response<com.google.gson.JsonElement> response) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
        // A null body does nothing: no state is posted and no callback runs.
        if (response.body() != null && ((com.google.gson.JsonElement)response.body()).getAsJsonObject() != null) {
            com.google.gson.JsonElement success = ((com.google.gson.JsonElement)response.body()).getAsJsonObject().get("success");
            // A body without a "success" field fails this check and throws.
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(success, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
            if (success.getAsBoolean()) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                com.google.gson.JsonElement responseJson = (com.google.gson.JsonElement)response.body();
                // "result" is read through MemberListTypeToken, so Gson builds a list of
                // MemberListObj rather than untyped maps.
                List<MemberListObj> members = (List)gson.fromJson(responseJson.getAsJsonObject().get("result"), (new MemberListTypeToken()).getType());
                if (this.isInitial) {
                    androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        // postValue keeps only the latest pending value. If a later post below
                        // follows before the main thread runs, observers may see only that later
                        // state.
                        networkState.postValue("loaded");
                    }

                    MemberDirMethodObj memberDirMethodObj = this.dataSource.getMemberDirMethodObj();
                    if (memberDirMethodObj != null) {
                        String searchKey = memberDirMethodObj.getSearchKey();
                        if (searchKey != null) {
                            if (members.isEmpty()) {
                                // Empty first page: a non-empty search key posts
                                // "search_result_empty", and an empty key posts "all_loaded".
                                if (!searchKey.equals("")) {
                                    if (networkState != null) {
                                        networkState.postValue("search_result_empty");
                                    }
                                } else if (networkState != null) {
                                    networkState.postValue("all_loaded");
                                }
                            }
                            // Set only when the search key is non-null: a first page of 5 members
                            // sets true, and a page of 20 sets false.
                            this.dataSource.setEndReached(members.size() < 7);
                        }
                    }
                } else if (members.size() == 0) {
                    // A later page that came back empty posts "all_loaded"; a non-empty one posts
                    // "loaded".
                    androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        networkState.postValue("all_loaded");
                    }
                } else {
                    androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        networkState.postValue("loaded");
                    }
                }

                if (members != null && members.size() > 0) {
                    // The last member's sequence is the key for the next page
                    this.dataSource.setSequence(((MemberListObj)members.get(members.size() - 1)).getSequence());
                    if (this.isInitial) {
                        androidx.paging.ItemKeyedDataSource.LoadCallback initialCallback = this.initialCallback;
                        if (initialCallback != null) {
                            // Paging receives only the parsed list, with no position or total
                            // count.
                            initialCallback.onResult((List)members);
                        }
                    } else {
                        androidx.paging.ItemKeyedDataSource.LoadCallback afterCallback = this.afterCallback;
                        if (afterCallback != null) {
                            afterCallback.onResult((List)members);
                        }
                    }
                }
            }
        }

    }

    /**
     * A failure posts "loaded", so the first load's spinner stops; the sequence stays and no
     * callback runs.
     */
    @Override
    public void onFailure(Call<com.google.gson.JsonElement> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
        androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
    }

    MemberPageCallback(MemberDataSource dataSource, boolean isInitial, androidx.paging.ItemKeyedDataSource.LoadInitialCallback initialCallback, androidx.paging.ItemKeyedDataSource.LoadCallback afterCallback) {
        this.dataSource = dataSource;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.afterCallback = afterCallback;
    }
}
