/*
 * Shows event posts from a paged list as cards. Each holder fills its views from one event. A tap
 * starts observing that event's stored row and opens the detail screen, and the observer copies
 * database changes into the bound model and refreshes the adapter. The holder keeps the observed
 * LiveData, its observer and the event id together, so rebinding to another event or tapping again
 * removes the old subscription first.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;
import androidx.lifecycle.LiveData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.SemiBoldTextView;
import mobi.calrono.appsv2.TagSearchActivity;

public class EventCardAdapter extends PagedListAdapter<EventPostModel, EventCardAdapter.EventCardViewHolder> {
    String listType;
    BaseCalronoActivity activity;
    FeedsFragment fragment;

    /**
     * Shared by all adapter instances; it decides how the rows of a submitted list map onto the
     * current ones.
     */
    private static DiffUtil.ItemCallback<EventPostModel> DIFF_CALLBACK =
            new EventPostDiffCallback();
    /**
     * listType gates the status menu; activity is the lifecycle owner for observers and supplies
     * the account id; fragment launches the details screen.
     */
    public EventCardAdapter(String listType, BaseCalronoActivity activity, FeedsFragment fragment) {
        super(DIFF_CALLBACK);
        this.listType = listType;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(EventCardViewHolder holder, int position) {
        EventPostModel eventPost = getItem(position);
        holder.bind(eventPost);
    }

    @Override
    public EventCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_card_item, parent, false);
        return new EventCardViewHolder(itemView);
    }

    public class EventCardViewHolder extends RecyclerView.ViewHolder {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

        ImageView coverImage;
        TextView nameText;
        TextView dateText;
        TextView locationText;
        TextView goingCountText;
        TextView statusText;
        SemiBoldTextView statusBadge;
        // Adapter owning this holder, refreshed when an observed event changes
        final EventCardAdapter outer = EventCardAdapter.this;
        // Stored event observed since the last tap on this row, with its observer and id
        LiveData observedEvent;
        EventUpdateObserver eventObserver;
        Object observedEventId;

        /**
         * Removes the current observer and clears all three fields together. With nothing observed
         * it does nothing, so it can precede every new subscription.
         */
        private void stopObservingEvent() {
            if (observedEvent != null) {
                observedEvent.removeObserver(eventObserver);
                observedEvent = null;
                eventObserver = null;
                observedEventId = null;
            }
        }


        public EventCardViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.eventName);
            this.dateText = itemView.findViewById(R.id.eventDate);
            this.locationText = itemView.findViewById(R.id.eventLocation);
            this.goingCountText = itemView.findViewById(R.id.no_of_ppl_going);
            this.coverImage = itemView.findViewById(R.id.img_eventProfile);
            this.statusText = itemView.findViewById(R.id.txt_yourEventStatus);
            this.statusBadge = itemView.findViewById(R.id.event_status);
        }

        public void bind(EventPostModel eventPost) {
            // Holders are reused for other positions, so a subscription to a different event ends
            // here and its updates stop touching this row. When the id matches, as on the rebind
            // the observer itself triggers, observing continues.
            if (observedEvent != null && !Objects.equals(observedEventId, eventPost.getId())) {
                stopObservingEvent();
            }
            nameText.setText(eventPost.getName());
            goingCountText.setText(String.valueOf(eventPost.getGoing_count()));
            // The address shows alone when the location name is null, otherwise after the name:
            // "Hall" and "Main St" give "Hall, Main St". With no location the text is cleared, so
            // a recycled row keeps nothing stale.
            if(eventPost.getLocation()!=null){
                if(eventPost.getLocation().getName()==null){
                    locationText.setText(eventPost.getLocation().getAddress());
                }else{
                    locationText.setText(eventPost.getLocation().getName() + ", " + eventPost.getLocation().getAddress());

                }

            }else{

                locationText.setText("");
            }

            if(eventPost.getCanceled()){
                statusBadge.setVisibility(View.VISIBLE);
                statusBadge.setText("CANCELLED");
            }else{
                statusBadge.setVisibility(View.GONE);
            }

            // Observes the stored event with the activity as lifecycle owner. Updates then keep
            // arriving while the activity lives, until the row is tapped again or bound to another event.
            itemView.setOnClickListener(view -> {
                // Ends any earlier subscription before creating the new one, so one holder never
                // keeps more than one observer on a stored event.
                stopObservingEvent();
                observedEvent = CalronoDBTools.getInstance(this.itemView.getContext()).getPostDao().getEventPostLive(eventPost.getId());
                eventObserver = new EventUpdateObserver(this, eventPost);
                observedEventId = eventPost.getId();
                observedEvent.observe(activity, eventObserver);
                Intent intent = new Intent(activity, EventDetailsActivity.class);
                intent.putExtra("_id", eventPost.getId());

                // Inside a tag search, the activity launches the details with request code 1 and
                // also passes the fragment's initial data as pins, so the result reaches the
                // activity. Otherwise the fragment receives it.
                if(fragment.getActivity() instanceof TagSearchActivity){
                    intent.putExtra("pins", fragment.initialData.toString());
                    fragment.getActivity().startActivityForResult(intent, 1);

                }else{

                    fragment.startActivityForResult(intent, 1);

                }
            });

            statusText.setOnClickListener(view -> {

                // The menu opens only for events that are neither disabled nor canceled, and only
                // when the list type is not "past"; in every other case the tap does nothing.
                if(!eventPost.getDisabled() && !listType.equals("past") && !eventPost.getCanceled()){
                    EventDetailsActivity.showStatusMenu(activity.getApplicationContext(),
                            eventPost, activity.getAccountId(), view, EventCardAdapter.this);
                }

            });

            // Known status codes map to their text. Any other value, or a null status, shows the
            // prompt asking whether the user is going.
            if(eventPost.getStatus()!=null){

                String status = eventPost.getStatus();

                if(status.equals("going")) {
                    statusText.setText(itemView.getContext().getString( R.string.status_going));
                } else if(status.equals("maybe")) {
                    statusText.setText(itemView.getContext().getString( R.string.status_maybe));
                } else if(status.equals("ngoing")) {
                    statusText.setText(itemView.getContext().getString(R.string.status_not_going));
                } else {
                    statusText.setText(itemView.getContext().getString( R.string.are_you_going));
                }

            }else{
                statusText.setText(itemView.getContext().getString( R.string.are_you_going));
            }

            // Start and end are reformatted from the server layout, with the weekday only on the
            // start. If either conversion throws, the raw start date string is shown instead.
            try {
                dateText.setText(ServerDateUtils.convertDateFormat(eventPost.getStart_date(), "dd-MM-yyyy HH:mm:ss", "EEE d MMM") + " - " +
                        ServerDateUtils.convertDateFormat(eventPost.getEnd_date(), "dd-MM-yyyy HH:mm:ss", "d MMM"));
            }catch(Exception ex) {
                dateText.setText(eventPost.getStart_date());
            }

            List<String> images = eventPost.getImages();
            // Only the first image becomes the cover. A null or empty list falls back to the
            // default event drawable, which also replaces any image left from the row's previous
            // use.
            if (images != null && images.size() > 0) {
                ImageLoader.loadSmallThumbnail(images.get(0), coverImage);
            }else{
                coverImage.setImageResource(R.drawable.default_event);
            }



        }
    }

}
