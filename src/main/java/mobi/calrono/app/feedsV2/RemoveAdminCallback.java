package mobi.calrono.app.feedsV2;

import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

class RemoveAdminCallback implements ResponseCallback {
    final OwnerMenuListener parent;

    RemoveAdminCallback(OwnerMenuListener parent){
        this.parent = parent;
    }

    /**
     * Clears the admin flag and redraws on a success status code; result is not read.
     */
    @Override
    public void onResponse(String result, int statusCode) {
        if (statusCode < 200 || statusCode >= 300) {
            return;
        }
        parent.owner.setAdmin(false);
        Toast.makeText(parent.adapter.host.getContext(),
                R.string.removed, Toast.LENGTH_SHORT)
                .show();
        parent.adapter.notifyDataSetChanged();
    }
}
