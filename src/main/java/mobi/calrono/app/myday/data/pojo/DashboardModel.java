/*
 * A Gson-mapped dashboard entry: an id from dashboard_id, a name, a sub name from sub_name, and a
 * nested Data object that holds one string value. None of the fields has a setter, so they keep
 * their parsed values.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class DashboardModel {
    @SerializedName("dashboard_id")
    private String dashboardId;
    /**
     * Null when the JSON has no data object.
     */
    private Data data;
    private String name;
    @SerializedName("sub_name")
    private String subName;

    public final String getDashboardId() {
        return this.dashboardId;
    }

    public final Data getData() {
        return this.data;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSubName() {
        return this.subName;
    }

    /**
     * Data model related to dashboard
     */
    public final class Data {
        private String value;

        public final String getValue() {
            return this.value;
        }
    }
}
