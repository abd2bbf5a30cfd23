package mobi.calrono.app.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Reacts to a server response that flags a token problem. token_expired is checked first and
 * starts a renewal that restarts the given request. token_invalid shows a logout toast and
 * refreshes data. If neither flag is true, nothing happens.
 */
public class SimpleMTokenHandler implements MTokenHandler {

    public void handle(Context context, RequestHandle request, JSONObject serverResponse) {
        Log.d("calrono", "inside SimpleMTokenHandler.handle with serverResponse ->" + serverResponse.toString());
        if (serverResponse.optBoolean("token_expired")) {
            MTokenRenewer.renewMToken(context, request);
        } else if (serverResponse.optBoolean("token_invalid")) {
            Toast.makeText(context, R.string.logout_info, Toast.LENGTH_LONG).show();
            AppHelper.refreshData(context);
        }
    }
}
