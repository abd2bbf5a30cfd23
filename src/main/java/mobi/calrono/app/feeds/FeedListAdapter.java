package mobi.calrono.app.feeds;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

import org.json.JSONArray;

/**
 * Shared base for feed adapters. Each constructor fills a different backing field and leaves the
 * others null.
 */
public abstract class FeedListAdapter extends BaseAdapter {
    Activity activity;
    public JSONArray items;
    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null items array counts as empty, so adapters built from a list show no rows here.
        if (items == null) {
            return 0;
        } else {
            return items.length();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an index outside the array or for an entry that isn't an object.
        return items.optJSONObject(position);
    }
    public FeedListAdapter(Activity activity, List<ChannelInfo> listPickupDetails) {
        this.activity = activity;
        this.postList = listPickupDetails;

    }
    public List<ChannelInfo> postList;
    public FeedListAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;

    }
    /**
     * The int only separates this signature from the List<ChannelInfo> one, since both erase to
     * List.
     */
    public FeedListAdapter(Activity activity, List<GroupInfo> channelInfoList, int x) {
        this.activity = activity;
        this.channelList = channelInfoList;

    }

    public List<GroupInfo> channelList;
}
