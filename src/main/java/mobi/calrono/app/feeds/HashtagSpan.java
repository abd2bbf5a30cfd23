/*
 * Styles a hashtag in text as bold black with no underline; a tap only writes the span's text to
 * the log.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

final class HashtagSpan extends ClickableSpan {
    final String text;
    final Context context;

    HashtagSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Log.e("tag-->",text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first, and the next three lines then
        // override it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(context, R.color.black));
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
