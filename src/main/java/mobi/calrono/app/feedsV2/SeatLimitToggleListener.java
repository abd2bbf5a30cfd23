/*
 * Keeps the seat-limit input in step with its switch: checking shows the field and its label and
 * marks the event post as seat-limited; unchecking hides both, clears the flag and nulls the
 * stored limit.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;
import android.widget.CompoundButton;

class SeatLimitToggleListener implements CompoundButton.OnCheckedChangeListener
{

    final NewEventActivity activity;

    SeatLimitToggleListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        if(isChecked)
        {
            activity.seatLimitEdit.setVisibility(View.VISIBLE);
            activity.seatsLabelView.setVisibility(View.VISIBLE);

            activity.eventPost.setSeat_limit_enabled(true);
            // show edittext
        }else
        {
            //hide edittext
            activity.seatLimitEdit.setVisibility(View.INVISIBLE);
            activity.eventPost.setSeat_limit_enabled(false);
            activity.seatsLabelView.setVisibility(View.INVISIBLE);
            activity.eventPost.setSeat_limit(null);
        }
    }
}
