/*
 * Runs the start page, where the user swipes to log in. It binds the page's views, creates a
 * SlideButtonController as loginPanel and runs a looping arrow hint that lights one of three
 * arrows every 350 ms while the page shows. refreshState decides whether the swipe is allowed. The
 * attendance type must be non-null and not biometric, with a location known and firstLoad set. An
 * office-only account also needs at least one nearby office. When these hold it hides the
 * restricted text and binds touch; otherwise it shows the text and blocks touch.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

class StartPageController extends ActionPanelController {

    private RelativeLayout startPage;
    LinearLayout arrowLayout;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ArrayList<ImageView> arrows;
    /**
     * Index into arrows of the arrow lit on the next run; it wraps to 0 after the last one.
     */
    private int arrowIndex = 0;
    private Handler handler;
    private Runnable arrowRunnable;
    private Context context;
    private TextView restrictedText;
    private AttendanceMainActivity activity;

    StartPageController(Context context) {
        this.context = context;
        this.activity = (AttendanceMainActivity) context;
        bindViews();
        initArrowAnimation();
    }

    /**
     * Has a side effect as well as a result: with no nearby offices it stops the arrow fade and
     * returns false, otherwise it starts the fade and returns true.
     */
    private boolean startSwipeArrows() {
        boolean arrowShown;
        if (this.activity.nearbyOffices.size() == 0) {
            this.arrowLayout.clearAnimation();
            arrowShown = false;
        } else {
            this.arrowLayout.startAnimation(getFadeAnimation());
            arrowShown = true;
        }
        return arrowShown;
    }

    private void bindViews() {
        // Start Button
        startPage = activity.findViewById(R.id.start_page);
        arrowLayout = activity.findViewById(R.id.swipe_arrow_layout);
        arrow1 = activity.findViewById(R.id.swipe_arrow1);
        arrow2 = activity.findViewById(R.id.swipe_arrow2);
        arrow3 = activity.findViewById(R.id.swipe_arrow3);

        restrictedText = activity.findViewById(R.id.restrictedAttendanceSwipeTxt);
        restrictedText.setTextColor(activity.theme.restrictedTextColor);
        restrictedText.setTypeface(activity.theme.fonts.getRegularTypeface());
        loginPanel = new SlideButtonController(context, this);
    }

    private void initArrowAnimation() {
        arrow1.setAlpha(1f);
        arrow2.setAlpha(0.2f);
        arrow3.setAlpha(0.2f);
        arrows = new ArrayList<>();
        // Added in reverse, so the lit arrow steps arrow3, arrow2, arrow1 and then repeats.
        arrows.add(arrow3);
        arrows.add(arrow2);
        arrows.add(arrow1);

        handler = new Handler();

        arrowRunnable = () -> {
            // Trace: runs 1 to 3 light indices 0, 1, 2; the fourth run finds arrowIndex 3, wraps
            // it to 0 and lights arrow3 again. Each run posts itself again after 350 ms until
            // hideStartPage removes it.
            if (arrowIndex >= arrows.size()) {
                arrowIndex = 0;
            }

            for (int i = 0; i < arrows.size(); i++) {
                if (i == arrowIndex) {
                    arrows.get(i).setAlpha(1f);
                } else {
                    arrows.get(i).setAlpha(0.2f);
                }
            }
            arrowIndex++;
            handler.postDelayed(arrowRunnable, 350);
        };

    }

    private boolean isReadyToStart() {
        // A null or biometric attendance type never allows the swipe.
        if (activity.attendanceType == null
                || activity.attendanceType.equals("biometric")) return false;

        if (activity.locationJson == null) return false;

        if (!activity.firstLoad) return false;

        // Start swipe arrows if accountId has Geofences
        return !activity.officeOnly || startSwipeArrows();
    }

    @Override
    void hide() {
        // Not Implemented
    }

    @Override
    void show() {
        // Clears animating so touches are accepted again, then moves the slider back to its
        // resting offset.
        loginPanel.animating = false;
        activity.updateButtons(AttendanceHelper.ButtonType.START_BTN);

        loginPanel.applyOffset();
        this.arrowLayout.setVisibility(View.VISIBLE);
        arrowLayout.startAnimation(getFadeAnimation());
    }



    /**
     * Each call posts another arrow loop, so it is paired with hideStartPage, whose
     * removeCallbacks drops all pending posts of arrowRunnable.
     */
    void showStartPage() {
        show();
        this.startPage.setVisibility(View.VISIBLE);
        startPage.startAnimation(getFadeAnimation());
        handler.post(arrowRunnable);
    }

    void hideStartPage() {
        // INVISIBLE keeps the page's space in the layout, unlike GONE.
        this.startPage.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(arrowRunnable);
    }

    void refreshState() {
        if (isReadyToStart()) {
            restrictedText.setVisibility(View.GONE);
            loginPanel.bindTouchListener();
        } else {
            restrictedText.setVisibility(View.VISIBLE);
            loginPanel.setupTouchBlocker(this.activity);
        }
    }
}
