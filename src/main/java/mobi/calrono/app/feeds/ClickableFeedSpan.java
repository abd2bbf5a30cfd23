/*
 * Renders a span of feed text as a clickable link and opens that user's profile when it is tapped.
 * The link's look is set in updateDrawState.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;

import org.json.JSONObject;

/**
 * Link span that opens the user profile for its text. It is drawn in the calrono_title colour with
 * no underline.
 */
final class ClickableFeedSpan extends ClickableSpan {
    final String text;
    final Activity activity;
    final JSONObject data;
    String linkText;
    Intent homeIntent;
    ClickableFeedSpan(String text,Activity activity,JSONObject data){
        this.text = text;
        this.activity = activity;
        this.data = data;
        // linkText starts out equal to text. It is the value that onClick passes to the profile
        // screen.
        this.linkText =  text;
        this.homeIntent = new Intent(this.activity, FeedHomeActivity.class);
    }

    @Override
    public void onClick(View widget) {
        // The span's JSON data goes to Navigator along with the link text, so the profile screen
        // can use any details it holds.
        Navigator.openUserProfile(this.activity, linkText, data);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan sets the link colour and turns on underlining. The next two lines
        // then override both.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(this.activity, R.color.calrono_title));
    }
};
