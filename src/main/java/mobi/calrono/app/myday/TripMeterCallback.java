package mobi.calrono.app.myday;

import org.json.JSONObject;

import mobi.calrono.app.landing.LandingDataListener;

final class TripMeterCallback implements LandingDataListener {
    final TripMeterClickListener listener;

    @Override
    public final void onDataLoaded(JSONObject response) {
        // A null response logs out. Otherwise the trip_meter flag chooses between loading account
        // details and showing the error dialog.
        if (response == null) {
            MoreFragment.logoutFrom(listener.fragment);
        } else if (response.optBoolean("trip_meter")) {
            MoreFragment.onAccountDetailsLoaded(listener.fragment, response);
        } else {
            MoreFragment.onErrorDialogRequested(listener.fragment, response);
        }
    }

    TripMeterCallback(TripMeterClickListener listener) {
        this.listener = listener;
    }
}
