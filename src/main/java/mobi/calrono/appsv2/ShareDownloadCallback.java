/*
 * Updates a document entry's icon when its download ends. The spinner hides and the image shows: a
 * share icon on success, or the download icon again on failure. Nothing is touched if the activity
 * is finishing, and progress updates are ignored.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import mobi.calrono.app.svasa.R;

final class ShareDownloadCallback implements DownloadListener {
    final Activity activity;
    final ProgressBar progressBar;
    final ImageView imageView;

    ShareDownloadCallback(Activity activity, ProgressBar progressBar, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
    @Override
    public void onDownloadResult(boolean success) {
        if (!activity.isFinishing()) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);


            if ( success ) {
                imageView.setImageResource(R.drawable.trail_share);
            } else {
                imageView.setImageResource(R.drawable.trail_doc_download);
            }
        }
    }

    @Override
    public void updateProgress(int progress) {

    }
}
