/*
 * Click handler that closes the host ActionButtonListActivity by finishing it.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

class ActionListCloseListener implements View.OnClickListener {
    final ActionButtonListActivity activity;

    ActionListCloseListener(ActionButtonListActivity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
