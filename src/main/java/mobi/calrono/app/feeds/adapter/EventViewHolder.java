/*
 * Binds an event post: after the shared feed binding, it fills the event's name, address, cover
 * picture, going count and start date into views found in bindViews. bindViews must run before
 * bindItem, since bindEvent writes to those fields. The gallery hook is left empty because the
 * event picture is handled here, with only the first image loaded and opened full screen on tap.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventViewHolder extends FeedViewHolder {

    public EventViewHolder(FeedBaseActivity activity, FeedAdapter feedData) {
        super(activity, feedData);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        eventTitle = view.findViewById(R.id.eventName);
        locationText = view.findViewById(R.id.eventLocation);
        eventImage = view.findViewById(R.id.ivEvent);
        monthText = view.findViewById(R.id.eventMonth);
        dayText = view.findViewById(R.id.eventDay);
        weekdayText = view.findViewById(R.id.week);
        goingText = view.findViewById(R.id.eventGoingCount);
    }

    @Override
    public void bindItem(int position, JSONObject postObj) {
        super.bindItem(position, postObj);
        bindEvent(postObj);
    }

    public void bindEvent(JSONObject postObj) {
        eventTitle.setText(postObj.optString("name"));
        locationText.setText(postObj.optJSONObject("location").optString("address"));
        // Clearing the bitmap and listener first keeps a recycled row from showing or opening the
        // previous event's picture.
        eventImage.setImageBitmap(null);
        eventImage.setOnClickListener(null);
        // A missing or empty "images" array falls back to the default event drawable and leaves
        // the picture with no click listener.
        if (postObj.optJSONArray("images") == null || postObj.optJSONArray("images").length() <= 0) {
            eventImage.setImageResource(R.drawable.default_event);
        } else {
            Intent intent = new Intent(activity, FullScreenImageDisply.class);
            JSONArray eventImages = new JSONArray();
            ImageLoader.loadImage(postObj.optJSONArray("images").optString(0), eventImage);
            eventImages.put(postObj.optJSONArray("images").optString(0));
            eventImage.setOnClickListener(new EventImageClickListener(this, intent, eventImages));
        }
        // going_count both picks the plural form and fills its placeholder, so a count of 1 and a
        // count of 5 can use different wording.
        goingText.setText(activity.getResources().getQuantityString(R.plurals.event_going_msg, postObj.optInt("going_count"), postObj.optInt("going_count")));
        try {
            // start_date is parsed with the server pattern "dd-MM-yyyy HH:mm:ss" and re-formatted
            // in US English into short month, two-digit day and full weekday name.
            monthText.setText(new SimpleDateFormat("MMM", Locale.US).format(this.serverDateFormat.parse(postObj.optString("start_date"))));
            dayText.setText(new SimpleDateFormat("dd", Locale.US).format(this.serverDateFormat.parse(postObj.optString("start_date"))));
            weekdayText.setText(new SimpleDateFormat("EEEE", Locale.US).format(this.serverDateFormat.parse(postObj.optString("start_date"))));
        } catch (ParseException pE) {
            pE.printStackTrace();
            monthText.setText("");
            dayText.setText("");
            weekdayText.setText("");
        }
    }

    /** Event images are bound in bindEvent, not as a gallery. */
    @Override
    public void bindImages(final JSONArray images, final boolean isLocalImage, final int position) {
    }

    public TextView eventTitle, locationText;
    public ImageView eventImage;
    public TextView monthText, dayText, weekdayText, goingText;
}
