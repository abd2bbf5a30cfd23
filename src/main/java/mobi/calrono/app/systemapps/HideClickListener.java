package mobi.calrono.app.systemapps;

import android.view.View;

import mobi.calrono.app.feeds.Hb;

class HideClickListener implements View.OnClickListener {
    final FileInputPage page;

    HideClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // hide() keeps Hb.currentDialog alive, so it can be shown again.
        Hb.currentDialog.hide();

    }
}
