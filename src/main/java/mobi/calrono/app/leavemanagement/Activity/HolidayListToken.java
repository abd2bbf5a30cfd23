package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.HolidayObj;

// Type token for deserializing a list of HolidayObj.
public final class HolidayListToken extends com.google.gson.reflect.TypeToken<List<? extends HolidayObj>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    HolidayListToken() {
    }
}
