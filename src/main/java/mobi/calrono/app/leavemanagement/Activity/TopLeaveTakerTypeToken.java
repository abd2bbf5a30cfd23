package mobi.calrono.app.leavemanagement.Activity;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.TopLeaveTakerModel;

// Type token for deserializing a list of TopLeaveTakerModel.
public final class TopLeaveTakerTypeToken extends c.f.f.b.a_2<List<? extends TopLeaveTakerModel>> {
    /**
     * Package-private, so only classes in this package create this token.
     */
    TopLeaveTakerTypeToken() {
    }
}
