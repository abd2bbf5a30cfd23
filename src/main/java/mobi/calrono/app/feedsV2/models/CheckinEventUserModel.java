package mobi.calrono.app.feedsV2.models;

/**
 * One user of an event's check-in list, as the server's result array holds it: who the user is,
 * how the row is drawn and the user's RSVP status for the event.
 */
public class CheckinEventUserModel {
    private String _id;

    private String name;

    private String designations;

    private String event_user_status;

    private Integer waiting_list_count;

    private String profile_pic_thumbnail;

    private String pic_color;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getDesignations() {
        return designations;
    }

    public String getEvent_user_status() {
        return event_user_status;
    }

    public void setEvent_user_status(String event_user_status) {
        this.event_user_status = event_user_status;
    }

    public Integer getWaiting_list_count() {
        return waiting_list_count;
    }

    public String getProfile_pic_thumbnail() {
        return profile_pic_thumbnail;
    }

    public String getPic_color() {
        return pic_color;
    }
}
