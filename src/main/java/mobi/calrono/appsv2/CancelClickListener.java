package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class CancelClickListener implements View.OnClickListener {
    private final AppActivity host;

    CancelClickListener(AppActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.uploadTask != null) {
            host.uploadTask.cancel(true);
        }
        FeedUtils.currentDialog.dismiss();
    }
}
