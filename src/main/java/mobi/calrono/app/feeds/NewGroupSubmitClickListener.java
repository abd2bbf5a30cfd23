/*
 * Click handler that passes the submit action straight to its NewGroupActivity's submitGroup, with
 * no checks of its own.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewGroupSubmitClickListener implements View.OnClickListener {
    final NewGroupActivity groupActivity;
    NewGroupSubmitClickListener(NewGroupActivity groupActivity){
        this.groupActivity = groupActivity;
    }

    @Override
    public void onClick(View view) {
        groupActivity.submitGroup();
    }
}
