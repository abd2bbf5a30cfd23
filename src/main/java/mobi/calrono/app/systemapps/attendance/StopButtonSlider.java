/*
 * Drives the logout swipe on the stop page. The stop button rests translated left by maxOffset and
 * the user drags it right. The touch listener moves it with dragBy and slides it back on release.
 * Near the end it calls slideToEnd, which vibrates, hides the time and arrow, animates the button
 * off screen and fires the logout action through an end listener. While the button moves,
 * updateFadeState cross-fades the activity's first and second layers. StopButtonLayoutSetup fills
 * in the sizes later.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

class StopButtonSlider extends SwipeActionRow {

    float percentStep = 0f;
    float availableWidth = 0f;
    float travelWidth;
    TextView stopButtonText;
    View tailView;
    AttendanceMainActivity activity;
    StopPageController stopPage;
    float maxOffset;
    View centerView;

    StopButtonSlider(Context context, StopPageController stopPage) {
        this.context = context;
        this.activity = (AttendanceMainActivity) context;
        this.stopPage = stopPage;
        this.accountKey = ((AttendanceMainActivity) context).getAccountId();
        findViews();
        scheduleLayout();
    }

    final void updateFadeState() {
        // Share of availableWidth not yet covered (percentStep * 100 equals availableWidth).
        // Example: availableWidth 880, maxOffset 500 and translation -280 give (880 - 220) / 880 =
        // 0.75, so the first layer shows at 0.75 and the second at 0.25.
        float currentPercent = (availableWidth - Math.abs(maxOffset + getTranslation(touchLayout))) / (percentStep * 100);
        // Once the button has moved more than availableWidth past rest, the share turns negative
        // and both layers keep their last alpha.
        if (currentPercent < 0f) return;

        this.activity.secondLayer.setVisibility(View.VISIBLE);

        this.activity.firstLayer.setAlpha(currentPercent);
        this.activity.secondLayer.setAlpha(1f - currentPercent);
    }

    void findViews() {
        // Stop Button
        touchLayout = activity.findViewById(R.id.stop_btn);
        stopButtonText = activity.findViewById(R.id.stop_btn_text);
        tailView = activity.findViewById(R.id.stop_btn_tail);
        centerView = activity.findViewById(R.id.stop_btn_center);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.stopPage.rightArrow.getLayoutParams();
        // Places the right arrow just to the right of the stop button in the layout; resetOffsets
        // and the layout setup give both the same translation.
        params.addRule(RelativeLayout.RIGHT_OF, touchLayout.getId());
    }

    void scheduleLayout() {
        // Set initial layout
        touchLayout.post(new StopButtonLayoutSetup(this));
    }

    void resetOffsets() {
        setTranslation(touchLayout, -this.maxOffset);
        setTranslation(stopPage.rightArrow, -this.maxOffset);
        stopPage.rightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    void hide() {
        // Hiding the logout row switches back to the start page.
        this.stopPage.dismissStopPage();

        activity.startPageController.showStartPage();

        // Hide previous login/logout records
        activity.pendingActions = new JSONArray();
    }

    void bindTouchListener() {
        touchLayout.setOnTouchListener(new StopButtonTouchListener(this));
    }

    final void slideBack(View v) {
        // Set before the 250 ms slide back to -maxOffset so the touch listener ignores touches
        // while it runs.
        animating = true;
        slideAnimator = createSlideAnimator(v, getTranslation(v), -this.maxOffset);
        slideAnimator.addUpdateListener(new StopSlideUpdateListener(this));
        attachEndListener();
        slideAnimator.setDuration(250).start();
    }

    void dragBy(View v, MotionEvent event, float startX) {
        // Translation follows the finger from rest. Example: maxOffset 500, press at x 100, finger
        // now at 350 gives 350 - 100 - 500 = -250. Dragging left of the press point clamps to
        // -maxOffset.
        float value = event.getRawX() - startX - this.maxOffset;
        if (value > -this.maxOffset) {
            setTranslation(v, value);
        }
        else {
            setTranslation(v, -this.maxOffset);
        }
    }

    final void slideToEnd(View v) {
        AppUtils.vibrate(context, 100L);
        this.stopPage.timeLapseWrapper.setVisibility(View.INVISIBLE);
        this.stopPage.rightArrow.setVisibility(View.INVISIBLE);

        animating = true;
        // Animates to the full screen width so the button leaves the screen; the end listener then
        // fires LOGOUT with the stop page as the panel.
        slideAnimator = this.createSlideAnimator(v, getTranslation(v), this.activity.screenWidth);
        slideAnimator.addUpdateListener(new LogoutSlideUpdateListener(this));
        slideAnimator.addListener(this.createEndListener(this.activity, AttendanceHelper.AttendanceAction.LOGOUT.getValue(), this.stopPage));
        slideAnimator.setDuration(250).start();
    }

    @Override
    void show() {
        // With true, openStopPage only resets the elapsed text and clears the stored login time;
        // it does not swap pages.
        stopPage.openStopPage(true);

        Intent intent = new Intent();
        intent.putExtra("accountId", this.accountKey);
        intent.setAction("attendance_stop_sticky_service_login_reminder");
        // Broadcasts the account id under this action string to any receiver registered for it.
        context.sendBroadcast(intent);

        // Removes the account's staged sync data on a background thread.
        new StopReminderTask(this).execute();
    }
}
