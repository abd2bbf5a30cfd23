/*
 * Handles a click on a Feed1Activity view. With a network connection it posts a FeedLaunchRunnable
 * on the clicked view to run 200 ms later; otherwise it shows a long no-connection toast.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class ConnectivityClickListener implements View.OnClickListener{
    final Feed1Activity activity;
    ConnectivityClickListener(Feed1Activity caller){
        this.activity = caller;
    }
    @Override
    public void onClick(View view) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            view.postDelayed(new FeedLaunchRunnable(this),200);
        } else
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noConnectionToast),Toast.LENGTH_LONG).show();

    }
}
