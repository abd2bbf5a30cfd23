/*
 * On click, asks the owning fragment's host to open an app page, passing an empty Bundle as its
 * arguments.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.View;

class ShowDetailsClickListener implements View.OnClickListener {
    final ReportSelectFragment owner;

    ShowDetailsClickListener(ReportSelectFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        owner.host.openAppPage(new Bundle());

    }
}
