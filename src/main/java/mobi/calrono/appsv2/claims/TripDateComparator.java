/*
 * Orders trip JSON objects by their trip_date string, parsed as day-month-year, earliest first. A
 * missing or unparsable date makes compare throw IllegalArgumentException, so a sort using this
 * comparator fails instead of placing that trip.
 */
package mobi.calrono.appsv2.claims;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

class TripDateComparator implements Comparator<JSONObject> {

	SimpleDateFormat dateFormat;
	final ReimbursingTripsFragment activity;

	TripDateComparator(ReimbursingTripsFragment activity) {
		this.activity = activity;
		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	}

	@Override
	public int compare(JSONObject lhs, JSONObject rhs) {
		try {
			Date lhsDate = dateFormat.parse(lhs.optString("trip_date"));
			Date rhsDate = dateFormat.parse(rhs.optString("trip_date"));

			return lhsDate.compareTo(rhsDate);
		} catch (Exception pe) {
			throw new IllegalArgumentException(pe);
		}
	}
}
