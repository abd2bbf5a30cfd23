/*
 * Picasso load callback that hides a gallery holder's progress indicator on both success and
 * error, so a failed image load does not leave the spinner showing.
 */
package mobi.calrono.appsv2;

import android.view.View;

import com.squareup.picasso.Callback;

class HideOnLoadCallback implements Callback {

    final DownloadCenter.ImageGalleryHolder holder;

    HideOnLoadCallback(DownloadCenter.ImageGalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        holder.progress.setVisibility(View.GONE);
    }
}
