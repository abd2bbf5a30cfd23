/*
 * Controls the start slide button. The button rests shifted right by maxOffset and follows a
 * leftward drag. It then either springs back or slides off screen, starting the login action.
 * LayoutSetupRunnable computes maxOffset, travelWidth and percentStep once the views are measured.
 * StartButtonTouchListener, attached by bindTouchListener, routes touches to dragBy, slideToEnd
 * and slideBack, and the animation listeners call updateAlpha each frame to crossfade the
 * activity's two layers.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

class SlideButtonController extends SwipeActionRow
{
    float percentStep = 0.0f;
    float maxOffset;
    TextView startText;
    View center;
    View tail;
    float travelWidth = 0.0f;
    AttendanceMainActivity activity;
    StartPageController listener;

    SlideButtonController(Context context, StartPageController listener)
    {
        this.context = context;
        this.activity = (AttendanceMainActivity) context;
        this.listener = listener;
        accountKey = activity.getAccountId();
        findViews();
        postLayoutSetup();
    }

    // Lets the touch listener reach the private drag handling
    static void dragFromTouch(SlideButtonController host, View view, MotionEvent motionEvent, float downX)
    {
        host.dragBy(view, motionEvent, downX);
    }

    @Override
    void show()
    {
        Intent intent = new Intent();
        intent.putExtra("accountId", accountKey);
        intent.setAction("attendance_stop_sticky_service_login_reminder");
        context.sendBroadcast(intent);
    }

    @Override
    void hide()
    {
        listener.hideStartPage();
        activity.stopPageController.showStopPage();
        activity.stopPageController.updateLoggedInTitle(true);
    }

    void findViews()
    {
        touchLayout = (LinearLayout) activity.findViewById(R.id.start_btn);
        startText = (TextView) activity.findViewById(R.id.start_btn_text);
        center = activity.findViewById(R.id.start_btn_center);
        tail = activity.findViewById(R.id.start_btn_tail);
    }

    /**
     * percentMoved is 1 at rest and falls toward 0 as the button moves left by travelWidth,
     * because percentStep times 100 equals travelWidth. Example: with travelWidth 880, a 440 px
     * move gives alpha 0.5 to both layers. Past travelWidth the value is negative and the layers
     * are left unchanged.
     */
    final void updateAlpha()
    {
        float fractionMoved = travelWidth - Math.abs(-maxOffset + getTranslation(touchLayout));
        float percentMoved = fractionMoved / (percentStep * 100.0f);
        if (percentMoved >= 0.0f)
        {
            activity.secondLayer.setVisibility(View.VISIBLE);
            activity.firstLayer.setAlpha(percentMoved);
            activity.secondLayer.setAlpha(1.0f - percentMoved);
        }
    }

    void bindTouchListener()
    {
        touchLayout.setOnTouchListener(new StartButtonTouchListener(this));
    }

    void postLayoutSetup()
    {
        touchLayout.post(new LayoutSetupRunnable(this));
    }

    void applyOffset()
    {
        setTranslation(touchLayout, maxOffset);
    }

    final void slideBack(View view)
    {
        animating = true;
        slideAnimator = createSlideAnimator(view, getTranslation(view), maxOffset);
        slideAnimator.addUpdateListener(new SlideAnimationUpdateListener(this));
        attachEndListener();
        slideAnimator.setDuration(250L).start();
    }

    private void dragBy(View view, MotionEvent motionEvent, float downX)
    {
        // Example: maxOffset 600, touch down at x 1000 and now at x 900 gives 500. A rightward
        // drag is clamped at maxOffset, the rest position.
        float addX = motionEvent.getRawX() - downX + maxOffset;
        if (addX < maxOffset)
            setTranslation(view, addX);
        else
            setTranslation(view, maxOffset);
    }

    final void slideToEnd(View view)
    {
        animating = true;
        AppUtils.vibrate(context, 100L);
        listener.arrowLayout.setVisibility(View.INVISIBLE);
        // The target is minus the screen width, fully past the left edge, and the end listener
        // receives the LOGIN action value.
        slideAnimator = createSlideAnimator(view, getTranslation(view), -activity.screenWidth);
        slideAnimator.addUpdateListener(new ReturnAnimationUpdateListener(this));
        slideAnimator.addListener(createEndListener(activity, AttendanceHelper.AttendanceAction.LOGIN.getValue(), listener));
        slideAnimator.setDuration(250L).start();
    }
}
