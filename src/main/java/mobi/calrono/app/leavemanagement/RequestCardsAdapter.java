/*
 * Adapter for the grid of request cards, each showing its type label and a count. A click goes
 * through RequestCardClickListener and ends in launchInbox. launchInbox packs the account id, plus
 * the card's _id when a model is given, into a Bundle and asks the landing activity to show the
 * named screen. The constructor also reads cached user details to record whether the current
 * account is a manager.
 */
package mobi.calrono.app.leavemanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.RequestCardModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

public final class RequestCardsAdapter extends RecyclerView.Adapter<RequestCardsAdapter.RequestCardViewHolder> {
   private List<RequestCardModel> cards;
   private boolean isManager;
   private LeaveLandingActivity activity;

   @Override
   public int getItemCount() {
      return this.cards.size();
   }

   @Override
   public void onBindViewHolder(RequestCardsAdapter.RequestCardViewHolder holder, int position) {
      RequestCardModel model = this.cards.get(position);
      holder.bind(model);
      // A new listener is set on each bind, so a recycled view opens the card it now shows.
      holder.itemView.setOnClickListener((View.OnClickListener)(new RequestCardClickListener(this, model)));
   }

   @Override
   public RequestCardsAdapter.RequestCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_cards_grid_item, parent, false);
      RequestCardsAdapter.RequestCardViewHolder holder = new RequestCardsAdapter.RequestCardViewHolder(view);
      return holder;
   }

   final void launchInbox(String screenName, RequestCardModel model) {
      Bundle bundle = new Bundle();
      // Every launch carries requestCards=true. "type" is present only when a model is given.
      bundle.putBoolean("requestCards", true);
      bundle.putString("accountId", this.activity.getAccountId());
      if (model != null) {
         bundle.putString("type", model.get_id());
      }

      this.activity.showScreen(screenName, bundle);
   }

   public final void setCards(List<RequestCardModel> data) {
      this.cards = data;
      this.notifyDataSetChanged();
   }

   public final boolean checkIsManager() {
      // The cache key is "userDetails_" plus the cached currentAccountId. Only the string "1"
      // counts as manager; a missing field reads as "" through optString and gives false.
      String managerObjStr = "userDetails_" + DataCache.getString(activity, "currentAccountId");
      JSONObject managerObj = DataCache.getJsonObject(activity, managerObjStr);
      return "1".equals(managerObj.optString("isManager"));
   }

   public RequestCardsAdapter(LeaveLandingActivity activity) {
      super();
      this.activity = activity;
      this.cards = (List)(new ArrayList());
      this.isManager = this.checkIsManager();
   }


   public static final void navigateTo(RequestCardsAdapter adapter, String screenName, RequestCardModel model) {
      adapter.launchInbox(screenName, model);
   }

   public static final class RequestCardViewHolder extends RecyclerView.ViewHolder {
      public final void bind(RequestCardModel requestCardModel) {
         View itemView = this.itemView;
         SemiBoldAutoHideTextView heading = (SemiBoldAutoHideTextView)itemView.findViewById(ViewIds.request_heading);
         heading.setText(requestCardModel.getType());
         SemiBoldAutoHideTextView value = (SemiBoldAutoHideTextView)itemView.findViewById(ViewIds.value);
         // Counts of zero or below show "0", so -2 shows "0".
         value.setText(requestCardModel.getValue() > 0 ? String.valueOf(requestCardModel.getValue()) : "0");
      }

      public RequestCardViewHolder(View itemView) {
         super(itemView);
      }
   }
}
