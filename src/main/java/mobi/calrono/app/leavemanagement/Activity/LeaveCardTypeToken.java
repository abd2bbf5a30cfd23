package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.LeaveCardData;

// Type token for deserializing a list of LeaveCardData.
public final class LeaveCardTypeToken extends com.google.gson.reflect.TypeToken<List<? extends LeaveCardData>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    LeaveCardTypeToken() {
    }
}
