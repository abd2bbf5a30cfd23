/*
 * Downloads a URL into the app's document folder as "<id>.<extension>" on a background thread and
 * reports progress and success to a DownloadListener. execute takes the URL and then the
 * extension. Progress goes through publishProgress to onProgressUpdate, which stores it for
 * getProgress and forwards it. onPostExecute tells the listener whether a path was returned, then
 * unregisters the task from AppActivity by file name.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * The listener can be swapped with setListener while the task runs, for example when a list
     * row is rebound; a null listener just drops the callbacks.
     */
    DownloadListener listener;
    Context context;
    private String url;
    /**
     * Last reported percentage; it stays 0 when the server sends no content length.
     */
    int progress = 0;
    String fileName;

    public FileDownloadTask(Context context, DownloadListener listener){
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        File file = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            url = strings[0];
            // This local URL hides the field of the same name; the field keeps the string form.
            URL url = new URL(strings[0]);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            int fileSize = urlConnection.getContentLength();
            input = urlConnection.getInputStream();
            if (input == null)
                throw new RuntimeException("stream is null");
            // The document folder is created first so that createNewFile below has a parent
            // directory.
            file = new File(FeedFileUtils.getDocumentPath(context, ""));
            if(!file.exists()) {
                file.mkdirs();
            }
            fileName = AppHelper.uuidFromUrl(strings[0]);
            file = new File(FeedFileUtils.getDocumentPath(context, fileName + "." + strings[1]));
            file.createNewFile();
            String filePath =  file.getAbsolutePath();
            output = new FileOutputStream(file);

            // Buffer of 100 KB; each read writes exactly count bytes, so a short last read adds no
            // stale bytes.
            byte data[] = new byte[1024 * 100];
            int count;
            long total = 0;
            while ((count = input.read(data)) > 0) {
                total += count;
                output.write(data, 0, count);
                // getContentLength returns -1 when the size is unknown, so progress is only
                // published for a known size. total is a long, so total * 100 cannot overflow:
                // 51200 of 204800 bytes gives 25.
                if (fileSize > 0)
                    publishProgress((int) (total * 100 / fileSize));
            }
            input.close();
            output.close();
            File targetFile = new File(FeedFileUtils.getOrCreateDocumentPath(context, fileName + "." + strings[1]));
            file.renameTo(targetFile);
            return filePath;
        } catch (Exception e) {
            Log.e("Error: ", Log.getStackTraceString(e));
            closeQuietly(output);
            closeQuietly(input);
            if(file != null)
               file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        if(listener != null)
            listener.onDownloadResult(filePath != null);
        AppActivity.unregister(fileName);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progress = values[0];
        if(listener != null)
            listener.updateProgress(values[0]);
    }

    /**
     * Read from any thread; the value is set only in onProgressUpdate on the main thread.
     */
    public int getProgress(){
        return progress;
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }

    public DownloadListener getListener(){
        return listener;
    }

    /**
     * Closes the stream and ignores an IOException, so the cleanup after a failure cannot throw
     * again.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
