package mobi.calrono.app.systemapps.attendance;

import android.location.Location;

import org.json.JSONObject;

/*
Holds a location fix and a JSON object listing what could not be collected,
such as missing Play Services or location permissions.
 */
public class AttendanceRecord
{
    private Location location;
    /**
     * Set only when prerequisites are missing. A getter returns null for a field that was never
     * set.
     */
    private JSONObject json;

    public void setLocation(Location location)
    {
        this.location = location;
    }

    public Location getLocation()
    {
        return location;
    }

    public void setJson(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject getJson()
    {
        return json;
    }
}
