/*
 * Click handler that sets result code 3 on the activity held by its DeleteChannelClickListener and
 * then closes that activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class CancelClickListener  implements View.OnClickListener {
    final DeleteChannelClickListener cancelHost;

    CancelClickListener(DeleteChannelClickListener cancelHost){
        this.cancelHost = cancelHost;
    }

    @Override
    public void onClick(View v) {
        cancelHost.activity.setResult(3);
        cancelHost.activity.finish();
    }
}
