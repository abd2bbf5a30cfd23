/*
 * Handles taps on a trip's map image. It wraps the fragment's current static_image value (an empty
 * string when absent) in a one-element JSONArray and hands it, with the tapped view, to
 * openFullScreenImage.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

import org.json.JSONArray;

class ImageClickListener implements View.OnClickListener{

    final TripDetailsFragment fragment;

    ImageClickListener(TripDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONArray tripImages = new JSONArray();
        tripImages.put(fragment.tripData.optString("static_image"));
        fragment.openFullScreenImage(tripImages, v);
    }
}
