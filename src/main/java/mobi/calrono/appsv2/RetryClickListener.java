/*
 * On a click, passes the clicked view to the host fragment's retry when the device has a
 * connection, and otherwise shows a short no-connectivity toast without retrying.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class RetryClickListener implements View.OnClickListener {
    final CharCountHost fragment;

    RetryClickListener(CharCountHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            fragment.retry(v);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.no_connectivity, Toast.LENGTH_SHORT).show();
        }
    }
}
