package mobi.calrono.app.myday;

import org.json.JSONObject;

import mobi.calrono.app.landing.LandingDataListener;

final class LogoutCheckCallback implements LandingDataListener {
    final LogoutClickListener listener;

    @Override
    public final void onDataLoaded(JSONObject response) {
        // A null response logs out. Otherwise the trip_meter flag chooses between the complete-trip
        // warning and the error dialog.
        if (response == null) {
            MoreFragment.logoutFrom(listener.fragment);
        } else if (response.optBoolean("trip_meter")) {
            MoreFragment.warnToCompleteTrip(listener.fragment, response);
        } else {
            MoreFragment.onErrorDialogRequested(listener.fragment, response);
        }
    }

    LogoutCheckCallback(LogoutClickListener listener) {
        this.listener = listener;
    }
}
