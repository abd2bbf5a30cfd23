package mobi.calrono.appsv2;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedFileUtils;

/**
 * Click listener that opens the document picker for the media field.
 * <p>
 * When the field is editable, verifies both READ and WRITE external storage
 * permissions before opening the document picker for file selection.
 */
class MediaWritePermissionClickListener implements View.OnClickListener {

    private final MediaFieldActivity activity;

    /**
     * Creates the document-write permission click listener.
     * @param activity the parent activity
     */
    MediaWritePermissionClickListener(MediaFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isEditable) {
            return;
        }
        // Permissions are requested one at a time, read before write, both with request code 122.
        // Each tap asks for at most one. The picker opens only once both are granted.
        if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            String permission = "android.permission.READ_EXTERNAL_STORAGE";
            ActivityCompat.requestPermissions(this.activity, new String[]{permission}, 122);
        } else if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            ActivityCompat.requestPermissions(this.activity, new String[]{permission}, 122);
        } else {
            FeedFileUtils.openDocumentPicker(this.activity, MediaFieldActivity.fileRequestCode);
        }
    }
}
