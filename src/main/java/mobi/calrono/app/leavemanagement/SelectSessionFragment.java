/*
 * Lets the user pick full day, first half or second half for the from or to date of a leave in
 * ApplyLeaveActivity. onViewCreated reads the fragment arguments. updateSessionUi then decides
 * which options get click listeners and which get delayed runnables, and updateSelection
 * highlights the current choice through styleSessionView. from_btn chooses between the
 * from-session and to-session rules, and halfLeaveSession, when set, narrows the choice to the
 * opposite half.
 */
package mobi.calrono.app.leavemanagement;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.svasa.R;

public class SelectSessionFragment extends Fragment {
    TextView fullDayText;
    ApplyLeaveActivity applyActivity;
    TextView selectedDateText;
    TextView firstHalfText;
    TextView secondHalfText;
    ImageView firstHalfImage;
    ImageView secondHalfImage;
    ImageView firstHalfBackground;
    ImageView secondHalfBackground;
    Fragment targetFragment;
    /**
     * Holds "first", "second" or null as read from the arguments; a set value makes the opposite
     * half the only option that responds to taps.
     */
    private String halfLeaveSession;
    int requestCode;
    /**
     * true when the from session is being chosen, false for the to session.
     */
    boolean fromButton;
    boolean isSameDate;
    private String selectedDate;

    /**
     * Only options given a click listener here respond to taps; the others get runnables posted 50
     * ms later on their image or background.
     */
    private void updateSessionUi(String session) {
        if(session != null) {
            if(session.equals("first")) {
                bindSecondHalfClick();
                refreshImageDelayed(firstHalfImage);
                setBackgroundDelayed(firstHalfBackground.getBackground());
            } else if(session.equals("second")) {
                bindFirstHalfClick();
                refreshImageDelayed(secondHalfImage);
                setBackgroundDelayed(secondHalfBackground.getBackground());
            }

            // With a set session the full-day option never gets a click listener and instead
            // receives its own delayed runnable.
            fullDayText.postDelayed(new DimBackgroundRunnable(this), 50L);
        } else {
            // From session with no earlier half: all three options respond.
            if(fromButton) {
                bindFullDayClick();
                bindFirstHalfClick();
                bindSecondHalfClick();
            } else if(!fromButton && isSameDate) {
                if(applyActivity.getFromHalf() == "full") {
                    refreshImageDelayed(firstHalfImage);
                    setBackgroundDelayed(firstHalfBackground.getBackground());
                    refreshImageDelayed(secondHalfImage);
                    setBackgroundDelayed(secondHalfBackground.getBackground());
                    bindFullDayClick();
                } else if(applyActivity.getFromHalf() == "second") {
                    setBackgroundDelayed(firstHalfImage.getBackground());
                    setBackgroundDelayed(firstHalfBackground.getBackground());
                    fullDayText.postDelayed(new DimBackgroundDelayedRunnable(this), 50L);
                    bindSecondHalfClick();
                }
            } else if(!fromButton && !isSameDate) {
                bindFirstHalfClick();
                bindFullDayClick();
                setBackgroundDelayed(secondHalfBackground.getBackground());
                refreshImageDelayed(secondHalfImage);
            }
        }

    }

    private void showSelectedDate(String selectedDate) {
        this.selectedDateText.setText(selectedDate);
    }

    private void bindFirstHalfClick() {
        this.firstHalfBackground.setOnClickListener(new FirstHalfClickListener(this));
    }

    private void bindFullDayClick() {
        this.fullDayText.setOnClickListener(new FullDayClickListener(this));
    }

    private void bindSecondHalfClick() {
        this.secondHalfBackground.setOnClickListener(new SecondHalfClickListener(this));
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_session, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.fullDayText = view.findViewById(R.id.txt_fullDay);
        this.firstHalfText = view.findViewById(R.id.tvFirstHalf);
        this.secondHalfText = view.findViewById(R.id.tvSecondHalf);
        this.selectedDateText = view.findViewById(R.id.txt_selectedDate);
        this.firstHalfImage = view.findViewById(R.id.img_FirstHalf);
        this.secondHalfImage = view.findViewById(R.id.img_SecondHalf);
        this.firstHalfBackground = view.findViewById(R.id.img_firstHalf_bg);
        this.secondHalfBackground = view.findViewById(R.id.img_secondHalf_bg);
        this.targetFragment = this.getTargetFragment();
        this.applyActivity = (ApplyLeaveActivity)this.getActivity();
        // getArguments must be non-null; a missing boolean key reads as false and a missing string
        // key as null.
        this.requestCode = this.getArguments().getInt("RequestCode");
        this.fromButton = this.getArguments().getBoolean("from_btn");
        this.isSameDate = this.getArguments().getBoolean("is_same_date");
        this.halfLeaveSession = this.getArguments().getString("halfLeaveSession");
        this.selectedDate = this.getArguments().getString("selected_date");
        this.showSelectedDate(this.selectedDate);
        this.updateSessionUi(this.halfLeaveSession);
        if(this.fromButton) {
            this.applyActivity.setToolbarTitle(this.getString(R.string.select_from_session));
            // With no earlier half, the activity's current from half is highlighted; otherwise the
            // highlight goes to the opposite half, which matches the only half that can be tapped.
            if(this.halfLeaveSession == null) {
                this.updateSelection(this.applyActivity.getFromHalf());
            } else if(this.halfLeaveSession.equals("first")) {
                this.updateSelection("second");
            } else if(this.halfLeaveSession.equals("second")) {
                this.updateSelection("first");
            }
        } else {
            this.applyActivity.setToolbarTitle(this.getString(R.string.select_to_session));
            if(this.halfLeaveSession == null) {
                this.updateSelection(this.applyActivity.getAppliedToHalf());
            } else if(this.halfLeaveSession.equals("first")) {
                this.updateSelection("second");
            } else if(this.halfLeaveSession.equals("second")) {
                this.updateSelection("first");
            } else {
                // In the to-session branch, any other halfLeaveSession value is highlighted
                // exactly as given.
                this.updateSelection(this.halfLeaveSession);
            }
        }

    }

    /**
     * Highlights exactly one option for "full", "first" or "second", none for an empty string, and
     * changes nothing for any other value; selectedSession must not be null.
     */
    private void updateSelection(String selectedSession) {
        if(selectedSession.equals("full")) {
            styleSessionView(true, fullDayText, null);
            styleSessionView(false, firstHalfText, firstHalfImage);
            styleSessionView(false, secondHalfText, secondHalfImage);
        }

        if(selectedSession.equals("first")) {
            styleSessionView(false, fullDayText, null);
            styleSessionView(true, firstHalfText, firstHalfImage);
            styleSessionView(false, secondHalfText, secondHalfImage);
        }

        if(selectedSession.equals("second")) {
            styleSessionView(false, fullDayText, null);
            styleSessionView(false, firstHalfText, firstHalfImage);
            styleSessionView(true, secondHalfText, secondHalfImage);
        }

        if(selectedSession.equals("")) {
            styleSessionView(false, fullDayText, null);
            styleSessionView(false, firstHalfText, firstHalfImage);
            styleSessionView(false, secondHalfText, secondHalfImage);
        }
    }

    /**
     * A null image marks the full-day option, which is styled through its background drawable. The
     * half options keep their background and get a SRC_IN colour filter that recolours the icon
     * but keeps its shape. With an image and a null text, nothing changes.
     */
    final void styleSessionView(boolean selected, TextView sessionText, ImageView sessionImage) {
        if(sessionImage == null && selected) {
            sessionText.setBackgroundResource(R.drawable.calender_selected_session_border_view);
            sessionText.setTextColor(getResources().getColor(R.color.whit));
        } else if(sessionImage == null && !selected) {
            sessionText.setBackgroundResource(R.drawable.calender_half_session_border_view);
            sessionText.setTextColor(getResources().getColor(R.color.session_text));
        } else if(selected && sessionImage != null && sessionText != null) {
            sessionImage.setColorFilter(getResources().getColor(R.color.calendar_blue), PorterDuff.Mode.SRC_IN);
            sessionText.setTextColor(getResources().getColor(R.color.whit));
        } else if(!selected && sessionImage != null && sessionText != null) {
            sessionImage.setColorFilter(getResources().getColor(R.color.leave_session), PorterDuff.Mode.SRC_IN);
            sessionText.setTextColor(getResources().getColor(R.color.session_text));
        }

    }

    /**
     * Skips a null drawable; otherwise it needs the fragment's view, so it works only after
     * onCreateView has returned one.
     */
    private void setBackgroundDelayed(Drawable img_firstHalf_bg) {
        if(img_firstHalf_bg != null) {
            this.getView().postDelayed(new ResetAlphaRunnable(this, img_firstHalf_bg), 50L);
        }
    }

    /**
     * Posts in the same way, 50 ms later, for an image view and also skips null.
     */
    private void refreshImageDelayed(ImageView img_firstHalf_bg) {
        if(img_firstHalf_bg != null) {
            this.getView().postDelayed(new ImageDimmer(this, img_firstHalf_bg), 50L);
        }
    }

}
