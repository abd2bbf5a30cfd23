package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Click handler whose only effect is hiding the feed activity's popup.
 */
class Feed1ClickListener2 implements View.OnClickListener {
    final Feed1Activity feedActivity;
    Feed1ClickListener2(Feed1Activity feedActivity){
        this.feedActivity = feedActivity;
    }

    @Override
    public void onClick(View view) {
        feedActivity.hidePopup();
    }
}
