/*
 * Styles a mention in text in the calrono_title color with no underline. On tap, it opens a user
 * profile through Navigator, passing the user JSON.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;

import org.json.JSONObject;

final class UserMentionSpan extends ClickableSpan {
    final String name;
    final JSONObject user;
    final Activity activity;
    String userId;

    UserMentionSpan(String name, JSONObject user, Activity activity) {
        this.name = name;
        this.user = user;
        this.activity = activity;
        // userId starts equal to name and, being non-final, can be replaced after construction.
        this.userId = name;
    }

    @Override
    public void onClick(View widget) {
        // No profile opens when userId equals the userId field of the user JSON.
        if(!userId.equals(user.optString("userId")))
            Navigator.openUserProfile(activity,userId,user);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(activity, R.color.calrono_title));
    }
}
