/*
 * Click handler for the location prompt's button. It dismisses the prompt, then starts the Play
 * services resolution using the exception and request code captured when the prompt was built.
 */
package mobi.calrono.app.location;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LocationSettingsHelper owner;
    final com.google.android.gms.common.api.ApiException result;
    final int requestCode;

    RetryClickListener(LocationSettingsHelper owner, com.google.android.gms.common.api.ApiException result, int requestCode) {
        this.owner = owner;
        this.result = result;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        // The custom prompt is closed before the system resolution screen opens, so it does not
        // remain behind it.
        owner.dialog.dismiss();
        owner.startResolution(result, requestCode);

    }
}
