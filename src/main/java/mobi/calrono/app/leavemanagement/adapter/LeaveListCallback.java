package mobi.calrono.app.leavemanagement.adapter;

import java.lang.reflect.Type;
import java.util.List;

import m.b_2;
import m.d_2;

import mobi.calrono.app.leavemanagement.model.UserProfile;

/**
 * Handles one profile page response. The initial flag decides whether results go to the initial
 * callback or the page callback.
 */
public final class LeaveListCallback implements d_2<c.f.f.w> {
   final LeaveDataSource dataSource;
   final boolean initial;
   final b.q.l_2.c_2 initialCallback;
   final b.q.l_2.a_2 pageCallback;

   @Override
   public void a(b_2<c.f.f.w> call, m.E<c.f.f.w> response) {
      // When this check fails, neither callback runs, and that load delivers no data.
      if (response.a() != null && response.a().p() != null && response.a().p().a("success").m()) {
         c.f.f.w body = response.a();
         c.f.f.z bodyObject;
         c.f.f.w totalCountElement;
         Integer totalCount;
         if (body != null && (bodyObject = body.p()) != null && (totalCountElement = bodyObject.a("total_count")) != null) {
            totalCount = totalCountElement.n();
         } else {
            totalCount = null;
         }
         c.f.f.q gson = new c.f.f.q();
         Type listType = this.dataSource.getListType();
         List profiles = (List) gson.a(response.a().p().a("result"), listType);
         // A zero total_count reports "empty_response" only while a search string is set. Without
         // a search, zero results still report the normal loading states.
         if (totalCount == null || totalCount.intValue() != 0 || "".equals(LeaveDataSource.getSearchString(this.dataSource))) {
            if (this.initial) {
               androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.a("initialLoading");
               }
            } else if (!this.initial) {
               androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.a("loaded");
               }
            } else if (profiles.isEmpty() || profiles.size() <= 6) {
               androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
               if (networkState != null) {
                  networkState.a("all_loaded");
               }
            }
         } else {
            androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
            if (networkState != null) {
               networkState.a("empty_response");
            }
         }

         // the last item's sequence is the key for the next page
         if (profiles != null && !profiles.isEmpty()) {
            // An empty page leaves the previous seqId in place.
            this.dataSource.setSeqId(((UserProfile) profiles.get(profiles.size() - 1)).getSequence());
         }

         if (this.initial) {
            if (this.initialCallback != null) {
               this.initialCallback.a(profiles);
            }
         } else if (this.pageCallback != null) {
            this.pageCallback.a(profiles);
         }
      }

   }

   @Override
   public void a(b_2<c.f.f.w> call, Throwable t) {
      // Failures are only printed; no network state is set and no callback runs.
      System.out.println("Error occurred " + t.getLocalizedMessage());
   }

   LeaveListCallback(LeaveDataSource dataSource, boolean initial, b.q.l_2.c_2 initialCallback, b.q.l_2.a_2 pageCallback) {
      this.dataSource = dataSource;
      this.initial = initial;
      this.initialCallback = initialCallback;
      this.pageCallback = pageCallback;
   }
}
