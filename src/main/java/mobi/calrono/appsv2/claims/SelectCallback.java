/*
 * Forwards an HTTP response to the trips fragment's onTripsLoaded, passing true as its third
 * argument.
 */
package mobi.calrono.appsv2.claims;

import mobi.calrono.app.feeds.ResponseCallback;

class SelectCallback implements ResponseCallback {
	
	final ReimbursingTripsFragment fragment;
	
	SelectCallback(ReimbursingTripsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String data, int requestCode) {
		fragment.onTripsLoaded(data, requestCode, true);
	}
}
