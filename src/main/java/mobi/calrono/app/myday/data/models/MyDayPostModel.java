/*
 * Carries this section's results as a list of text posts.
 */
package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.TextPostModel;

public class MyDayPostModel extends MyDayBaseModel {
    public List<TextPostModel> results;
}
