/*
 * Click handler for one request card. It picks an action by the card's type label and posts it to
 * the clicked view, where it runs 50 ms later.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

import mobi.calrono.app.leavemanagement.model.RequestCardModel;

final class RequestCardClickListener implements View.OnClickListener {
   final RequestCardsAdapter adapter;
   final RequestCardModel model;


   @Override
   public final void onClick(View view) {
      String type = this.model.getType();
      // Labels must match exactly, and any other type does nothing. The two request inboxes open
      // without a model, while "My Team" and "Organization" pass the card's model.
      switch(type) {
         case "My Request":
            view.postDelayed((Runnable)(new UserLeaveInboxRunnable(this)), 50L);
            break;
         case "My Team":
            view.postDelayed((Runnable)(new MyTeamRunnable(this)), 50L);
            break;
         case "Team's Request":
            view.postDelayed((Runnable)(new ManagerLeaveInboxRunnable(this)), 50L);
            break;
         case "Organization":
            view.postDelayed((Runnable)(new OrganizationRunnable(this)), 50L);
      }

   }
   RequestCardClickListener(RequestCardsAdapter adapter, RequestCardModel model) {
      this.adapter = adapter;
      this.model = model;
   }
}
