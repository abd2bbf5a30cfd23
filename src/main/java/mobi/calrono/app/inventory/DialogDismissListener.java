/*
 * Click handler that dismisses the dialog held in FeedUtils.currentDialog and then passes its
 * owning ProductListFragment to ProductListFragment.goBack.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

final class DialogDismissListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        FeedUtils.currentDialog.dismiss();
        ProductListFragment.goBack(owner);
    }

    DialogDismissListener(ProductListFragment fragment) {
        owner = fragment;
    }

    private final ProductListFragment owner;
}
