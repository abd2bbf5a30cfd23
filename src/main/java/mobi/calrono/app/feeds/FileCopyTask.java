/*
 * Copies content at a URI into a local file on a background thread, showing copied/total size in
 * the row's size view, then hands the result to FileAttachRunnable. execute takes four strings:
 * the target directory, the file name, the MIME type and the source URI. doInBackground returns
 * the path, or null on an empty copy or an I/O error. onPostExecute receives it and posts the
 * runnable on the progress bar after 500 ms. cancel only sets a flag that the runnable checks
 * before adding the document.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.calrono.app.svasa.R;

public class FileCopyTask extends AsyncTask<String,String,String> {

    Activity activity;
    ImageView imageView;
    ProgressBar progressBar;
    /**
     * Set by cancel() and read by FileAttachRunnable, not by the copy loop.
     */
    boolean cancelled = false;
    View rootView;
    TextView sizeView;
    String fileName;
    String mimeType;
    File file;
    private String progressValue;
    private String totalSizeText;
    private int bytesRead;
    private int totalBytes;

    public FileCopyTask(Activity activity, ImageView imageView, ProgressBar progressBar, View rootView){
        this.activity=activity;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.rootView = rootView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Looked up here on the UI thread, before any progress update can use it.
        sizeView = (TextView) rootView.findViewById(R.id.fileSize);
    }

    @Override
    protected String doInBackground(String... strings) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            fileName = strings[1];
            mimeType = strings[2];
            file = new File(strings[0]);
            if(!file.exists())
                file.mkdirs();

            // The directory and name are joined as plain strings, so the directory must end with a
            // separator: "/docs/" plus "a.pdf" gives "/docs/a.pdf".
            file = new File(strings[0]+strings[1]);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            is = activity.getContentResolver().openInputStream(Uri.parse(strings[3]));
            // The total text comes from the size the provider reports for the file (available()
            // counts only the bytes readable at once, often 0 for a streamed file).
            String[] nameAndSize = FeedFileUtils.queryFileNameAndSize(activity, Uri.parse(strings[3]));
            totalSizeText = FeedFileUtils.formatBytes(nameAndSize != null && nameAndSize[1] != null ? Long.parseLong(nameAndSize[1]) : is.available());
            byte[] bytes = new byte[1024*10];
            bytesRead = 0;
            totalBytes = 0;
            // Reads 10240-byte chunks until read returns -1, publishing the running total after
            // each one; three full chunks, for example, show the formatted size of 30720 bytes.
            while((bytesRead = is.read(bytes))>=0) {
                bos.write(bytes, 0, bytesRead);
                totalBytes += bytesRead;
                progressValue = FeedFileUtils.formatBytes(totalBytes);
                publishProgress(progressValue);
            }
            // An empty file copies no bytes: null is returned and treated as failure.
            if(totalBytes==0) {
                closeQuietly(bos);
                closeQuietly(fos);
                file.delete();
                return null;
            }
            bos.flush();
            // Syncing the descriptor pushes the data to storage before the path is reported as
            // ready.
            fos.getFD().sync();
            bos.close();
            is.close();
            return file.getPath();
        }
        catch (IOException e){
            Log.e(activity.getString(R.string.error), Log.getStackTraceString(e));
            return null;
        }
        finally {
            // Runs on every path, so the streams are released even after an exception;
            // closeQuietly skips nulls and swallows close errors.
            closeQuietly(bos);
            closeQuietly(fos);
            closeQuietly(is);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Displays progress as the copied size, a slash, then the total computed before the loop.
        sizeView.setText(values[0]+"/"+totalSizeText);
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        progressBar.postDelayed(new FileAttachRunnable(this, path), 500);
    }

    public void cancel(){
        cancelled = true;
    }
}
