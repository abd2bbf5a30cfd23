package mobi.calrono.app.location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.LocationSettingsResponse;

/**
 * Completion handler for LocationSettingsHelper.checkLocationSettings. Only an ApiException failure with
 * code 6 leads to the dialog; every other outcome is dropped without notice.
 */
class LocationSettingsCallback implements OnCompleteListener<LocationSettingsResponse> {
    final LocationSettingsHelper owner;
    final int requestCode;

    LocationSettingsCallback(LocationSettingsHelper owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        try {
            LocationSettingsResponse response = task.getResult(com.google.android.gms.common.api.ApiException.class);
        } catch (com.google.android.gms.common.api.ApiException exception) {
            if (exception.getStatusCode() == 6)
                // Status code 6: location settings are not satisfied, but the user
                // can fix them from a dialog.
                owner.showResolutionDialog(exception, requestCode);
        }
    }
}
