/*
 * Handles token problems in a server response: an expired token is renewed through MTokenRenewer
 * with the given task, and an invalid one shows the logout notice and calls AppHelper.refreshData.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.network.MTokenRenewer;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class TokenResponseHandler implements TokenProblemHandler
{

	@Override
	public void handle(Context context, RetryableUpload task, JSONObject serverResponse) 
	{
		Log.d("socialapp","inside SimpleMTokenHandler.handle with serverResponse ->"+serverResponse.toString());
		// optBoolean gives false for a missing key, so a response with neither flag does nothing.
		if(serverResponse.optBoolean("token_expired")){
			MTokenRenewer.renewMToken(context, task);
		}
		else if(serverResponse.optBoolean("token_invalid")){
			Toast.makeText(context, context.getString(R.string.logout_info), Toast.LENGTH_LONG).show();
			AppHelper.refreshData(context);
		}
	}
}
