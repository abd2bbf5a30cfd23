/*
 * Background task that reads the notification count from the local database and then shows or
 * hides an image on the activity. The count is stored in the activity's pendingCount on the worker
 * thread and read in onPostExecute on the UI thread.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.database.DatabaseHelper;

class SectionBuilder extends AsyncTask<Void, Void, Void> {

    final FeedBaseActivity activity;

    SectionBuilder(FeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity.getApplicationContext());
        activity.pendingCount = dbHelper.getNotificationCount(null);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        ImageView readReceiptImage = activity.emptyImage;
        // A null image view is skipped, so the task does nothing visible when the image is absent.
        if (readReceiptImage != null) {
            // Any non-zero count shows the image, a negative one too; zero hides it with
            // INVISIBLE, which keeps its layout space.
            if (activity.pendingCount != 0)
                readReceiptImage.setVisibility(View.VISIBLE);
            else
                readReceiptImage.setVisibility(View.INVISIBLE);
        }

    }


}
