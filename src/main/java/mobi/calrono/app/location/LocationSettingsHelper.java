/*
 * Checks whether device location settings meet a high-accuracy request and, when Play services
 * reports a shortfall the user can fix, shows a custom prompt. The flow runs
 * checkLocationSettings, then LocationSettingsCallback, then showResolutionDialog, then
 * RetryClickListener, then startResolution. The outcome of startResolution reaches the activity's
 * onActivityResult with the caller's requestCode. The dialog field is shared by the show, dismiss
 * and isShowing methods and stays null until the first prompt is built. Cancelling the prompt
 * finishes the activity.
 */
package mobi.calrono.app.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

public class LocationSettingsHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Activity activity;
    AlertDialog dialog;

    public LocationSettingsHelper(Activity activity) {
        this.activity = activity;
    }


    public void showDialog() {
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped.
        if (!activity.isFinishing()) {
            // dialog stays null until showResolutionDialog has built one, and a prompt that is
            // already visible is not shown again.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * If result is not a ResolvableApiException, or the intent cannot be sent, the exception is swallowed and nothing
     * visible happens.
     */
    void startResolution(com.google.android.gms.common.api.ApiException result, int requestCode) {
        // startResolutionForResult opens the system location-settings dialog. Its outcome comes
        // back to the activity's onActivityResult with requestCode.
        try {
            ((ResolvableApiException) result).startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
        } catch (ClassCastException e) {
        }
    }

    public void checkLocationSettings(int requestCode) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest mLocationRequest = new LocationRequest();
        // 100: high accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        builder.addLocationRequest(mLocationRequest);
        // setAlwaysShow(true) asks for the settings dialog without offering a "never" choice.
        builder.setAlwaysShow(true);

        // The check runs asynchronously, and its outcome is delivered to LocationSettingsCallback.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new LocationSettingsCallback(this, requestCode));
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }


    public boolean isDialogShowing() {
        // Returns false before any prompt has been built.
        return (dialog != null && dialog.isShowing());
    }

    void showResolutionDialog(com.google.android.gms.common.api.ApiException e, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater factory = activity.getLayoutInflater();
        // A throwaway ConstraintLayout gives the layout's root params a parent to resolve against.
        // Because inflate attaches to a non-null root, the returned view is that ConstraintLayout,
        // and the findViewById calls below search inside it.
        View view = factory.inflate(R.layout.enable_location_dialog, new ConstraintLayout(activity));

        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        TextView positiveBtn = view.findViewById(R.id.positiveBtn);
        ImageView icon = view.findViewById(R.id.locIcon);

        // Typefaces come from a shared cache instead of being loaded for each dialog.
        RobotoTypefaces fontCache = RobotoTypefaces.getInstance(view.getContext());
        title.setTypeface(fontCache.getPrimaryTypeface());
        subtitle.setTypeface(fontCache.getSecondaryTypeface());
        positiveBtn.setTypeface(fontCache.getPrimaryTypeface());

        title.setText(activity.getString(R.string.enable_location_txt_title));
        subtitle.setText(activity.getString(R.string.enable_location_txt_subtitle));
        positiveBtn.setText(activity.getString(R.string.enable_location));
        icon.setImageResource(R.drawable.location_disabled);

        builder.setView(view);

        // Each call builds a new dialog and stores it in the field used by showDialog,
        // dismissDialog and isDialogShowing.
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        dialog.setOnCancelListener(new DialogCancelListener(this));

        // The button keeps this exception and request code so the resolution can be started from
        // them later.
        positiveBtn.setOnClickListener(new RetryClickListener(this, e, requestCode));
        showDialog();

    }

    public void dismissDialog() {
        // Like showDialog, this does nothing while the activity is finishing or when no dialog is
        // visible.
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Same as checkLocationSettings. */
    public void requestLocationSettings(int requestCode) {
        checkLocationSettings(requestCode);
    }

    /** Same as isDialogShowing. */
    public boolean isPromptShowing() {
        return isDialogShowing();
    }

    /** Same as dismissDialog. */
    public void dismissPrompt() {
        dismissDialog();
    }
}
