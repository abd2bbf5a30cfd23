/*
 * Handles taps on the event's calendar button. On Android 6.0 (API 23) and above it checks the
 * WRITE_CALENDAR runtime permission and either asks for it or passes the event to the fragment's
 * addToCalendar. Older versions grant the permission at install time, so the event is added
 * straight away.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class AddToCalendarClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;
    final EventPostModel event;

    AddToCalendarClickListener(EventAboutFragment eventFragment, EventPostModel eventModel) {
        this.fragment = eventFragment;
        this.event = eventModel;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(),
                    Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                // On this path nothing is written during the click. The request carries code 141,
                // which is the value a permission-result handler would match.
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR}, 141);
            } else {

                fragment.addToCalendar(event);

            }

        } else {
            fragment.addToCalendar(event);
        }
    }
}
