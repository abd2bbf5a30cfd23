package mobi.calrono.app.location;

import c.f.a.b.j.e_2;
import c.f.a.b.j.k_2;

import com.google.android.gms.location.p;

/**
 * Completion handler for LocationSettingsHelper.checkLocationSettings. Only a b_2 failure with
 * code 6 leads to the dialog; every other outcome is dropped without notice.
 */
class LocationSettingsCallback implements e_2<p> {
    final LocationSettingsHelper owner;
    final int requestCode;

    LocationSettingsCallback(LocationSettingsHelper owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public void onComplete(k_2<p> task) {
        try {
            p response = task.a(com.google.android.gms.common.api.b_2.class);
        } catch (com.google.android.gms.common.api.b_2 exception) {
            if (exception.a() == 6)
                // Status code 6: location settings are not satisfied, but the user
                // can fix them from a dialog.
                owner.showResolutionDialog(exception, requestCode);
        }
    }
}
