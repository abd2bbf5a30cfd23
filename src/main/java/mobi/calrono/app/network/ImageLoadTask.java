/*
 * Saves the user's thumbnail in the background through the loader, using the stored JSON params,
 * and then shows the saved file in the loader's image view on the main thread. A null path from
 * the save leaves the image view unchanged; the execute arguments are not used.
 */
package mobi.calrono.app.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

class ImageLoadTask extends AsyncTask<String, Void, String> {

    final JSONObject params;
    final HttpAsyncTask loader;

    ImageLoadTask(final HttpAsyncTask loader, JSONObject params) {
        this.loader = loader;
        this.params = params;
    }
    @Override
    protected String doInBackground(String... strings) {
        Log.d("exampleapp", "doInBackground");
        return loader.saveUserThumbnail(params);
    }
    @Override
    protected void onPostExecute(String path) {
        Log.d("exampleapp", "onPostExecute");
        if (path != null) {
           loader.getImageView().setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
