/*
 * Holds one leaderboard row as a rank part (value, trend, serial number) and a profile part (id,
 * name, designations, thumbnail URL, colour). Each part is set by its own setter and read back as
 * a new JSON object for LeaderboardAdapter.
 */
package mobi.calrono.app.leaderboard;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardEntry implements Comparator<Integer> {

    private int value,serialNumber;
    private String trend,id,name,designations,profilePicThumbnail,picColor;

    @Override
    public int compare(Integer o1, Integer o2) {
        return 0;
    }

    public void setProfile(String id, String name, String designations, String profilePicThumbnail,String color) {

        this.id = id;
        this.name  = name;
        this.designations = designations;
        this.profilePicThumbnail = profilePicThumbnail;
        this.picColor = color;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Builds a new object on each call, so edits to it leave the entry unchanged. value and sNo
     * are always present and are 0 until set, while a null trend gives no key.
     */
    public JSONObject toRankJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("value",value);
            json.put("trend",trend);
            json.put("sNo",serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null fields produce no key; the adapter reads a missing thumbnail as "", as an empty one.
     */
    public JSONObject toProfileJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("_id",id);
            json.put("name",name);
            json.put("designations",designations);
            json.put("profile_pic_thumbnail",profilePicThumbnail);
            json.put("pic_color",picColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * trend may be null, which hides the row's trend icon.
     */
    public void setValueAndTrend(int currentValue, String currentTrend) {
        value = currentValue;
        trend = currentTrend;
    }

    public void setSerialNumber(int newNumber) {
        serialNumber = newNumber;
    }
}
