/*
 * Opens LoginFragment's country picker when the country code view is tapped.
 */
package mobi.calrono.app.landing;

import android.view.View;

class CountryCodeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    CountryCodeClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openCountryPicker();
    }
}
