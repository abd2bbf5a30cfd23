// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the trip meter part's endpoints: the tracked points the device uploads, the day timeline and the
// trips computed from them, and a team's last known locations.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The server keeps every tracked point the app uploads as a record of "trackingPoints": the point
 * as built by TrackingHelper.buildTrackingData ("event" such as tracking.started / tracking.ended,
 * "at" in UTC dd-MM-yyyy HH:mm:ss.SSS, "time_zone", "location": {"coordinates": [lng, lat]},
 * "address", "activity", "trackingType", "temp_id") plus "userId" and "account".
 * <ul>
 * <li>tracking/store-users-location-data/ (TrackingHelper.sendTrackingPoints): bulkData {"points",
 * "extras", "trackingType", "userId", "accountId", "device"}; each point is kept once per user and
 * temp_id. Answer {"success", "result": [{"temp_id"}]} naming every point held, so the app deletes
 * its copies.</li>
 * <li>tracking/get-timeline-activity/ (TripListBaseFragment.fetchTrips): bulkData {"accountId",
 * "userId", "fromDate" dd-MM-yyyy, "toDate"?}: the signed-in user's days from fromDate to toDate
 * (without toDate: that one day) that hold tracked points, oldest first. A day is {"trip_date",
 * "trips": chunks in time order (each with that "trip_date"), "total_distance" metres, "duration"
 * seconds of its trips}. Each started trip gives a "start" chunk, a "trip" chunk for each span moved
 * and a "stationary" chunk for each stop the device reported between its stop.started and stop.ended
 * points (start and end point, start_date, end_date in the point's time zone as dd-MM-yyyy HH:mm:ss,
 * duration, total_distance along the tracked points) and, once ended, a "stop" chunk; a trip still
 * running ends at its latest point and has no stop.</li>
 * <li>tracking/last-known-location/ (TripMeterManagerActivity): bulkData {"userId", "accountId",
 * "searchKey"?: "name", "searchQuery"?}: for a manager, the other members of the account (their
 * names containing searchQuery, when given), each {"user": profile, "tracking"?: the latest point
 * as {"coordinates": [lat, lng], "name", "address", "at" ISO UTC, "local_time"}}; a member
 * without points has no "tracking". Others get an empty list.</li>
 * </ul>
 * Every call needs a signed-in user (Authorization header); the account is the user's own.
 */
public final class TripsEndpoints implements Endpoints {
    static final DateTimeFormatter POINT_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    @Override
    public void register(Server server) {
        server.route("tracking/store-users-location-data", TripsEndpoints::storePoints);
        server.route("tracking/get-timeline-activity", TripsEndpoints::timeline);
        server.route("tracking/last-known-location", TripsEndpoints::lastKnownLocations);
    }

    static Reply storePoints(Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray points = request.data().optJSONArray("points");
        String userId = user.optString("_id");
        JSONArray held = new JSONArray();
        Store store = request.store();
        synchronized (store) {
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                if (point == null) {
                    continue;
                }
                String tempId = point.optString("temp_id");
                boolean known = false;
                for (JSONObject old : store.findAll("trackingPoints", "temp_id", tempId)) {
                    known |= userId.equals(old.optString("userId"));
                }
                if (!known) {
                    JSONObject record = new JSONObject(point.toString());
                    Reply.put(record, "userId", userId);
                    Reply.put(record, "account", user.optString("account"));
                    store.add("trackingPoints", record);
                }
                JSONObject entry = new JSONObject();
                Reply.put(entry, "temp_id", tempId);
                held.put(entry);
            }
        }
        return Reply.ok(held);
    }

    static Reply timeline(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        LocalDate from = HomeEndpoints.date(data.optString("fromDate"));
        if (from == null) {
            return Reply.ok(new JSONArray());
        }
        LocalDate to = data.has("toDate") ? HomeEndpoints.date(data.optString("toDate")) : from;
        if (to == null) {
            to = from;
        }
        List<JSONObject> points = pointsOf(request.store(), user.optString("_id"));
        // The chunks of every trip, filed under the local day the trip began.
        TreeMap<LocalDate, JSONArray> days = new TreeMap<>();
        JSONObject start = null;
        List<JSONObject> path = new ArrayList<>();
        for (JSONObject point : points) {
            String event = point.optString("event");
            if (event.equals("tracking.started")) {
                start = point;
                path.clear();
                path.add(point);
            } else if (start != null) {
                path.add(point);
                if (event.equals("tracking.ended")) {
                    addTrip(days, start, path, true);
                    start = null;
                }
            }
        }
        if (start != null) {
            addTrip(days, start, path, false);
        }
        JSONArray result = new JSONArray();
        for (java.util.Map.Entry<LocalDate, JSONArray> day : days.subMap(from, true, to, true).entrySet()) {
            long distance = 0, duration = 0;
            JSONArray chunks = day.getValue();
            for (int i = 0; i < chunks.length(); i++) {
                JSONObject chunk = chunks.optJSONObject(i);
                if (chunk.optString("type").equals("trip")) {
                    distance += chunk.optLong("total_distance");
                    duration += chunk.optLong("duration");
                }
            }
            JSONObject record = new JSONObject();
            Reply.put(record, "trip_date", DAY.format(day.getKey()));
            Reply.put(record, "trips", chunks);
            Reply.put(record, "total_distance", distance);
            Reply.put(record, "duration", duration);
            result.put(record);
        }
        return Reply.ok(result);
    }

    /**
     * The chunks of one tracking session, filed under its local start day: a start chunk, then a
     * "trip" chunk for each span moved and a "stationary" chunk for each stop the device reported
     * (stop.started to stop.ended), and (when ended) a stop chunk.
     */
    private static void addTrip(TreeMap<LocalDate, JSONArray> days, JSONObject start, List<JSONObject> path, boolean ended) {
        JSONObject last = path.get(path.size() - 1);
        ZonedDateTime startTime = localTime(start);
        ZonedDateTime endTime = localTime(last);
        if (startTime == null || endTime == null) {
            return;
        }
        JSONArray chunks = days.computeIfAbsent(startTime.toLocalDate(), d -> new JSONArray());
        JSONObject startPoint = place(start);
        JSONObject endPoint = place(last);

        String tripDate = DAY.format(startTime.toLocalDate());
        JSONObject startChunk = new JSONObject();
        Reply.put(startChunk, "type", "start");
        Reply.put(startChunk, "trip_date", tripDate);
        Reply.put(startChunk, "start_point", startPoint);
        Reply.put(startChunk, "start_date", SERVER_TIME.format(startTime));
        chunks.put(startChunk);

        List<JSONObject> span = new ArrayList<>();
        boolean still = false;
        for (JSONObject point : path) {
            span.add(point);
            String event = point.optString("event");
            if (still ? event.equals("stop.ended") : event.equals("stop.started")) {
                chunks.put(span(still ? "stationary" : "trip", tripDate, span));
                still = !still;
                span = new ArrayList<>();
                span.add(point);
            }
        }
        if (span.size() > 1 || still || path.size() == 1) {
            chunks.put(span(still ? "stationary" : "trip", tripDate, span));
        }

        if (ended) {
            JSONObject stop = new JSONObject();
            Reply.put(stop, "type", "stop");
            Reply.put(stop, "trip_date", tripDate);
            Reply.put(stop, "end_point", endPoint);
            Reply.put(stop, "start_date", SERVER_TIME.format(endTime));
            Reply.put(stop, "end_date", SERVER_TIME.format(endTime));
            chunks.put(stop);
        }
    }

    /** A trip or stationary chunk over the points of one span: its ends, times, duration and (trip) distance. */
    private static JSONObject span(String type, String tripDate, List<JSONObject> span) {
        ZonedDateTime from = localTime(span.get(0));
        ZonedDateTime to = localTime(span.get(span.size() - 1));
        JSONObject chunk = new JSONObject();
        Reply.put(chunk, "type", type);
        Reply.put(chunk, "trip_date", tripDate);
        Reply.put(chunk, "start_point", place(span.get(0)));
        Reply.put(chunk, "end_point", place(span.get(span.size() - 1)));
        Reply.put(chunk, "start_date", SERVER_TIME.format(from));
        Reply.put(chunk, "end_date", SERVER_TIME.format(to));
        Reply.put(chunk, "duration", Math.max(0, to.toEpochSecond() - from.toEpochSecond()));
        Reply.put(chunk, "total_distance", type.equals("trip") ? Math.round(length(span)) : 0);
        return chunk;
    }

    /** The user's held points in time order. */
    static List<JSONObject> pointsOf(Store store, String userId) {
        List<JSONObject> points = new ArrayList<>();
        synchronized (store) {
            for (JSONObject point : store.findAll("trackingPoints", "userId", userId)) {
                if (utc(point) != null) {
                    points.add(point);
                }
            }
        }
        points.sort(Comparator.comparing(TripsEndpoints::utc));
        return points;
    }

    static LocalDateTime utc(JSONObject point) {
        String at = point.optString("at");
        for (DateTimeFormatter format : new DateTimeFormatter[]{POINT_TIME, SERVER_TIME}) {
            try {
                return LocalDateTime.parse(at, format);
            } catch (Exception ignored) {
                // tried next
            }
        }
        return null;
    }

    /** The point's time in its own time zone (UTC when it names none or an unknown one). */
    static ZonedDateTime localTime(JSONObject point) {
        LocalDateTime at = utc(point);
        if (at == null) {
            return null;
        }
        ZoneId zone = ZoneOffset.UTC;
        try {
            if (!point.optString("time_zone").isEmpty()) {
                zone = ZoneId.of(point.optString("time_zone"));
            }
        } catch (Exception ignored) {
            // stays UTC
        }
        return at.atZone(ZoneOffset.UTC).withZoneSameInstant(zone);
    }

    /** A point as the timeline shows it: {"title", "address", "location": {"coordinates"}}. */
    static JSONObject place(JSONObject point) {
        JSONObject place = new JSONObject();
        String address = point.optString("address");
        String title = point.optString("premise");
        if (title.isEmpty()) {
            title = point.optString("sub_loc", point.optString("city"));
        }
        Reply.put(place, "title", title);
        Reply.put(place, "address", address);
        JSONObject location = new JSONObject();
        JSONObject held = point.optJSONObject("location");
        if (held != null && held.optJSONArray("coordinates") != null) {
            Reply.put(location, "coordinates", held.optJSONArray("coordinates"));
        }
        Reply.put(location, "location_provider", point.optString("location_provider"));
        Reply.put(place, "location", location);
        return place;
    }

    /** Metres along the points that carry coordinates ([lng, lat]). */
    static double length(List<JSONObject> path) {
        double metres = 0;
        double[] previous = null;
        for (JSONObject point : path) {
            double[] here = lngLat(point);
            if (here == null) {
                continue;
            }
            if (previous != null) {
                metres += haversine(previous, here);
            }
            previous = here;
        }
        return metres;
    }

    static double[] lngLat(JSONObject point) {
        JSONObject location = point.optJSONObject("location");
        JSONArray coordinates = location == null ? null : location.optJSONArray("coordinates");
        if (coordinates == null || coordinates.length() < 2) {
            return null;
        }
        return new double[]{coordinates.optDouble(0), coordinates.optDouble(1)};
    }

    static double haversine(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static Reply lastKnownLocations(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray result = new JSONArray();
        if (!user.optBoolean("isManager")) {
            return Reply.ok(result);
        }
        JSONObject data = request.data();
        String query = data.optString("searchQuery").trim().toLowerCase(Locale.ROOT);
        Store store = request.store();
        for (JSONObject member : HomeEndpoints.accountUsers(store, user.optString("account"))) {
            if (member.optString("_id").equals(user.optString("_id"))) {
                continue;
            }
            String name = HomeEndpoints.fullName(member);
            if (!query.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            JSONObject entry = new JSONObject();
            JSONObject profile = HomeEndpoints.profile(member);
            Reply.put(profile, "userId", member.optString("_id"));
            Reply.put(entry, "user", profile);
            List<JSONObject> points = pointsOf(store, member.optString("_id"));
            if (!points.isEmpty()) {
                JSONObject latest = points.get(points.size() - 1);
                JSONObject tracking = new JSONObject();
                double[] lngLat = lngLat(latest);
                if (lngLat != null) {
                    JSONArray latLng = new JSONArray();
                    latLng.put(Double.valueOf(lngLat[1]));
                    latLng.put(Double.valueOf(lngLat[0]));
                    Reply.put(tracking, "coordinates", latLng);
                }
                JSONObject place = place(latest);
                Reply.put(tracking, "name", place.optString("title"));
                Reply.put(tracking, "address", place.optString("address"));
                Reply.put(tracking, "at", ISO.format(utc(latest)));
                Reply.put(tracking, "local_time", SERVER_TIME.format(localTime(latest)));
                Reply.put(entry, "tracking", tracking);
            }
            result.put(entry);
        }
        return Reply.ok(result);
    }
}
