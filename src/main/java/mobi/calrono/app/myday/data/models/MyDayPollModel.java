/*
 * Carries this section's results as a list of poll posts.
 */
package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.PollPostModel;

public class MyDayPollModel extends MyDayBaseModel {
    public List<PollPostModel> results;
}
