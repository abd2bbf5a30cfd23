package mobi.calrono.app.systemapps;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class HideClickListener implements View.OnClickListener {
    final FileInputPage page;

    HideClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // hide() keeps FeedUtils.currentDialog alive, so it can be shown again.
        FeedUtils.currentDialog.hide();

    }
}
