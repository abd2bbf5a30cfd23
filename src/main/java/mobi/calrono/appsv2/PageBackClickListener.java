package mobi.calrono.appsv2;

import android.view.View;

class PageBackClickListener implements View.OnClickListener {
    private final AppPageFragment owner;

    PageBackClickListener(AppPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts exactly like a back press on the hosting activity.
        owner.appActivity.handleBackPress();
    }
}
