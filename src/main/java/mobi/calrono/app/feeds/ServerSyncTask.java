/*
 * Builds a sync payload with SyncHandler off the main thread, then in onPostExecute starts an
 * ApiRequestTask on the thread-pool executor that sends the payload to
 * AppConstants.updateCacheUrl.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;

import mobi.calrono.app.sync.ApiRequestTask;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.gcm.handlers.SyncHandler;

import org.json.JSONObject;

class ServerSyncTask extends AsyncTask<Void, Void, JSONObject>
{
	final NewPost post;
	
	ServerSyncTask(NewPost app)
	{
		super();
		this.post = app;
	}
	@Override
	protected JSONObject doInBackground(Void... params) 
	{
		JSONObject data =  SyncHandler.buildSyncPayload(post.getApplicationContext());
		return data;
	}
	
	@Override
    protected void onPostExecute(JSONObject result) 
    {
        super.onPostExecute(result);
        // The payload goes both to the constructor and, as a string, into the request arguments.
        ApiRequestTask task = new ApiRequestTask(post.getApplicationContext(), 1, result);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,AppConstants.updateCacheUrl,result.toString());
    }
}
