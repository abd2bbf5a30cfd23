/*
 * Content observer tied to the event about fragment, created with a handler that decides which
 * thread receives change callbacks.
 */
package mobi.calrono.app.feedsV2;

import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Toast;

class CalendarObserver extends ContentObserver {
    final EventAboutFragment fragment;

    CalendarObserver(EventAboutFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // The toast appears each time the framework queries deliverSelfNotifications, and the base
        // class's answer is returned unchanged.
        Toast.makeText(fragment.getActivity(), "Added TO calender Sucessfully", Toast.LENGTH_LONG).show();
        return super.deliverSelfNotifications();
    }
}
