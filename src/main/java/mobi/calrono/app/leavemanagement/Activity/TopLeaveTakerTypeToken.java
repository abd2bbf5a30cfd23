package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.TopLeaveTakerModel;

// Type token for deserializing a list of TopLeaveTakerModel.
public final class TopLeaveTakerTypeToken extends com.google.gson.reflect.TypeToken<List<? extends TopLeaveTakerModel>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    TopLeaveTakerTypeToken() {
    }
}
