/*
 * Handles the response to one page request made by LeaveDataSource. On success it parses "result"
 * into UserProfile objects and posts a network state. It then moves the source's seqId to the last
 * profile's sequence and passes the list to the paging callback that matches initial. On failure
 * it posts "loaded" and passes an empty list. A response whose body is null or whose success is
 * not true reaches neither callback.
 */
package mobi.calrono.app.leavemanagement.adapter;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class LeaveListCallback implements Callback<com.google.gson.JsonElement> {
   final LeaveDataSource dataSource;
   final boolean initial;
   final androidx.paging.ItemKeyedDataSource.LoadInitialCallback initialCallback;
   final androidx.paging.ItemKeyedDataSource.LoadCallback pageCallback;

   @Override
   public void onResponse(Call<com.google.gson.JsonElement> call, retrofit2.Response<com.google.gson.JsonElement> response) {
      // The body must be a JSON object with a boolean "success", because get("success") is read
      // directly.
      if (response.body() != null && response.body().getAsJsonObject() != null && response.body().getAsJsonObject().get("success").getAsBoolean()) {
         com.google.gson.JsonElement body = response.body();
         com.google.gson.JsonObject bodyObject;
         com.google.gson.JsonElement totalCountElement;
         Integer totalCount;
         // total_count is optional. When it is missing, totalCount is null, and that counts as a
         // non-empty result below.
         if (body != null && (bodyObject = body.getAsJsonObject()) != null && (totalCountElement = bodyObject.get("total_count")) != null) {
            totalCount = totalCountElement.getAsInt();
         } else {
            totalCount = null;
         }
         com.google.gson.Gson gson = new com.google.gson.Gson();
         Type listType = this.dataSource.getListType();
         List profiles = (List) gson.fromJson(response.body().getAsJsonObject().get("result"), listType);
         // "empty_response" is posted only when total_count is 0 and a search string is set. For
         // example, total_count 0 with an empty search still posts "initialLoading" or "loaded".
         if (totalCount == null || totalCount.intValue() != 0 || "".equals(LeaveDataSource.getSearchString(this.dataSource))) {
            // The initial load posts "initialLoading", and later pages post "loaded".
            if (this.initial) {
               androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.postValue("initialLoading");
               }
            } else if (!this.initial) {
               androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.postValue("loaded");
               }
            } else if (profiles.isEmpty() || profiles.size() <= 6) {
               androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.postValue("all_loaded");
               }
            }
         } else {
            androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
            if (networkState != null) {
               networkState.postValue("empty_response");
            }
         }

         // the last item's sequence is the key for the next page
         if (profiles != null && !profiles.isEmpty()) {
            this.dataSource.setSeqId(((UserProfile) profiles.get(profiles.size() - 1)).getSequence());
         }

         // Exactly one callback gets the list: initialCallback on the first load, pageCallback
         // after that.
         if (this.initial) {
            if (this.initialCallback != null) {
               this.initialCallback.onResult(profiles);
            }
         } else if (this.pageCallback != null) {
            this.pageCallback.onResult(profiles);
         }
      }

   }

   @Override
   public void onFailure(Call<com.google.gson.JsonElement> call, Throwable t) {
      // A failed load ends as an empty one: "loaded" stops the spinners and an empty page
      // completes the paging callback.
      System.out.println("Error occurred " + t.getLocalizedMessage());
      androidx.lifecycle.MutableLiveData<String> networkState = this.dataSource.getNetworkState();
      if (networkState != null) {
         networkState.postValue("loaded");
      }
      if (this.initial) {
         if (this.initialCallback != null) {
            this.initialCallback.onResult(java.util.Collections.emptyList());
         }
      } else if (this.pageCallback != null) {
         this.pageCallback.onResult(java.util.Collections.emptyList());
      }
   }

   /**
    * LeaveDataSource gives a non-null initialCallback for the first load and a non-null
    * pageCallback for later ones, never both.
    */
   LeaveListCallback(LeaveDataSource dataSource, boolean initial, androidx.paging.ItemKeyedDataSource.LoadInitialCallback initialCallback, androidx.paging.ItemKeyedDataSource.LoadCallback pageCallback) {
      this.dataSource = dataSource;
      this.initial = initial;
      this.initialCallback = initialCallback;
      this.pageCallback = pageCallback;
   }
}
