/*
 * Loads pages of UserProfile for the paging library from the feeds API. loadInitial and loadAfter
 * both call fetchLeaves, which sends seq_id, search_key and type as JSON in the multipart field
 * "bulkData". LeaveListCallback posts the load states and moves seqId to the last item's sequence,
 * so each loadAfter continues where the previous page ended. getKey returns "" and params.key is
 * never read, so the next page depends only on seqId. loadBefore loads nothing, so paging only
 * moves forward.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.app.Application;

import okhttp3.MultipartBody;
import java.lang.reflect.Type;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class LeaveDataSource extends androidx.paging.ItemKeyedDataSource<String, UserProfile> {
   private androidx.lifecycle.MutableLiveData<String> networkState;
   private final Type listType;
   /**
    * The cursor for the next page. When it is empty, seq_id is left out and the first page is
    * asked for.
    */
   private String seqId;
   private String type;
   /**
    * Must not be null, because fetchLeaves calls equals on it. The constructor sets it to "".
    */
   private String searchString;

   public final void setSearchString(String searchStr) {
      this.searchString = searchStr;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final Type getListType() {
      return this.listType;
   }

   public final androidx.lifecycle.MutableLiveData<String> getNetworkState() {
      return this.networkState;
   }

   public final void setNetworkState(androidx.lifecycle.MutableLiveData<String> networkState) {
      this.networkState = networkState;
   }

   public final void setSeqId(String seqId) {
      this.seqId = seqId;
   }

   @Override
   public String getKey(UserProfile v) {
      return "";
   }

   @Override
   public void loadAfter(androidx.paging.ItemKeyedDataSource.LoadParams<String> params, androidx.paging.ItemKeyedDataSource.LoadCallback<UserProfile> callback) {
      // A later page passes only pageCallback, so LeaveListCallback knows it is not the initial
      // load.
      this.fetchLeaves(false, null, callback);
   }

   @Override
   public void loadBefore(androidx.paging.ItemKeyedDataSource.LoadParams<String> params, androidx.paging.ItemKeyedDataSource.LoadCallback<UserProfile> callback) {
   }

   @Override
   public void loadInitial(androidx.paging.ItemKeyedDataSource.LoadInitialParams<String> params, androidx.paging.ItemKeyedDataSource.LoadInitialCallback<UserProfile> callback) {
      this.fetchLeaves(true, callback, null);
   }

   private final void fetchLeaves(boolean initial, final androidx.paging.ItemKeyedDataSource.LoadInitialCallback<UserProfile> initialCallback, final androidx.paging.ItemKeyedDataSource.LoadCallback<UserProfile> pageCallback) {
      com.google.gson.JsonObject params = new com.google.gson.JsonObject();
      String seqId = this.seqId;
      if (seqId != null && !seqId.equals("")) {
         params.addProperty("seq_id", seqId);
      }

      // Only later pages post "loading". The initial load reports only through the callback's
      // states.
      if (!initial) {
         androidx.lifecycle.MutableLiveData<String> networkState = this.networkState;
         if (networkState != null) {
            networkState.postValue("loading");
         }
      }

      // An empty search sends no search_key.
      if (!this.searchString.equals("")) {
         params.addProperty("search_key", this.searchString);
      }

      // type is sent every time, even when it is "".
      params.addProperty("type", this.type);
      MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
      bodyBuilder.setType(MultipartBody.FORM);
      bodyBuilder.addFormDataPart("bulkData", params.toString());
      MultipartBody requestBody = bodyBuilder.build();
      Application application = CalronoApplication.getInstance();
      // The request runs asynchronously. LeaveListCallback later delivers the page to whichever of
      // the two paging callbacks is non-null.
      ApiClientFactory.createFeedsApi(application.getApplicationContext()).fetchUserProfiles(requestBody).enqueue(new LeaveListCallback(this, initial, initialCallback, pageCallback));
   }

   /**
    * Lets LeaveListCallback read the search string to choose its network state.
    */
   public static final String getSearchString(LeaveDataSource dataSource) {
      return dataSource.searchString;
   }

   public LeaveDataSource() {
      super();
      this.seqId = "";
      this.type = "";
      // A Gson token for List<? extends UserProfile>, which LeaveListCallback uses to parse
      // "result".
      this.listType = (new UserProfileListType()).getType();
      this.searchString = "";
   }
}
