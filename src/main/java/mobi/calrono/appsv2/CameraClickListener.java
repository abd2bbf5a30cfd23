package mobi.calrono.appsv2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CameraClickListener implements View.OnClickListener {
    private final NewPostActivity activity;

    CameraClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.postText.getWindowToken(), 0);
        // From API 23 the camera opens only if requestCameraPermissions returns true. Below that
        // it opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.requestCameraPermissions()) {
                activity.openCamera();
            }
        } else {
            activity.openCamera();
        }
    }
}
