/*
 * Binds a dashboard leave section into a fixed layout of five leave rows, each with a picture,
 * name, date label, day count and status icon. bind fills one row for each JSON leave entry, up to
 * five, and hides the rest. bindLeaveItem turns an entry into display strings through
 * formatDateRange and stripTrailingZero, and it wires a row click to openLeaveAction. That method
 * starts the leave action screen for a result through the hosting fragment, attaching the
 * dashboard JSON and the entry.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayLeaveModel;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row views are held in five parallel field groups, indexed 0 to 4 by the switch statements, so
 * adding a row means changing the constructor, hideLeaveItem and bindLeaveItem together.
 */
public class LeaveViewHolder extends BaseViewHolder {

    /**
     * Set on each bind; openLeaveAction reads its _id, so a click always refers to the model bound
     * here most recently.
     */
    MyDayLeaveModel leaveModel;


    private TextView titleView;

    /**
     * Dashboard JSON given at construction and sent whole as the accountDetailsDto extra on every
     * leave click.
     */
    JSONObject dashboardData;

    /**
     * Starts the leave action screen, so its result comes back to this fragment under request code
     * 11.
     */
    CalronoMyDayFragment fragment;


    /**
     * Root view of each row; its visibility is set on each bind, and the child views below are
     * looked up inside these roots.
     */
    private View firstLeaveItem;
    private View secondLeaveItem;
    private View thirdLeaveItem;
    private View fourthLeaveItem;
    private View fifthLeaveItem;

    private ImageView firstProfilePicture;
    private ImageView secondProfilePicture;
    private ImageView thirdProfilePicture;
    private ImageView fourthProfilePicture;
    private ImageView fifthProfilePicture;

    private TextView firstNameView;
    private TextView secondNameView;
    private TextView thirdNameView;
    private TextView fourthNameView;
    private TextView fifthNameView;

    private TextView firstTimeView;
    private TextView secondTimeView;
    private TextView thirdTimeView;
    private TextView fourthTimeView;
    private TextView fifthTimeView;

    private TextView firstAmountView;
    private TextView secondAmountView;
    private TextView thirdAmountView;
    private TextView fourthAmountView;
    private TextView fifthAmountView;

    /**
     * Status icon for each row: a tick for approved, a cross for rejected, and INVISIBLE otherwise
     * so the row keeps its layout.
     */
    ImageView firstApprovalTick;
    ImageView secondApprovalTick;
    ImageView thirdApprovalTick;
    ImageView fourthApprovalTick;
    ImageView fifthApprovalTick;


    /**
     * Every row layout reuses the same child ids, so each child is looked up inside its own row
     * root; a lookup on itemView would find the first row's view five times.
     */
    LeaveViewHolder(View itemView, JSONObject dashboard, CalronoMyDayFragment fragment) {
        super(itemView);
        this.dashboardData = dashboard;
        titleView = itemView.findViewById(R.id.title);
        this.fragment = fragment;
        firstLeaveItem = itemView.findViewById(R.id.leaveItem1);
        secondLeaveItem = itemView.findViewById(R.id.leaveItem2);
        thirdLeaveItem = itemView.findViewById(R.id.leaveItem3);
        fourthLeaveItem = itemView.findViewById(R.id.leaveItem4);
        fifthLeaveItem = itemView.findViewById(R.id.leaveItem5);

        firstProfilePicture = firstLeaveItem.findViewById(R.id.leave_profile_picture);
        secondProfilePicture = secondLeaveItem.findViewById(R.id.leave_profile_picture);
        thirdProfilePicture = thirdLeaveItem.findViewById(R.id.leave_profile_picture);
        fourthProfilePicture = fourthLeaveItem.findViewById(R.id.leave_profile_picture);
        fifthProfilePicture = fifthLeaveItem.findViewById(R.id.leave_profile_picture);

        firstNameView = firstLeaveItem.findViewById(R.id.leave_name_textView);
        secondNameView = secondLeaveItem.findViewById(R.id.leave_name_textView);
        thirdNameView = thirdLeaveItem.findViewById(R.id.leave_name_textView);
        fourthNameView = fourthLeaveItem.findViewById(R.id.leave_name_textView);
        fifthNameView = fifthLeaveItem.findViewById(R.id.leave_name_textView);

        firstTimeView = firstLeaveItem.findViewById(R.id.leave_time_textView);
        secondTimeView = secondLeaveItem.findViewById(R.id.leave_time_textView);
        thirdTimeView = thirdLeaveItem.findViewById(R.id.leave_time_textView);
        fourthTimeView = fourthLeaveItem.findViewById(R.id.leave_time_textView);
        fifthTimeView = fifthLeaveItem.findViewById(R.id.leave_time_textView);

        firstAmountView = firstLeaveItem.findViewById(R.id.leave_amount_textView);
        secondAmountView = secondLeaveItem.findViewById(R.id.leave_amount_textView);
        thirdAmountView = thirdLeaveItem.findViewById(R.id.leave_amount_textView);
        fourthAmountView = fourthLeaveItem.findViewById(R.id.leave_amount_textView);
        fifthAmountView = fifthLeaveItem.findViewById(R.id.leave_amount_textView);

        firstApprovalTick = firstLeaveItem.findViewById(R.id.leave_approval_tick_imageView);
        secondApprovalTick = secondLeaveItem.findViewById(R.id.leave_approval_tick_imageView);
        thirdApprovalTick = thirdLeaveItem.findViewById(R.id.leave_approval_tick_imageView);
        fourthApprovalTick = fourthLeaveItem.findViewById(R.id.leave_approval_tick_imageView);
        fifthApprovalTick = fifthLeaveItem.findViewById(R.id.leave_approval_tick_imageView);
    }

    /**
     * Hides the row at a zero-based slot; an index outside 0 to 4 falls through the switch and
     * changes nothing.
     */
    private void hideLeaveItem(int index) {
        switch (index) {
            case 0:
                firstLeaveItem.setVisibility(View.GONE);
                break;
            case 1:
                secondLeaveItem.setVisibility(View.GONE);
                break;
            case 2:
                thirdLeaveItem.setVisibility(View.GONE);
                break;
            case 3:
                fourthLeaveItem.setVisibility(View.GONE);
                break;
            case 4:
                fifthLeaveItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every slot is set to VISIBLE or GONE on each call, because the holder is recycled and may
     * still show rows from an earlier model.
     */
    @Override
    void bind(MyDayBaseModel model) {
        leaveModel = (MyDayLeaveModel) model;
        titleView.setText(leaveModel.name);
        JSONArray leaves = leaveModel.leaves;
        // A null or empty leaves array hides all five rows, leaving only the title.
        if (leaves == null || leaves.length() <= 0) {
            firstLeaveItem.setVisibility(View.GONE);
            secondLeaveItem.setVisibility(View.GONE);
            thirdLeaveItem.setVisibility(View.GONE);
            fourthLeaveItem.setVisibility(View.GONE);
            fifthLeaveItem.setVisibility(View.GONE);
        } else {
            // Entries past the fifth are ignored: with three leaves, slots 0 to 2 are bound and
            // slots 3 and 4 are hidden.
            for (int index = 0; index < 5; index++) {
                if (index < leaves.length()) {
                    bindLeaveItem(index, leaves.optJSONObject(index));
                } else {
                    hideLeaveItem(index);
                }
            }
        }
    }

    /**
     * Builds the row's date label from applied_from.date and applied_to.date, both read as
     * dd-MM-yyyy. Both objects must be present, and a string that does not match makes parse throw
     * ParseException, which the caller turns into an empty label.
     */
    private String formatDateRange(JSONObject jsonLeaveData) throws ParseException {
        String startDate = jsonLeaveData.optJSONObject("applied_from").optString("date");
        String endDate = jsonLeaveData.optJSONObject("applied_to").optString("date");
        // Both formats use the default locale and time zone, so month and weekday names and the
        // midnight boundaries follow the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat labelFormat = new SimpleDateFormat("d MMM, EEE");
        Date start = sdf.parse(startDate);
        Date end = sdf.parse(endDate);
        // Formatting now and parsing it back drops the time of day, giving today's local midnight
        // so it compares exactly with the parsed leave dates, which are also midnights.
        Date today = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));

        // Compares the raw strings, so a single-day leave gets one label instead of a range.
        if (startDate.equals(endDate)) {

            if (today.getTime() == start.getTime()) {
                return "Today";

            }
            // Tomorrow means exactly 86,400,000 ms after today's midnight; any other start falls
            // through to the d MMM, EEE label.
            if (today.getTime() + (24 * 60 * 60 * 1000) == start.getTime()) {
                return "Tommorow";

            }
            return labelFormat.format(start);
        } else {
            // For a range, the start can read today, tomorrow or a formatted date, while the end
            // is only checked for tomorrow. A leave from today to three days out reads Today, a
            // dash, then the formatted end date.
            StringBuilder builder = new StringBuilder();
            if (today.getTime() == start.getTime()) {
                builder.append("Today");
            } else if (today.getTime() + (24 * 60 * 60 * 1000) == start.getTime()) {
                builder.append("Tommorow");
            } else {
                builder.append(labelFormat.format(start));
            }

            builder.append(" - ");
            if (today.getTime() + (24 * 60 * 60 * 1000) == end.getTime()) {
                builder.append("Tommorow");
            } else {
                builder.append(labelFormat.format(end));
            }

            return builder.toString();
        }


    }

    /**
     * Hands the tapped leave entry to the leave action screen; the entry goes to
     * AppHelper.putJsonValue with key action and value applied before it is serialized into
     * notification_data.
     */
    private void openLeaveAction(JSONObject notification) {
        AppHelper.putJsonValue(notification, "action", "applied");
        Intent intent = new Intent(itemView.getContext(), ManagerLeaveAction.class);
        intent.putExtra("accountDetailsDto", dashboardData.toString());
        intent.putExtra("notification_data", notification.toString());
        intent.putExtra("myday", true);
        // dataPosition carries the section model's _id string, not a list position.
        intent.putExtra("dataPosition", leaveModel._id);
        intent.putExtra("notification", true);

        // Launched through the fragment rather than the activity, so the result with request code
        // 11 is delivered to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 11);

    }

    /**
     * Fills one row slot from a leave entry. The entry must hold a user object and a numeric
     * duration string, or parseDouble throws NumberFormatException. An index outside 0 to 4 shows
     * nothing.
     */
    private void bindLeaveItem(int index, JSONObject leaveData) {
        String personName = leaveData.optJSONObject("user").optString("name");
        String amount;
        String duration = null;
        // A date that does not parse leaves the time label empty instead of failing the whole
        // bind.
        try {
            duration = formatDateRange(leaveData);
        } catch (ParseException exception) {
            exception.printStackTrace();
            duration = "";
        }
        String profilePictureURL = leaveData.optJSONObject("user").optString("profile_pic_thumbnail");
        // Counts up to 1.0 read Day and larger ones read Days: 0.5 gives 0.5 Day, 1.0 gives 1 Day,
        // and 2.5 gives 2.5 Days.
        if (Double.parseDouble(leaveData.optString("duration")) <= 1.0) {
            amount = stripTrailingZero(leaveData.optString("duration")) + " Day";
        } else {
            amount = stripTrailingZero(leaveData.optString("duration")) + " Days";
        }
        // Each case repeats the same steps for its slot and returns; the row is made VISIBLE first
        // to undo a GONE left by an earlier bind of this recycled holder.
        switch (index) {
            case 0:
                firstLeaveItem.setVisibility(View.VISIBLE);
                firstNameView.setText(personName);
                firstTimeView.setText(duration);
                firstAmountView.setText(amount);
                loadProfilePicture(personName, profilePictureURL, firstProfilePicture, leaveData.optString("pic_color"));
                // The lambda captures this entry, so each row opens the leave it showed at the
                // last bind.
                firstLeaveItem.setOnClickListener((view) -> openLeaveAction(leaveData));
                // Status must equal approved or rejected exactly; any other value, including a
                // missing status, hides the icon with INVISIBLE so the row keeps its spacing.
                if (leaveData.optString("status").equals("approved")) {
                    firstApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
                    firstApprovalTick.setVisibility(View.VISIBLE);
                } else if (leaveData.optString("status").equals("rejected")) {
                    firstApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
                    firstApprovalTick.setVisibility(View.VISIBLE);
                } else {
                    firstApprovalTick.setVisibility(View.INVISIBLE);
                }
                return;

            case 1:
                secondLeaveItem.setVisibility(View.VISIBLE);
                secondNameView.setText(personName);
                secondTimeView.setText(duration);
                secondAmountView.setText(amount);
                loadProfilePicture(personName, profilePictureURL, secondProfilePicture, leaveData.optString("pic_color"));
                secondLeaveItem.setOnClickListener((view) -> openLeaveAction(leaveData));
                if (leaveData.optString("status").equals("approved")) {
                    secondApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
                    secondApprovalTick.setVisibility(View.VISIBLE);
                } else if (leaveData.optString("status").equals("rejected")) {
                    secondApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
                    secondApprovalTick.setVisibility(View.VISIBLE);
                } else {
                    secondApprovalTick.setVisibility(View.INVISIBLE);
                }
                return;

            case 2:
                thirdLeaveItem.setVisibility(View.VISIBLE);
                thirdNameView.setText(personName);
                thirdTimeView.setText(duration);
                loadProfilePicture(personName, profilePictureURL, thirdProfilePicture, leaveData.optString("pic_color"));
                thirdAmountView.setText(amount);
                thirdLeaveItem.setOnClickListener((view) -> openLeaveAction(leaveData));
                if (leaveData.optString("status").equals("approved")) {
                    thirdApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
                    thirdApprovalTick.setVisibility(View.VISIBLE);
                } else if (leaveData.optString("status").equals("rejected")) {
                    thirdApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
                    thirdApprovalTick.setVisibility(View.VISIBLE);
                } else {
                    thirdApprovalTick.setVisibility(View.INVISIBLE);
                }
                return;

            case 3:
                fourthLeaveItem.setVisibility(View.VISIBLE);
                fourthNameView.setText(personName);
                fourthTimeView.setText(duration);
                loadProfilePicture(personName, profilePictureURL, fourthProfilePicture, leaveData.optString("pic_color"));
                fourthAmountView.setText(amount);
                fourthLeaveItem.setOnClickListener((view) -> openLeaveAction(leaveData));
                if (leaveData.optString("status").equals("approved")) {
                    fourthApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
                    fourthApprovalTick.setVisibility(View.VISIBLE);
                } else if (leaveData.optString("status").equals("rejected")) {
                    fourthApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
                    fourthApprovalTick.setVisibility(View.VISIBLE);
                } else {
                    fourthApprovalTick.setVisibility(View.INVISIBLE);
                }
                return;

            case 4:
                fifthLeaveItem.setVisibility(View.VISIBLE);
                fifthNameView.setText(personName);
                fifthTimeView.setText(duration);
                loadProfilePicture(personName, profilePictureURL, fifthProfilePicture, leaveData.optString("pic_color"));
                fifthAmountView.setText(amount);
                fifthLeaveItem.setOnClickListener((view) -> openLeaveAction(leaveData));
                if (leaveData.optString("status").equals("approved")) {
                    fifthApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
                    fifthApprovalTick.setVisibility(View.VISIBLE);
                } else if (leaveData.optString("status").equals("rejected")) {
                    fifthApprovalTick.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
                    fifthApprovalTick.setVisibility(View.VISIBLE);
                } else {
                    fifthApprovalTick.setVisibility(View.INVISIBLE);
                }
        }
    }

    /**
     * Drops a fractional part that is exactly one zero: 2.0 becomes 2, while 2.5, 2.00 and 3 come
     * back unchanged, since only a second split piece equal to 0 is removed.
     */
    private String stripTrailingZero(String duration) {
        if (duration.split("\\.").length > 1) {
            if (duration.split("\\.")[1].equals("0")) {
                return duration.split("\\.")[0];
            }
        }

        return duration;
    }

    /**
     * Forwards to InitialsImageLoader.loadImageOrInitials, reordering the arguments to view, url,
     * name and color.
     */
    private void loadProfilePicture(String name, String url, ImageView imageView, String colorCode) {
        InitialsImageLoader.loadImageOrInitials(imageView, url, name, colorCode);
    }
}
