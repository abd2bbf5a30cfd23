package mobi.calrono.appsv2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mobi.calrono.app.feeds.FeedUtils;

class GalleryPickClickListener implements View.OnClickListener {
    private final NewPostActivity activity;

    GalleryPickClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the picker opens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.postText.getWindowToken(), 0);
        // From API 23 the picker opens only when READ_EXTERNAL_STORAGE is already granted.
        // Otherwise nothing opens on this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 4096)) {
                // The third argument is false only for source "poll"; a null source counts as
                // non-poll.
                FeedUtils.openGalleryPicker(activity, 2, activity.source == null || !activity.source.equals("poll"));
            }
        } else {
            FeedUtils.openGalleryPicker(activity, 2, activity.source == null || !activity.source.equals("poll"));

        }
    }
}
