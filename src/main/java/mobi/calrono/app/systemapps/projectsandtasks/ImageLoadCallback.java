/*
 * Picasso load callback for the attachment viewer: either outcome hides the loader, and only
 * success enables the image gallery.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final AttachmentViewerFragment holder;

    ImageLoadCallback(AttachmentViewerFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        this.holder.binding.loader.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        this.holder.binding.loader.setVisibility(View.GONE);
        this.holder.binding.imageGallery.setEnabled(true);
    }
}
