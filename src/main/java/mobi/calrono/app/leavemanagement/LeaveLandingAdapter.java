/*
 * RecyclerView adapter for the leave landing screen. Each LandingItemModel's type string picks one
 * of four card holders, and the item's data list goes to that holder's bind. setItems also records
 * the data size of the "viewPager" item, which becomes AssignFragment's page count when that
 * holder is created.
 */
package mobi.calrono.app.leavemanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.LandingItemModel;
import mobi.calrono.app.svasa.R;

public final class LeaveLandingAdapter extends RecyclerView.Adapter<BaseLeaveViewHolder> {
   private List<LandingItemModel> items;
   private static final int TYPE_ON_LEAVE = 0;
   private static int TYPE_VIEW_PAGER = 1;
   private static int TYPE_UPCOMING_HOLIDAYS = 2;
   private static int TYPE_REQUEST_CARDS = 3;
   private int viewPagerItemCount;
   public static final LeaveLandingAdapter.Companion companion = new LeaveLandingAdapter.Companion();
   private LeaveLandingActivity activity;

   /**
    * If several items have type "viewPager", the last one's size wins. If there are none, the
    * earlier count stays.
    */
   private final void updateViewPagerItemCount() {
      int size = this.items.size();
      for (int i = 0; i < size; ++i) {
         if (this.items.get(i).getType().equals("viewPager")) {
            this.viewPagerItemCount = this.items.get(i).getData().size();
         }
      }

   }

   @Override
   public void onBindViewHolder(BaseLeaveViewHolder holder, int position) {
      holder.bind(this.items.get(position).getData());
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // Maps the string from component1(). Unknown strings fall back to 0, so they get an on-leave
      // card.
      String type = this.items.get(position).component1();
      switch(type) {
         case "on_leave_users":
            return TYPE_ON_LEAVE;
         case "viewPager":
            return TYPE_VIEW_PAGER;
         case "upcomingHolidays":
            return TYPE_UPCOMING_HOLIDAYS;
         case "requestCards":
            return TYPE_REQUEST_CARDS;
         default:
            return 0;
      }
   }

   /**
    * The count is read only when onCreateViewHolder builds a pager holder. A pager holder that
    * already exists keeps the page count it was given.
    */
   public final void setItems(List<LandingItemModel> adapterData) {
      this.items = adapterData;
      this.notifyDataSetChanged();
      this.updateViewPagerItemCount();
   }

   @Override
   public BaseLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object viewHolder = null;



      // Each value that getItemViewType can return matches one of these branches.
      if (viewType == TYPE_ON_LEAVE) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_leave_card, parent, false);
         viewHolder = (BaseLeaveViewHolder)(new LeaveCardHolder(view, activity));
      } else if (viewType == TYPE_VIEW_PAGER) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_details_viewpager, parent, false);
         viewHolder = (BaseLeaveViewHolder)(new AssignFragment(view, activity, viewPagerItemCount));
      } else if (viewType == TYPE_UPCOMING_HOLIDAYS) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_holidays, parent, false);
         viewHolder = (BaseLeaveViewHolder)(new HolidayViewHolder(view, activity));
      } else if(viewType == TYPE_REQUEST_CARDS) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_request_cards_layout, parent, false);
         viewHolder = (BaseLeaveViewHolder)(new RequestCardsHolder(view, activity));
      }

      return (BaseLeaveViewHolder)viewHolder;
   }

   public LeaveLandingAdapter(LeaveLandingActivity activity) {
      super();
      this.activity = activity;
      this.items = (List)(new ArrayList());
   }

   static {
      // Sets the same values that the field declarations already give.
      TYPE_VIEW_PAGER = 1;
      TYPE_UPCOMING_HOLIDAYS = 2;
      TYPE_REQUEST_CARDS = 3;

   }

   public static final class Companion {
      private Companion() {
      }
   }
}
