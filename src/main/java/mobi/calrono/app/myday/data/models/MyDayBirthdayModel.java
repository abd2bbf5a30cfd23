package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.myday.data.pojo.BirthdayModel;

/**
 * Birthday card: the members whose birthday it is.
 */
public class MyDayBirthdayModel extends MyDayBaseModel {
    public List<BirthdayModel> results;
}
