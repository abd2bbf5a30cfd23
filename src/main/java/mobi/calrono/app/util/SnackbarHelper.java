package mobi.calrono.app.util;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds snackbars on a screen's root view (found by id; the content view when it is missing).
 */
public class SnackbarHelper {

    private final Activity activity;
    private final int rootViewId;

    public SnackbarHelper(Activity activity, int rootViewId) {
        this.activity = activity;
        this.rootViewId = rootViewId;
    }

    /** A long snackbar with the message on the given background colour; the caller shows it. */
    public Snackbar showSnackbar(String message, int backgroundColor) {
        View root = activity.findViewById(rootViewId);
        if (root == null) {
            root = activity.findViewById(android.R.id.content);
        }
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(backgroundColor);
        return snackbar;
    }
}
