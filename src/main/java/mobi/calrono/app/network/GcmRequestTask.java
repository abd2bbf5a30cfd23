/*
 * Network task that posts a token to the GCM registration URL built from AppConstants. The token
 * is both the request data and the second argument given to execute.
 */
package mobi.calrono.app.network;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppConstants;

public class GcmRequestTask extends NetworkTask {

    private String gcmUrl = AppConstants.websiteUrl + "gcm" +
            AppConstants.registerGcmTokenPath;


    public GcmRequestTask(Context context, int retryCount, String token) {
        super(context, retryCount, token);
    }


    @Override
    public AsyncTask getTask() {
        return new GcmRequestTask(context, retryCount, dataKey);
    }

    @Override
    public String getRequestData() {
        return dataKey;
    }


    @Override
    protected void retry() {
        new GcmRequestTask(context, retryCount + 1, dataKey).execute(gcmUrl, dataKey);
    }

    @Override
    public String getUrl() {
        return gcmUrl;
    }
}
