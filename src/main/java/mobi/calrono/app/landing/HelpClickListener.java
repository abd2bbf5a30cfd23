/*
 * Opens the help center from the login screen's signup text, with request code 10.
 */
package mobi.calrono.app.landing;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.helpcenter.HelpCenterActivity;

class HelpClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    HelpClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getActivity(), HelpCenterActivity.class);
        i.putExtra("signup","");
        // Request code 10 brings the help center's result back to LoginFragment.onActivityResult,
        // which fills in the returned phone and then submits it automatically.
        fragment.startActivityForResult(i,10);
    }
}
