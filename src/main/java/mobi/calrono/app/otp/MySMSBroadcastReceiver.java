/*
 * Listens for the Play services SMS Retriever broadcast and, on a SUCCESS status, cuts a
 * six-character code out of the message text. It re-sends the code in the "otp" extra under the
 * action "otp-received". onReceive checks the action and status, and broadcastOtp builds and sends
 * the outgoing intent; a TIMEOUT status is only logged.
 */
package mobi.calrono.app.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class MySMSBroadcastReceiver extends BroadcastReceiver {


    private void broadcastOtp(Context ctx,String message) {
        if(ctx!=null) {
            Intent intent = new Intent("otp-received");
            // Takes the characters at indexes 4 through 9, so the code must sit at that fixed
            // offset; a message shorter than 10 characters throws StringIndexOutOfBoundsException.
            String otp=message.substring(4,10);
            intent.putExtra("otp", otp);
            Log.d("calrono","broadcasting OTP");
            intent.setAction("otp-received");
            // Goes out through LocalBroadcastManager before setPackage. After that it is sent as a
            // broadcast limited to this app's package.
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
            Bundle extras = intent.getExtras();
            Status status = (Status)extras.get(SmsRetriever.EXTRA_STATUS);
            // Status codes other than SUCCESS and TIMEOUT pass through the switch without effect.
            switch(status.getStatusCode()){
                case CommonStatusCodes.SUCCESS:
                    String message=(String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Log.d("calrono","OTP SMS received");
                    broadcastOtp(context,message);

                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Log.d("calrono","YOUR OTP IS TIMED OUT");
                    break;
            }
        }
    }
}
