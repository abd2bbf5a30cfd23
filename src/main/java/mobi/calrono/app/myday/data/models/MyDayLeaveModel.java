package mobi.calrono.app.myday.data.models;

import org.json.JSONArray;

/**
 * Leave approvals card; leaves is the raw "results" array of the card's JSON.
 */
public class MyDayLeaveModel extends MyDayBaseModel {
    public JSONArray leaves;
}
