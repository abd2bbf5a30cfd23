package mobi.calrono.app.feeds;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

/**
 * Starts as soon as it is made: loads the channel's cover (coverUri) off the main thread and
 * shows its palette-coloured backdrop in sideImage, the way ThemeColors builds it for profiles.
 * A cover that cannot be loaded leaves sideImage as it is.
 */
class CoverBlurLoader extends AsyncTask<Void, Void, Bitmap> {
    final FeedHomeActivity activity;

    CoverBlurLoader(FeedHomeActivity activity) {
        this.activity = activity;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            return Picasso.get().load(activity.coverUri).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap cover) {
        if (cover != null && !activity.isFinishing()) {
            activity.sideImage.setImageBitmap(ThemeColors.createPaletteBitmap(activity, cover));
        }
    }
}
