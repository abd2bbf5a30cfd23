/*
 * Binds an event post into a feed row: name, location, first image, going count, the viewer's own
 * status, start date and a canceled badge. The constructor looks up each view once. bindFeedItem
 * casts the model to an event and hands it to bindEvent, which sets every view and then attaches
 * fresh click listeners for the card body and the status text. Each view is set in every branch,
 * so a recycled row does not keep values from the event it showed before.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class EventPostViewHolder extends FeedViewHolder {
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

    public TextView nameView;
    public TextView dateView;
    public TextView locationView;
    public TextView goingCountView;
    public ImageView eventImage;
    public TextView statusView;
    public TextView canceledView;
    View contentSection;

    public EventPostViewHolder(View view, Fragment fragment, FeedsAdapter adapter) {
        super(view, fragment, adapter);
        contentSection = view.findViewById(R.id.content_section);
        nameView = (TextView) itemView.findViewById(R.id.eventName);
        dateView = (TextView) itemView.findViewById(R.id.eventDate);
        locationView = (TextView) itemView.findViewById(R.id.eventLocation);
        goingCountView = (TextView) itemView.findViewById(R.id.no_of_ppl_going);
        eventImage = (ImageView) itemView.findViewById(R.id.img_eventProfile);
        statusView = (TextView) itemView.findViewById(R.id.txt_yourEventStatus);
        canceledView = (TextView) itemView.findViewById(R.id.event_status);
        // The canceled label text never changes, so it is set once here and bindEvent only toggles
        // its visibility.
        canceledView.setText(canceledView.getContext().getString(R.string.canceled));
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);

        // The adapter must route only event posts to this holder, because any other model type
        // fails this cast.
        EventPostModel eventPostModel = (EventPostModel) model;
        bindEvent(eventPostModel);
    }

    public void bindEvent(EventPostModel model) {
        nameView.setText(model.getName());
        // With no location the text is empty, with no location name it is the address alone, and
        // otherwise it is the name, a comma and then the address.
        if (model.getLocation() == null)
            locationView.setText("");
        else if (model.getLocation().getName() == null)
            locationView.setText(model.getLocation().getAddress());
        else
            locationView.setText(model.getLocation().getName() + ", " + model.getLocation().getAddress());

        // Clears the previous bitmap first, so a recycled row does not show another event's
        // picture while the new one loads.
        eventImage.setImageBitmap(null);
        if (model.getCanceled()) {
            canceledView.setVisibility(View.VISIBLE);
        } else {
            canceledView.setVisibility(View.GONE);
        }

        // Only the first image is loaded and wrapped in a one-element JSON array. The intent is
        // built here but is started only when GalleryClickListener fires.
        if (model.getImages() != null && model.getImages().size() > 0) {
            Intent intent = new Intent(this.fragment.getContext(), FullScreenImageDisply.class);
            JSONArray imagesJson = new JSONArray();
            ImageLoader.loadImage(model.getImages().get(0), eventImage);
            imagesJson.put(model.getImages().get(0));
            eventImage.setOnClickListener(new GalleryClickListener(this, intent, imagesJson));
        } else {
            eventImage.setImageResource(R.drawable.default_event);
            // Without an image the default picture has no action, so the old listener is removed
            // and the view made non-clickable.
            eventImage.setOnClickListener(null);
            eventImage.setClickable(false);
        }
        // Only a count of exactly 1 uses the singular: 1 gives "1 person going", while 0 or 5 give
        // "0 people going" or "5 people going".
        if (model.getGoing_count() == 1)
            goingCountView.setText(model.getGoing_count() + " person going");
        else
            goingCountView.setText(model.getGoing_count() + " people going");

        // The recognized status codes are "going", "maybe" and "ngoing"; null or any other value
        // shows the are-you-going prompt.
        if (model.getStatus() != null) {
            switch (model.getStatus()) {
                case "going":
                    statusView.setText(itemView.getContext().getString(R.string.status_going));
                    break;
                case "maybe":
                    statusView.setText(itemView.getContext().getString(R.string.status_maybe));
                    break;
                case "ngoing":
                    statusView.setText(itemView.getContext().getString(R.string.status_not_going));
                    break;
                default:
                    statusView.setText(itemView.getContext().getString(R.string.are_you_going));
            }
        } else
            statusView.setText(itemView.getContext().getString(R.string.are_you_going));

        // The start date is passed with the server pattern and the display pattern, so a 24-hour
        // time of 14:30:00 becomes 02:30 PM. Any exception shows the raw server string instead.
        try {
            dateView.setText(ServerDateUtils.convertDateFormat(model.getStart_date(), "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy hh:mm a"));
        } catch (Exception e) {
            dateView.setText(model.getStart_date());
        }

        // New listeners are made on every bind so they capture the model bound now, not one from
        // this row's earlier use.
        contentSection.setOnClickListener(new EventCardClickListener(this, model));
        statusView.setOnClickListener(new EventTransitionClickListener(this, model));
    }
}
