/*
 * Downloads a URL into the app's document folder while showing percent progress, then reports the
 * outcome three ways: the optional ProgressListener, a "downloadCompleteAlertFilter" broadcast and
 * the optional ResultCallback. execute takes the file name and then the URL. onPreExecute swaps
 * the image view for the progress bar and percent text, onProgressUpdate keeps them current, and
 * onPostExecute swaps them back. bindViews lets the running task move its display to new views.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import mobi.calrono.app.feeds.adapter.ResultCallback;
import mobi.calrono.app.svasa.R;

public class FileDownloadTask extends AsyncTask<String,Integer,String> {

    private FeedFileUtils.ProgressListener callback;
    private Activity activity;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private ResultCallback listener;
    private int position = -1;
    /**
     * Last percentage shown, kept so bindViews can restore it on new views.
     */
    private int progress;
    private String url;

    public FileDownloadTask(Activity activity, ImageView imageView, ProgressBar progressBar, TextView textView,
                            FeedFileUtils.ProgressListener callback, ResultCallback listener){
        this.activity=activity;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.textView = textView;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        File file = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // Kept for onPostExecute, which passes the URL, not the local path, to every listener.
            url = params[1];
            URL url_connection = new URL(params[1]);
            URLConnection conection = url_connection.openConnection();
            conection.connect();
            // The content length is -1 when the server does not send one.
            int lenghtOfFile = conection.getContentLength();
            input = conection.getInputStream();
            if(input==null) {
                throw new RuntimeException("stream is null");
            }
            // The path for an empty name is created as directories before the named file is made.
            file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), ""));
            if(!file.exists())
                file.mkdirs();

            file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), params[0]));
            file.createNewFile();
            String path = file.getAbsolutePath();
            output = new FileOutputStream(file);
            byte data[] = new byte[1024*100];
            long total = 0;
            int count=0;
            // Copies in 102400-byte chunks until the stream ends. Percent is published only for a
            // known length: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. total is a
            // long, so the multiply does not overflow int.
            while ((count = input.read(data)) > 0) {
                total += count;
                output.write(data, 0, count);
                if(lenghtOfFile > 0)
                    publishProgress((int)((total*100)/lenghtOfFile));
            }
            input.close();
            output.close();

            return path;
        } catch (Exception e) {
            Log.e(activity.getString(R.string.error), Log.getStackTraceString(e));
            if(input!=null)
                try { input.close(); } catch (Exception ignored) {}
            if(output!=null)
                try { output.close(); } catch (Exception ignored) {}
            if(file!=null)
                file.delete();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressBar.setProgress(progress[0]);
        textView.setText(progress[0]+"%");
        this.progress = progress[0];
    }

    /**
     * Moves the display onto new views mid-download, for example when the row showing it is
     * recreated, and shows the last stored percentage at once instead of 0.
     */
    public void bindViews(ImageView imageView, ProgressBar progressBar, TextView textView){
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.textView = textView;
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        this.textView.setVisibility(View.VISIBLE);
        this.textView.setText(String.valueOf(progress) + "%");
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        try {
            // The progress listener is told first, for success and failure alike.
            if(callback != null){
                callback.onUpdate(url);
            }
            if (filePath != null) {
                File file = new File(filePath);
                imageView.setVisibility(View.GONE);
                Intent intent = new Intent("downloadCompleteAlertFilter");
                // The "filepath" extra carries the source URL; the local file name goes in
                // "filename".
                intent.putExtra("filepath", url);
                intent.putExtra("filename", file.getName());
                intent.putExtra("status", "success");
                // The position extra is added only when position differs from its -1 default.
                if(position != -1)
                    intent.putExtra("position", position);
                activity.sendBroadcast(intent);
                if(listener != null)
                    listener.onResult(true, url);
            } else {
                Toast.makeText(activity, activity.getString(R.string.downloadFailed), Toast.LENGTH_LONG).show();
                // Restores the image view hidden in onPreExecute.
                imageView.setVisibility(View.VISIBLE);
                Intent intent = new Intent("downloadCompleteAlertFilter");
                intent.putExtra("filepath", url);
                intent.putExtra("status", "failed");
                if(position != -1)
                    intent.putExtra("position", position);
                activity.sendBroadcast(intent);
                if(listener != null)
                    listener.onResult(false, url);
            }
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } catch (Exception ex) {
            // If a step here throws, the result listener is still told the download failed.
            ex.printStackTrace();
            Log.e(activity.getString(R.string.error), Log.getStackTraceString(ex));
            if(listener != null)
                listener.onResult(false, url);
        }
    }
}
