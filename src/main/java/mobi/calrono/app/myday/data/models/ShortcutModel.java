package mobi.calrono.app.myday.data.models;

import java.util.List;

import org.json.JSONObject;

/**
 * Quick-create card; apps come from the account's cached app list.
 */
public class ShortcutModel extends MyDayBaseModel {
    public List<JSONObject> apps;
}
