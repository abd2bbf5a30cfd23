package mobi.calrono.app.leavemanagement.adapter;

import android.app.Application;

import j.G;

import java.lang.reflect.Type;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.leavemanagement.model.UserProfile;

/**
 * Pages user profiles by sequence id. Each load posts the type, an optional search key and the
 * last seen seq_id as "bulkData".
 */
public final class LeaveDataSource extends b.q.l_2<String, UserProfile> {
   private androidx.lifecycle.w<String> networkState;
   private final Type listType;
   private String seqId;
   private String type;
   private String searchString;

   public final void setSearchString(String searchStr) {
      this.searchString = searchStr;
   }

   public final void setType(String str) {
      this.type = str;
   }

   public final Type getListType() {
      return this.listType;
   }

   public final androidx.lifecycle.w<String> getNetworkState() {
      return this.networkState;
   }

   public final void setNetworkState(androidx.lifecycle.w<String> networkState) {
      this.networkState = networkState;
   }

   public final void setSeqId(String seqId) {
      this.seqId = seqId;
   }

   /**
    * Every profile maps to the same empty key.
    */
   @Override
   public String a(UserProfile v) {
      return "";
   }

   @Override
   public void a(b.q.l_2.f_2<String> params, b.q.l_2.a_2<UserProfile> callback) {
      this.fetchLeaves(false, null, callback);
   }

   @Override
   public void b(b.q.l_2.f_2<String> params, b.q.l_2.a_2<UserProfile> callback) {
   }

   @Override
   public void a(b.q.l_2.e_2<String> params, b.q.l_2.c_2<UserProfile> callback) {
      this.fetchLeaves(true, callback, null);
   }

   private final void fetchLeaves(boolean initial, final b.q.l_2.c_2<UserProfile> initialCallback, final b.q.l_2.a_2<UserProfile> pageCallback) {
      c.f.f.z params = new c.f.f.z();
      // seqId starts empty, so the first request omits seq_id. After each non-empty page it holds
      // the last item's sequence.
      String seqId = this.seqId;
      if (seqId != null && !seqId.equals("")) {
         params.a("seq_id", seqId);
      }

      // Only later pages report "loading"; LeaveListCallback sets the state for the initial load.
      if (!initial) {
         androidx.lifecycle.w<String> networkState = this.networkState;
         if (networkState != null) {
            networkState.a("loading");
         }
      }

      // searchString must not be null, or this line throws; the constructor starts it as "".
      if (!this.searchString.equals("")) {
         params.a("search_key", this.searchString);
      }

      params.a("type", this.type);
      G.a_2 bodyBuilder = new G.a_2();
      bodyBuilder.a(G.e);
      bodyBuilder.a("bulkData", params.toString());
      G requestBody = bodyBuilder.a();
      Application application = CalronoApplication.getInstance();
      // The reply goes to LeaveListCallback, which advances seqId and feeds the matching callback.
      ApiClientFactory.createFeedsApi(application.getApplicationContext()).fetchUserProfiles(requestBody).a(new LeaveListCallback(this, initial, initialCallback, pageCallback));
   }

   public static final String getSearchString(LeaveDataSource dataSource) {
      return dataSource.searchString;
   }

   public LeaveDataSource() {
      super();
      this.seqId = "";
      this.type = "";
      this.listType = (new UserProfileListType()).getType();
      this.searchString = "";
   }
}
