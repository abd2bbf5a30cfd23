package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.RequestCardModel;

// Type token for deserializing a list of RequestCardModel.
public final class RequestCardListToken extends com.google.gson.reflect.TypeToken<List<? extends RequestCardModel>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    RequestCardListToken() {
    }
}
