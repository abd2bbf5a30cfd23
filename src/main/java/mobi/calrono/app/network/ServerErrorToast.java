/*
 * Shows a short toast with the server error message, using the loader's activity both as the
 * context and to read the string.
 */
package mobi.calrono.app.network;

import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class ServerErrorToast implements Runnable {
    final HttpAsyncTask loader;

    ServerErrorToast(HttpAsyncTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.getActivity(), loader.getActivity().getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show();
    }
}
