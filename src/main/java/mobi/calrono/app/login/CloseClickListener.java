/*
 * Click handler that closes the country code list by finishing its activity, without calling
 * setResult.
 */
package mobi.calrono.app.login;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CountryCodesListActivity activity;

    CloseClickListener(CountryCodesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
