/*
 * Base activity that only holds shared feed state: a selected channel item, the group and channel
 * list adapters, and the group and channel stores, which subclasses and their fragments read and
 * assign directly.
 */
package mobi.calrono.app.newfeeds;

import mobi.calrono.app.feeds.ChannelListAdapter;
import mobi.calrono.app.feeds.ChannelStore;
import mobi.calrono.app.feeds.ChannelInfo;
import mobi.calrono.app.feeds.GroupListAdapter;
import mobi.calrono.app.feeds.GroupStore;

public class BaseFeedsActivity extends androidx.appcompat.app.AppCompatActivity {
    ChannelInfo feedItem;
    GroupListAdapter groupListAdapter;
    ChannelListAdapter feedListAdapter;
    GroupStore groupAdapter;
    ChannelStore channelAdapter;
}
