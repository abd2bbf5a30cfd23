package mobi.calrono.app.myday.data.models;

/**
 * One My Day card as the my-day/landing/ response lists it; MyDayUtils.parseModel picks the
 * subclass from type. disabled and deleted are set on the device: a disabled card shows as an
 * empty row, a deleted one is left out of the list.
 */
public class MyDayBaseModel {
    public String _id;
    public String type;
    public String name;
    public String message_type;
    public boolean disabled;
    public boolean deleted;
}
