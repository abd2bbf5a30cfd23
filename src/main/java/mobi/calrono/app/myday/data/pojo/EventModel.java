/*
 * A Gson-mapped event with id, name, and start and end dates kept as raw strings, plus a nested
 * Location whose only field is an address. There are no setters, so values stay as parsed.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class EventModel {
    private String end_date;
    @SerializedName("_id")
    private String id;
    private EventModel.Location location;
    private String name;
    private String start_date;

    public final String getEnd_date() {
        return this.end_date;
    }

    public final String getId() {
        return this.id;
    }

    public final EventModel.Location getLocation() {
        return this.location;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStart_date() {
        return this.start_date;
    }
    /**
     * A non-static inner class, read through getLocation; it is null when the JSON has no
     * location.
     */
    public final class Location {
        private String address;

        public final String getAddress() {
            return this.address;
        }
    }
}
