package mobi.calrono.appsv2;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedUtils;

/**
 * Click listener that opens the gallery picker for the media field.
 * <p>
 * When the field is editable, opens the gallery picker after verifying the
 * {@code READ_EXTERNAL_STORAGE} permission.
 */
class MediaReadPermissionClickListener implements View.OnClickListener {

    private final MediaFieldActivity activity;

    /**
     * Creates the gallery-read permission click listener.
     * @param activity the parent activity
     */
    MediaReadPermissionClickListener(MediaFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps on a read-only field do nothing.
        if (!this.activity.isEditable) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. When the permission is missing, it is requested
        // with code 122 and the picker is not opened on this tap.
        if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            String permission = "android.permission.READ_EXTERNAL_STORAGE";
            ActivityCompat.requestPermissions(this.activity, new String[]{permission}, 122);
        } else {
            FeedUtils.openGalleryPicker(this.activity, MediaFieldActivity.galleryRequestCode, true);
        }
    }
}
