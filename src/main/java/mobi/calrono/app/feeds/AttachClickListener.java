/*
 * Handles the attach-document button on the new-post screen: it marks the post as having documents
 * and hides the keyboard. It then opens the document picker, or on Android 6.0 and later may first
 * request storage permissions.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class AttachClickListener implements View.OnClickListener {
    private final NewPost activity;

    AttachClickListener(NewPost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the picker or prompt appears, so the flag stays on even if the user cancels.
        activity.hasDocs = true;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.postText.getWindowToken(), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The prompt only appears when both read and write are denied; if either is granted,
            // the picker opens at once.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back with request code 180; this listener does not itself open
                // the picker after a grant.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 180);
            } else {
                FeedFileUtils.openDocumentPicker(activity, activity.REQUEST_DOCUMENTS);
            }
        } else {
            FeedFileUtils.openDocumentPicker(activity, activity.REQUEST_DOCUMENTS);
        }
    }
}
