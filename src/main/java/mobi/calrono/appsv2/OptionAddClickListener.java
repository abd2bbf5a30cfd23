/*
 * Adds a poll option row to NewPostActivity while fewer than ten exist; at ten or more it shows a
 * short toast instead and adds nothing.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class OptionAddClickListener implements View.OnClickListener {

    final NewPostActivity activity;

    OptionAddClickListener(final NewPostActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.pollOptionViews.size() < 10){
            activity.addPollOption();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_10_options), Toast.LENGTH_SHORT).show();
        }
    }
}
