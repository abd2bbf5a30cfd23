package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.ChannelModel;

/**
 * Channel suggestion card: channels the user may follow.
 */
public class MyDayChannelModel extends MyDayBaseModel {
    public List<ChannelModel> results;
}
