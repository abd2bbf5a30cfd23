package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.UserProfileModel;

/**
 * Profile completion card: the user's own profile, first entry only.
 */
public class MyDayEditProfileModel extends MyDayBaseModel {
    public List<UserProfileModel> results;
}
