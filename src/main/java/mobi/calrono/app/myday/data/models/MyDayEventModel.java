/*
 * Carries this section's results as a list of event posts.
 */
package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.EventPostModel;

public class MyDayEventModel extends MyDayBaseModel {
    public List<EventPostModel> results;
}
