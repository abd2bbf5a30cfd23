package mobi.calrono.app.feeds;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;

import org.json.JSONObject;

/**
 * A clickable span on a user's name that opens that user's profile through Navigator. It is drawn
 * in the title colour without an underline.
 */
final class UserNameSpan extends ClickableSpan {
    final String initialName;
    final JSONObject user;
    String name;
    final Activity activity;

    UserNameSpan(String initialName, JSONObject user, Activity activity) {
        this.initialName = initialName;
        this.user = user;
        this.activity = activity;
        // name starts as initialName but is not final, so it can change after construction.
        name = this.initialName;
    }

    @Override
    public void onClick(View tv) {
        // A name equal to the user's userId opens nothing.
        if (!name.equals(user.optString("userId"))) {
            Navigator.openUserProfile(activity, name, user);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The underline that ClickableSpan adds by default is removed after super sets its link
        // styling.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(activity, R.color.calrono_title));
    }
}
