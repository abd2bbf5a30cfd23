package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;

// Type token for deserializing a list of LeaveBalanceObj.
public final class LeaveBalanceItemsToken extends com.google.gson.reflect.TypeToken<List<? extends LeaveBalanceObj>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    LeaveBalanceItemsToken() {
    }
}
