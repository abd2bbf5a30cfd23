package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final AttachmentImagePage holder;

    ImageLoadCallback(AttachmentImagePage holder) {
        this.holder = holder;
    }

    /**
     * Both outcomes hide the progress bar; the image view is enabled only after a successful load.
     */
    @Override
    public void onError(Exception e) {
        this.holder.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        this.holder.binding.progressBar.setVisibility(View.GONE);
        this.holder.binding.imageView.setEnabled(true);
    }
}
