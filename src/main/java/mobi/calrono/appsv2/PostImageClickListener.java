/*
 * Opens the image viewer on all of the new post's image paths, starting at the path stored as the
 * clicked view's tag.
 */
package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONArray;

class PostImageClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    PostImageClickListener(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        // indexOf gives -1 when the tag is not among imagePaths.
        Navigator.openImageViewer(this.activity, new JSONArray(this.activity.imagePaths), this.activity.imagePaths.indexOf(view.getTag()));
    }
}
