/*
 * Applies the server's answer to a picture deletion on the channel screen. On HTTP 200 with
 * success true, it deletes the stored user row and marks the channel as changed. It then clears
 * the cover or the profile picture, depending on the pic field. Either way, the channel record is
 * saved through the repository and result code 1 is set.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class NewChannelResponseHandler implements ResponseCallback {
    final NewChannelActivity channelActivity;
    NewChannelResponseHandler(NewChannelActivity channelActivity){
        this.channelActivity = channelActivity;
    }
    @Override
    public void onResponse(String response, int code) {
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            boolean result = jsonObject.optBoolean("success");
            if (result) {
                DatabaseHelper.getInstance(channelActivity.getApplicationContext()).deleteUser(channelActivity.accountDetails.optString("userId"));
                channelActivity.channelChanged = true;
                // Only the exact strings "cover" and "profile" change anything here. With any
                // other pic value, or none, the views and the result stay as they were, though the
                // user row is already deleted and channelChanged is already set.
                if (jsonObject.optString("pic").equals("cover")) {
                    channelActivity.coverPic.setImageBitmap(null);
                    channelActivity.coverPic.setTag(null);
                    channelActivity.channelInfo.setCoverPic("");
                    channelActivity.viewPager.setCurrentItem(channelActivity.channelInfo.getAdminCount());
                    channelActivity.channelRepository.updateChannel(channelActivity.channelInfo);
                    channelActivity.setResult(1, new Intent());
                } else if (jsonObject.optString("pic").equals("profile")) {
                    channelActivity.profilePic.setTag(null);
                    channelActivity.profilePic.setImageResource(R.drawable.icon_channel);
                    channelActivity.channelInfo.setProfilePicThumbnail("");
                    channelActivity.channelInfo.setProfilePicOriginal("");
                    channelActivity.channelRepository.updateChannel(channelActivity.channelInfo);
                    channelActivity.setResult(1, new Intent());
                }
            }
        }
    }
}
