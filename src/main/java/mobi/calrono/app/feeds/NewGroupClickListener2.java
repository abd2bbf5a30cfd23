package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Click handler that hands form submission to the group activity.
 */
class NewGroupClickListener2 implements View.OnClickListener {
    final NewGroupActivity groupActivity;
    NewGroupClickListener2(NewGroupActivity groupActivity){
        this.groupActivity = groupActivity;
    }

    @Override
    public void onClick(View view) {
        groupActivity.submitGroup();
    }
}
