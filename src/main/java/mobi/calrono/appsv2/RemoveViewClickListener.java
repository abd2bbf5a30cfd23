/*
 * Removes a poll option row. The delete button's tag holds the row view, which is taken out of the
 * tracked list and out of the layout. The remaining delete buttons are then updated.
 */
package mobi.calrono.appsv2;

import android.view.View;

class RemoveViewClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    RemoveViewClickListener(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        View optionRow = (View) view.getTag();
        this.activity.pollOptionViews.remove(optionRow);
        this.activity.pollItemHolder.removeView(optionRow);
        this.activity.updatePollDeleteButtons();
    }
}
