/*
 * Holds one tracking record: coordinates, activity, event, accuracy, speed, distance, interval and
 * two times. parsePoints fills it field by field through setters. setTimestamp keeps the
 * comma-stripped text for display and parses it into the Date used for sorting, range checks and
 * formatting. getSerial and isVisible return stored values in a derived form.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TrackingPoint implements Comparable<Date> {

	/**
	 * Both default to 0.0, so points without coordinates stay at 0,0.
	 */
	private double longitude, latitude;
	private int serial;
	/**
	 * parsePoints sets either "point" or "extras".
	 */
	private String kind;
	private String address;
	private String activity;
	private Date time;
	private Date createdAt;
	private String timestampText;
	/**
	 * Kept as text; the accuracy filter parses it back to a float.
	 */
	private String accuracy;
	private double speed;
	private double distance;
	private int interval;
	private String event;
	/**
	 * Starts hidden, so isVisible is false until setHidden(false) is called.
	 */
	private boolean hidden = true;


	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
	
	public void setEvent(String event) {
		this.event = event;
	}

	public double getDistance() {
		return distance;
	}
	
	public String getEvent() {
		return event;
	}

	public int getInterval() {
		return interval;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getSerial() {
		return String.valueOf(serial);
	}

	public double getSpeed() {
		return speed;
	}

	public boolean isVisible() {
		return !hidden;
	}

	public void setHidden(boolean rel) {
		this.hidden = rel;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAddress() {
		return address;
	}

	public void setTimestamp(String timestamp) {
        // Commas are removed first. getTimestamp returns this stripped text even when neither
        // pattern parses.
        this.timestampText = timestamp.replaceAll(",", "");
        // Tries "yyyy-MM-dd HH:mm:ss" first, then the same pattern with a literal T between date
        // and time, both in the device's default time zone. Any trailing text after the seconds is
        // ignored by parse.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            this.time = format.parse(timestampText);
        } catch (ParseException e) {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault());
            try {
                this.time = format.parse(timestampText);
            } catch (Exception retryError) {
                // When both patterns fail, time keeps its previous value, which is null for a
                // fresh point.
                retryError.printStackTrace();
            }
        }
    }

	@Override
	public int compareTo(Date other) {
		return 0;
	}

	public Date getTime() {
		return time;
	}

	// The value is parsed in the IST time zone
	public void setCreatedAt(String createdAt) {
		// A null or empty value clears the field. Otherwise the text must carry a
		// fractional-seconds part after a dot; a failed parse also leaves null.
		if (createdAt == null || "".equals(createdAt)) {
			this.createdAt = null;
			return;
		}
		try {
			DateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			format.setTimeZone(TimeZone.getTimeZone("IST"));
			this.createdAt = format.parse(createdAt);
		} catch (ParseException e) {
			e.printStackTrace();
			this.createdAt = null;
		}
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getActivity() {
		return activity;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getAccuracy() {
		return accuracy;
	}
	public String getTimestamp() {
		return timestampText;
	}
}
