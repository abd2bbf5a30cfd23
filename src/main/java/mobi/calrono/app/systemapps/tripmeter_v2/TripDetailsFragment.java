/*
 * Shows one trip's details in a fragment built by newInstance, which stores the trip as a JSON
 * string and a position number in the arguments bundle. onAttach keeps the host cast to
 * TripMeterV2DetailActivity. onCreateView then inflates the layout, bindViews finds the views and
 * applies the profile fonts, and populateDetails parses the arguments into tripData and fills the
 * text and map thumbnail. When the map view is tapped, its click listener reads tripData back and
 * calls openFullScreenImage. That starts the image viewer with a shared-element transition where
 * the platform supports it.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.TripMeterV2DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripDetailsFragment extends androidx.fragment.app.Fragment {

    /**
     * Starts as an empty object and is replaced from the arguments in populateDetails. The map
     * click listener reads it at click time.
     */
    JSONObject tripData = new JSONObject();
    /**
     * Copied from the arguments and shown as-is in noOfTrips, with no offset added.
     */
    int position = 0;
    TextView duration, noOfTrips, totalDistance,
            tripNoLabel, totalDistanceLabel, totalDurationLabel, summary;
    TextView startDisplayLocation;
    TextView stopDisplayLocation;
    TextView startAddress;
    TextView stopAddress;
    TextView startTime;
    TextView endTime;
    TextView startPoint;
    TextView stopPoint;
    ImageView staticMap;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so applyTypefaces
     * and openFullScreenImage can use it.
     */
    private TripMeterV2DetailActivity activity;

    /**
     * Created at construction with this fragment, before any views or data exist. It reads
     * tripData only when clicked.
     */
    View.OnClickListener staticMapClickListener = new ImageClickListener(this);

    private void populateDetails() {
        // Without arguments, every view keeps its layout text and tripData stays an empty object.
        Bundle args = getArguments();
        if (args != null) {
            tripData = AppHelper.parseJsonObject(args.getString("data"));
            position = args.getInt("position");

            tripNoLabel.setText(R.string.trip_no);

            // Unlike the list row, title and address go to separate views, and there is no
            // fallback when the title is empty.
            if (tripData.has("start_point")) {
                startDisplayLocation.setText(tripData.optJSONObject("start_point").optString("title"));
                startAddress.setText(tripData.optJSONObject("start_point").optString("address"));
            }

            if (tripData.has("end_point")) {
                stopDisplayLocation.setText(tripData.optJSONObject("end_point").optString("title"));
                stopAddress.setText(tripData.optJSONObject("end_point").optString("address"));
            }

            // Uses the same server-to-12-hour conversion as the list, but without the trailing
            // colon; null results leave the views unset.
            String startTimeToDisplay =  ServerDateUtils.convertDateFormat(tripData.optString("start_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");
            String endTimeToDisplay =  ServerDateUtils.convertDateFormat(tripData.optString("end_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");

            if (startTimeToDisplay != null)
                startTime.setText(startTimeToDisplay.toLowerCase());

            if (endTimeToDisplay != null)
                endTime.setText(endTimeToDisplay.toLowerCase());

            // Index 0 is shown as the duration text and index 1 as the distance text.
            ArrayList<android.text.SpannableStringBuilder> result = AppHelper.getDurationAndDistance(tripData);
            // String concatenation turns both builders into plain text, so the summary loses any
            // spans. The separate duration and distance views keep theirs.
            String temp = result.get(0) + ", " + result.get(1);
            summary.setText(temp);
            noOfTrips.setText(String.valueOf(position));
            duration.setText(result.get(0));
            totalDistance.setText(result.get(1));

            // A missing key and a JSON null both become the empty string here. The thumbnail loads
            // only for a non-empty URL; otherwise the view keeps what the layout gave it.
            String staticImage = tripData.isNull("static_image") ? "" : tripData.optString("static_image");
            if (staticImage != null) {
                if (!staticImage.equals(""))
                    ImageLoader.loadSmallThumbnail(staticImage, staticMap);
            }
        }
    }

    /**
     * Numbers, times, display names and the summary get the secondary typeface; labels, addresses
     * and point captions get the primary one. Every view used here must already be bound.
     */
    private void applyTypefaces() {
        noOfTrips.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        totalDistance.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        duration.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        tripNoLabel.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());
        totalDistanceLabel.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());
        totalDurationLabel.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());

        startDisplayLocation.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        startTime.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        startAddress.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());

        stopDisplayLocation.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());
        stopAddress.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());
        endTime.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());

        summary.setTypeface(activity.profileModel.fonts.getSecondaryTypeface());

        startPoint.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());
        stopPoint.setTypeface(activity.profileModel.fonts.getPrimaryTypeface());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other kind of host.
        activity = (TripMeterV2DetailActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout =  inflater.inflate(R.layout.fragment_trip_details, container, false);
        // Views must be bound before populateDetails writes into them.
        bindViews(layout);
        populateDetails();

        return layout;
    }

    private void bindViews(View layout) {
        startDisplayLocation = layout.findViewById(R.id.startDisplayLoc);
        stopDisplayLocation = layout.findViewById(R.id.stopDisplayLoc);
        summary = layout.findViewById(R.id.tripDuration);
        startAddress = layout.findViewById(R.id.startAddress);
        stopAddress = layout.findViewById(R.id.stopAddress);
        startTime = layout.findViewById(R.id.startTime);
        endTime = layout.findViewById(R.id.endTime);
        noOfTrips = layout.findViewById(R.id.noOfTrips);
        totalDistance = layout.findViewById(R.id.total_distance);
        duration = layout.findViewById(R.id.duration);
        tripNoLabel = layout.findViewById(R.id.num_of_trips_txt);
        totalDistanceLabel = layout.findViewById(R.id.total_distance_txt);
        totalDurationLabel = layout.findViewById(R.id.total_duration_txt);
        startPoint = layout.findViewById(R.id.startPnt);
        stopPoint = layout.findViewById(R.id.stopPnt);
        // Runs after all the text views are found but before staticMap, which takes no typeface.
        applyTypefaces();
        staticMap = layout.findViewById(R.id.staticMap);
        staticMap.setOnClickListener(staticMapClickListener);
    }

    /**
     * The images extra carries the array as a JSON string, and position 0 selects its first
     * element.
     */
    void openFullScreenImage(JSONArray images, View view) {
        Intent lightbox = new Intent(activity, FullScreenImageDisply.class);
        lightbox.putExtra("images", images.toString());
        lightbox.putExtra("position", 0);

        // Scene transitions exist from Lollipop on; older versions open the viewer with a plain
        // start.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Pairs the tapped view with the shared-element name image, which the started activity
            // must also use for the transition to match.
            androidx.core.util.Pair imagePair = androidx.core.util.Pair.create(view, "image");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imagePair);
            startActivity(lightbox, options.toBundle());
        } else {
            startActivity(lightbox);
        }
    }

    /**
     * @param data trip to show
     * @param pos position passed to the fragment
     * @return TripDetailsFragment instance to render the data
     */
    public static TripDetailsFragment newInstance(JSONObject data, int pos) {
        // Arguments survive fragment recreation, so the trip travels as a JSON string in the
        // bundle rather than only in a field.
        TripDetailsFragment tripData = new TripDetailsFragment();
        Bundle args = new Bundle();
        args.putString("data", data.toString());
        args.putInt("position", pos);
        tripData.setArguments(args);
        return tripData;
    }
}
