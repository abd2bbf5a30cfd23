/*
 * Runs a confirmed group exit. It builds the exit URL from the account, user and group ids and
 * shows an exiting progress dialog. It then sends the request through ServerRequestTask, whose
 * reply goes to ExitGroupConfirmCallback.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ExitGroupConfirmListener implements View.OnClickListener{
    final ExitGroupClickListener listener;
    ExitGroupConfirmListener(ExitGroupClickListener caller){
        this.listener = caller;
    }

    @Override
    public void onClick(View view) {
        // The path is feeds/{accountId}/{userId}/group/exit/{groupId}/ under the site URL;
        // optString gives an empty segment for a missing key.
        String url = AppConstants.websiteUrl+"feeds/"+listener.activity.accountDetails.optString
                ("accountId")+"/"+listener.activity.accountDetails.optString("userId")
                +"/group/exit/"+listener.activity.groupId+"/";
        JSONObject meta = new JSONObject();
        AppHelper.putJsonValue(meta,"url",url);
        AlertDialog dialog= FeedUtils.showUpdateDialog((Activity)listener.activity,listener.activity.getString(R.string.exiting));
        // The "exiting" dialog is passed to ExitGroupConfirmCallback together with this listener.
        ServerRequestTask exitGroup = new ServerRequestTask(listener.activity.getApplicationContext(),new ExitGroupConfirmCallback
                (this,dialog),1,listener.activity.accountDetails.optString("accountId"));
        exitGroup.execute(meta);
        // Hides the confirmation dialog once the request has started.
        FeedUtils.currentDialog.hide();

    }
}
