/*
 * A feed row that adds nothing to FeedViewHolder; it only passes the view, fragment and adapter to
 * the base constructor.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.newfeeds.FeedsAdapter;

public class PlaceholderViewHolder extends FeedViewHolder {
    public PlaceholderViewHolder(View itemView, final Fragment fragment, final FeedsAdapter listener) {
        super(itemView, fragment, listener);
    }
}
