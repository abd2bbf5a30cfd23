package mobi.calrono.appsv2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mobi.calrono.app.feeds.FeedFileUtils;

/**
 * Fetches the content URI strings[0] (e.g. a Drive document) into the document folder as
 * fileId plus "." plus strings[1], then reports fileId to the callback.
 */
public class ContentFileCopyTask extends AsyncTask<String, Integer, String> {

    Context context;
    ResultCallback callback;
    String fileId;

    public ContentFileCopyTask(Context context, ResultCallback callback, String fileId) {
        this.context = context;
        this.callback = callback;
        this.fileId = fileId;
    }

    @Override
    protected String doInBackground(String... strings) {
        File file = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = context.getContentResolver().openInputStream(Uri.parse(strings[0]));
            if (input == null)
                throw new RuntimeException("stream is null");
            file = new File(FeedFileUtils.getOrCreateDocumentPath(context, fileId + "." + strings[1]));
            output = new FileOutputStream(file);
            byte[] data = new byte[1024 * 100];
            int count;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
            input.close();
            output.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("Error: ", Log.getStackTraceString(e));
            closeQuietly(input);
            closeQuietly(output);
            if (file != null)
                file.delete();
            return null;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        if (callback == null)
            return;
        if (filePath != null)
            callback.onSuccess(fileId);
        else
            callback.onError(fileId);
    }
}
