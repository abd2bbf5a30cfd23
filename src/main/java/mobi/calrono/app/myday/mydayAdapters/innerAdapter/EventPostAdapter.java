/*
 * Lists events as colored cards that show the start date, name and venue; tapping a card opens its
 * details through EventClickListener. The card color comes from ColorPalette by position. The date
 * is reformatted from the server pattern. formatVenue builds the venue from the event's location.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.myday.utils.ColorPalette;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;

public class EventPostAdapter extends RecyclerView.Adapter<EventPostAdapter.EventViewHolder> {

    List<EventPostModel> events = new ArrayList<>();
    Context context;

    public EventPostAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        EventPostModel event = events.get(position);

        // Converts the server pattern dd-MM-yyyy HH:mm:ss into day, short month name, year and a
        // 12-hour time with AM/PM.
        holder.dateText.setText(ServerDateUtils.convertDateFormat(event.getStart_date(), "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy hh:mm a"));
        holder.nameText.setText(event.getName());
        holder.venueText.setText(formatVenue(event));
        // The color follows the row position, not the event, so an event's color changes when its
        // position changes.
        holder.cardView.setCardBackgroundColor(ColorPalette.getColor(position));

        holder.itemView.setOnClickListener(new EventClickListener(this, event, holder));

    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_layout, parent, false);
        return new EventViewHolder(view);

    }


    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView nameText;
        TextView venueText;
        CardView cardView;

        public EventViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.date_textView);
            nameText = view.findViewById(R.id.event_name_textView);
            venueText = view.findViewById(R.id.venue_textView);
            cardView = view.findViewById(R.id.event_cardView);
        }
    }

    /**
     * Joins the location name and address with a comma, e.g. name "Hall A" and address "Main Road"
     * give "Hall A, Main Road". With no name only the address is returned, and with no location
     * the result is empty.
     */
    private String formatVenue(EventPostModel eventPost) {
        LocationModel loc = eventPost.getLocation();

        if (loc != null) {
            String combined = "";
            if (loc.getName() != null) {
                combined += loc.getName() + ", ";
            }

            combined += loc.getAddress();

            return combined;
        }

        return "";
    }

    /**
     * Does not notify; the caller must redraw the list.
     */
    public void setEvents(List<EventPostModel> events) {
        this.events = events;
    }
}
