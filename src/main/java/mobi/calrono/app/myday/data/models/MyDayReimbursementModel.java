package mobi.calrono.app.myday.data.models;

import org.json.JSONArray;

/**
 * Claim approvals card; reports is the raw "results" array of the card's JSON, app_id the claims
 * app the card opens.
 */
public class MyDayReimbursementModel extends MyDayBaseModel {
    public JSONArray reports;
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
