/*
 * Submits the number through LoginFragment.submitNumber when the submit button is tapped.
 */
package mobi.calrono.app.landing;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    SubmitClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submitNumber();
    }
}
