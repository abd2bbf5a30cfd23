/*
 * Holds a My Day card's member entries in results, alongside the base card fields.
 */
package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.feedsV2.models.UserDetailsModel;

/**
 * New members card.
 */
public class MyDayNewUserModel extends MyDayBaseModel {
    public List<UserDetailsModel> results;
}
