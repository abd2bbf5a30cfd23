/*
 * Picasso callback for one tile: a loaded icon hides the tile's initials, while a failed load
 * leaves them showing.
 */
package mobi.calrono.app.landing;

import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Callback;

class IconLoadCallback implements Callback {
    final AppGridAdapter adapter;
    final TextView textView;

    IconLoadCallback(AppGridAdapter adapter, TextView textView) {
        this.adapter  = adapter;
        this.textView = textView;
    }

    @Override
    public void onSuccess() {
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {}
}
