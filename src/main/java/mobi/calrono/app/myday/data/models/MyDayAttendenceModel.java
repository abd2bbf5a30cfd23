/*
 * Holds one attendance section: a raw JSON array for the last session's breakup and a stop-time
 * string.
 */
package mobi.calrono.app.myday.data.models;

import org.json.JSONArray;

public class MyDayAttendenceModel extends MyDayBaseModel {
    public JSONArray lastSessionBreakup;
    public String attendanceStopTime;
}
