/*
 * Logout click handler that first runs LandingDataTask on the shared thread-pool executor with the
 * fragment's activity as its only context; LogoutCheckCallback then picks logout, a trip warning
 * or an error.
 */
package mobi.calrono.app.myday;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import mobi.calrono.app.landing.LandingDataTask;

final class LogoutClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        new LandingDataTask(new LogoutCheckCallback(this))
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{fragment.getActivity()});
    }

    LogoutClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
