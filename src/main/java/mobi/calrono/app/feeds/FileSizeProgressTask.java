/*
 * Watches a file grow by polling its length on a background thread and shows that length as a
 * percentage of an expected total on a progress bar and label. onPreExecute creates a Handler.
 * doInBackground uses it to post ImageLoadCompleteRunnable once the file reaches 100 percent, and
 * that runnable fires the callback. setViews swaps the target views while the task runs.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import mobi.calrono.app.feeds.adapter.ResultCallback;

public class FileSizeProgressTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Kept as a float so the percentage uses float division.
     */
    private float totalBytes;
    private String filePath;
    private TextView textView;
    private ProgressBar progressBar;
    ResultCallback callback;
    private Handler handler;
    private boolean cancelled = false;


    public FileSizeProgressTask(String filePath, float totalBytes, ProgressBar progressBar,
                                TextView textView, ResultCallback callback) {
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.textView = textView;
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the thread that called execute, so the completion runnable is later
        // posted back to that thread.
        handler = new Handler();
    }

    public void setViews(ProgressBar progressBar, TextView textView) {
        this.textView = textView;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File fileOrDirectory = new File(filePath);
        int progress = 0;
        float length = fileOrDirectory.length();
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        // For example, a length of 512 against a total of 2048 gives (int)(51200 / 2048.0) = 25.
        progress = (int) ((length * 100) / totalBytes);
        publishProgress(progress);
        // The loop ends when progress reaches 100, when one minute has passed, or when the task is
        // cancelled.
        while (progress < 100 && (currentTime - startTime) < 60 * 1000) {
            if (isCancelled()) {
                cancelled = true;
                break;
            }
            length = fileOrDirectory.length();
            progress = (int) ((length * 100) / totalBytes);
            currentTime = System.currentTimeMillis();
            // Only non-zero multiples of 5 are published, so 37 is skipped. The same value can be
            // published many times while the file stays at that size.
            if (progress != 0 && progress % 5 == 0)
                publishProgress(progress);
        }
        // This publishes the value the poll stopped at, even after a timeout or at a value that is
        // not a multiple of 5.
        publishProgress(progress);

        if (callback != null) {
            // Progress must be exactly 100. A file larger than the total gives more than 100 and
            // does not fire the callback, and neither does a timeout or a cancellation.
            if (progress == 100) {
                handler.post(new ImageLoadCompleteRunnable(this));
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Any exception from updating the views is printed and swallowed, so the task keeps
        // running.
        try {
            progressBar.setProgress(values[0]);
            textView.setText(values[0] + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
