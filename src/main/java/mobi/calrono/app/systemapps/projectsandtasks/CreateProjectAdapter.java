/*
 * Drives a step-by-step form for creating a project or task, where each list position is one step:
 * 0 is the name, 1 is the dates and 2 is the users. Each step is a JSONObject whose isExpanded
 * flag picks the layout. An expanded step inflates its own editor layout from layoutIds, and a
 * collapsed step shows a title/value summary. New steps are appended expanded while the previous
 * one is collapsed, and tapping a summary reopens that step and drops every step after it. All
 * holders read and write shared state on CreateProjectActivity: projectModel or taskModel chosen
 * by isProject, dateFormat, theme and the user selection.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class CreateProjectAdapter extends RecyclerView.Adapter<CreateProjectAdapter.BaseViewHolder> {

    /**
     * One JSONObject per step, and the index is the step number. The only key read or written here
     * is isExpanded.
     */
    ArrayList<JSONObject> items = new ArrayList<>();
    CreateProjectActivity activity;

    /**
     * Indexed by position, so only positions 0 to 2 can be expanded. An expanded item at position
     * 3 would fail in getItemViewType.
     */
    private int[] layoutIds = {
            R.layout.fragment_project_name,
            R.layout.fragment_project_date,
            R.layout.fragment_project_select_users,
    };


    public CreateProjectAdapter(CreateProjectActivity activity) {
        this.activity = activity;
    }

    private JSONObject getItem(int position) {
        return items.get(position);
    }

    /**
     * Acts only when exactly one step exists. It collapses the step at position - 1 and appends an
     * expanded one, so position must be 1. items.add always appends at the end, so the insert
     * notice is correct only when position equals the old size.
     */
    void insertAfterSingle(int position){
        if(items.size()==1) {
            JSONObject nextItem = new JSONObject();
            AppHelper.putJsonValue(nextItem, "isExpanded", true);
            AppHelper.putJsonValue(items.get(position - 1), "isExpanded", false);
            items.add(nextItem);
            notifyItemInserted(position);
            notifyItemChanged(position-1);
        }
    }

    /**
     * Appends unconditionally. The caller must pass the current size as position so that the
     * notice matches the index the item actually lands at.
     */
    void appendItem(int position) {
        JSONObject nextItem = new JSONObject();
        AppHelper.putJsonValue(nextItem, "isExpanded", true);
        items.add(nextItem);
        notifyItemInserted( position);
    }

    /**
     * Third-step counterpart of insertAfterSingle. For example, with items [name, date], bind(2)
     * collapses the date step and appends an expanded users step at index 2.
     */
    void bind(int position) {
        //add only if there are two items
        if (items.size() == 2) {
            JSONObject nextItem = new JSONObject();
            AppHelper.putJsonValue(items.get(position - 1), "isExpanded", false);
            AppHelper.putJsonValue(nextItem, "isExpanded", true);
            items.add(nextItem);
            notifyItemInserted(position);
            notifyItemChanged(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the layout resource id itself. All collapsed steps share one type, so their
     * holders can be recycled across positions.
     */
    @Override
    public int getItemViewType(int position) {
        JSONObject item = getItem(position);
        if (item.optBoolean("isExpanded"))
            return layoutIds[position];
        else
            return R.layout.create_project_collapsed_list_item;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // Maps each editor layout id to its holder. Any other id, which here means the collapsed
        // layout, gets the summary holder.
        switch (viewType) {
            case R.layout.fragment_project_name:
                return new NameViewHolder(view);
            case R.layout.fragment_project_date:
                return new DateViewHolder(view);
            case R.layout.fragment_project_select_users:
                return new UsersViewHolder(view);
            default:
                return new TitleValueViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders fill their views from activity state, not from the JSONObject at this position.
        holder.bind(position);
    }

    /**
     * Its bind does nothing. Each subclass overrides it for its own step.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds the data and views
         * @param position the position of the data
         */
        void bind(final int position) {

        }

    }

    /**
     * Summary row for a collapsed step, showing what was entered there.
     */
    class TitleValueViewHolder extends BaseViewHolder {

        TextView titleView;
        TextView valueView;

        TitleValueViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleTxt);
            valueView = itemView.findViewById(R.id.valueTxt);

            // The theme is applied once when the holder is created, not on each bind.
            this.titleView.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            this.titleView.setTextColor(activity.theme.textColor);
            this.valueView.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            this.valueView.setTextColor(activity.theme.textColor);
        }

        @Override
        void bind(int position) {
            super.bind(position);
            String not_specified = "Not specified";

            // Only positions 0 and 1 set text here. Any other position leaves whatever the views
            // already show.
            switch (position) {
                case 0:
                    if (activity.isProject) {
                        titleView.setText(activity.getString(R.string.title_txt, activity.getString(R.string.project)));
                        valueView.setText(activity.projectModel.getName());
                    } else {
                        titleView.setText(activity.getString(R.string.title_txt, activity.getString(R.string.task)));
                        valueView.setText(activity.taskModel.getName());
                    }
                    break;
                case 1:
                    if (activity.isProject) {
                        // With no end date, a project shows only its start, or "Not specified".
                        // Otherwise it shows "start - end" with both dates formatted.
                        if (activity.projectModel.getEndDate() == null) {
                            titleView.setText(activity.getString(R.string.starts_on_txt, activity.getString(R.string.project)));
                            String date = not_specified;
                            if (activity.projectModel.getStartDate() != null) {
                                date = activity.dateFormat.format(activity.projectModel.getStartDate());
                            }
                            valueView.setText(date);
                        } else {
                            titleView.setText(activity.getString(R.string.project_date));
                            String date = activity.dateFormat.format(activity.projectModel.getStartDate()) + " - " + activity.dateFormat.format(activity.projectModel.getEndDate());
                            valueView.setText(date);
                        }
                    } else {
                        // The task's date step stores the due date in the task's end date.
                        titleView.setText(activity.getString(R.string.due_date));
                        String date = not_specified;
                        if (activity.taskModel.getEndDate() != null) {
                            date = activity.dateFormat.format(activity.taskModel.getEndDate());
                        }
                        valueView.setText(date);
                    }
                    break;
                default:
                    break;

            }

            // The click listener reads the position back from this tag.
            itemView.setTag(position);
            // Re-expands the tapped step, so it rebinds with its editor layout, then deletes later
            // steps from the last index backwards so each removal index stays valid. For example,
            // with three items, tapping position 0 removes index 2, then index 1.
            itemView.setOnClickListener(v -> {
                int pos = (int) v.getTag();
                AppHelper.putJsonValue(getItem(pos), "isExpanded", true);
                notifyItemChanged(pos);
                //remove itemviews below
                for (int i = items.size() - 1; i >= pos + 1 && (items.size() - 1) >= pos; i--) {
                    items.remove(i);
                    notifyItemRemoved(i);
                }

                activity.recyclerView.scrollToPosition(pos);

            });

        }

    }

    /**
     * Title input for the project or task.
     */
    class NameViewHolder extends BaseViewHolder {

        TextInputEditText nameInput;
        TextInputLayout nameLayout;
        TextView parentProjectView;
        ViewGroup projectSection;
        private NameTextWatcher nameWatcher;

        NameViewHolder(View itemView) {
            super(itemView);

            nameInput = itemView.findViewById(R.id.inputEditText);
            nameLayout = itemView.findViewById(R.id.inputTxt);
            parentProjectView = itemView.findViewById(R.id.parentProject);
            projectSection = itemView.findViewById(R.id.projectSection);

            nameLayout.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            nameInput.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            parentProjectView.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            parentProjectView.setTextColor(activity.theme.hintColor);

            Drawable dr = ContextCompat.getDrawable(activity, R.drawable.ic_attachment_black);

            parentProjectView.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);

            if (activity.isProject) {
                nameLayout.setHint(activity.getString(R.string.title_txt, activity.getString(R.string.project)));
            } else {
                nameLayout.setHint(activity.getString(R.string.title_txt, activity.getString(R.string.task)));
            }

        }

        @Override
        void bind(final int position) {
            super.bind(position);
            // The parent project section appears only when creating a task under a known
            // projectId.
            if (!activity.isProject && activity.projectId != null) {
                projectSection.setVisibility(View.VISIBLE);
                parentProjectView.setText(activity.projectName);
            } else {
                projectSection.setVisibility(View.GONE);
            }

            //add text listener to detect user input
            if (nameWatcher != null) {
                // Drops the watcher from an earlier bind, so a rebound holder never stacks
                // watchers that would each write the name again.
                this.nameInput.removeTextChangedListener(nameWatcher);
            }
            nameWatcher = new NameTextWatcher(this, CreateProjectAdapter.this);
            this.nameInput.addTextChangedListener(nameWatcher);

        }
    }

    /**
     * Takes care of date functionality
     */
    class DateViewHolder extends BaseViewHolder {

        private DatePickerDialog datePickerDialog;
        private StringListAdapter rangeAdapter;
        private RecyclerView rangeList;
        private TextView selectEndDateView;
        private TextView endDateView;
        private TextView startDateView;
        private TextView skipButton;
        private TextView startDateLabel;
        private TextView endDateLabel;
        private DatePicker datePicker;

        private Group endDateGroup;

        /**
         * Views must be bound before setupDates writes into them. Dates are computed only here, so
         * rebinding this holder does not re-read the models.
         */
        DateViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
            setupDates();
            applyTypefaces();
            applyColors();

            if (activity.isProject) {
                startDateLabel.setText(activity.getString(R.string.starts_on_txt, activity.getString(R.string.project)));
            } else {
                startDateLabel.setText(R.string.due_date);
            }

        }

        private void bindViews(View v) {
            datePicker = v.findViewById(R.id.datePicker);
            startDateView = v.findViewById(R.id.startDate);

            endDateView = v.findViewById(R.id.endDate);
            selectEndDateView = v.findViewById(R.id.selectEndDate);
            startDateLabel = v.findViewById(R.id.startDateLbl);
            endDateLabel = v.findViewById(R.id.endDateLbl);
            endDateGroup = v.findViewById(R.id.endDateSec);

            skipButton = v.findViewById(R.id.skipBtn);
            skipButton.setVisibility(View.VISIBLE);
            // Clears both project dates and moves on through the activity's next button.
            // setupDates hides this button for tasks.
            skipButton.setOnClickListener(v1 -> {
                activity.projectModel.setStartDate(null);
                activity.projectModel.setEndDate(null);
                activity.nextButton.performClick();
            });

            rangeList = itemView.findViewById(R.id.rangeSelectionList);


            setupRangePadding();
        }

        private void applyColors() {
            startDateLabel.setTextColor(activity.theme.textColor);
            startDateView.setTextColor(activity.theme.textColor);
            endDateLabel.setTextColor(activity.theme.textColor);
            endDateView.setTextColor(activity.theme.textColor);
            selectEndDateView.setTextColor(activity.theme.accentColor);
        }

        private void applyTypefaces() {
            startDateView.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            endDateView.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            startDateLabel.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            endDateLabel.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            selectEndDateView.setTypeface(activity.theme.fontProvider.getBoldTypeface());

        }

        /**
         * Attached once. On each snap, the end date becomes the start date (or now, if there is
         * none) plus the offset from toGridPosition: first is a Calendar field, second an amount.
         * For example, a pair of DAY_OF_MONTH and 3 moves the end three days past the start.
         */
        private void setupRangeList() {
            SliderLayoutManager layoutManager = new SliderLayoutManager(activity);
            layoutManager.setOnSnapListener(newPosition -> {
                Calendar calendar = Calendar.getInstance();
                if (activity.projectModel.getStartDate() != null) {
                    calendar.setTime(activity.projectModel.getStartDate());
                }

                Pair<Integer, Integer> gridPosition = ProjectTaskUtils.toGridPosition(newPosition);
                calendar.add(gridPosition.first, gridPosition.second);
                updateEndDate(calendar);
            });

            rangeList.setLayoutManager(layoutManager);
        }

        /**
         * padding is half the screen width minus 20dp in pixels minus half the width of "1 week"
         * at size 26. For example, width 1080, 60 px and a text width of 100 give 540 - (60 + 50)
         * = 430 on each side.
         */
        private void setupRangePadding(){
            // centres the first and last range options horizontally
            int padding = (activity.getResources().getDisplayMetrics().widthPixels / 2) - ((AppHelper.dpToPx(20, activity) + (ProjectTaskUtils.measureTextWidth(activity, "1 week", 26)) / 2));
            rangeList.setPadding(padding, 0, padding, 0);
            // Creates the snapping layout manager only if none is set yet.
            if (rangeList.getLayoutManager() == null) setupRangeList();
            rangeAdapter = new StringListAdapter(ProjectTaskUtils.durationOptions);
            // Tapping an option scrolls the list to that option's layout position.
            rangeAdapter.setOnItemClickListener(v -> rangeList.scrollToPosition(rangeList.getChildLayoutPosition(v)));
            rangeList.setAdapter(rangeAdapter);
        }

        /**
         * The dialog opens on the given calendar's date. The picked end date is set to 23:59:59,
         * so it covers that whole day.
         */
        private DatePickerDialog createDatePickerDialog(Calendar calendar) {
            return new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
                Calendar endDate = Calendar.getInstance();
                endDate.set(year, month, dayOfMonth, 23, 59, 59);
                updateEndDate(endDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * Updates both the visible end label and the end date of whichever model is active.
         */
        private void updateEndDate(Calendar calendar) {
            endDateView.setText(activity.dateFormat.format(calendar.getTime()));
            if (activity.isProject) {
                activity.projectModel.setEndDate(calendar.getTime());
            } else {
                activity.taskModel.setEndDate(calendar.getTime());
            }
        }

        /**
         * The inline picker sets the start date at midnight. For a project, it also pushes the end
         * date forward if needed. For a task, the picked day is the due date, stored as the end
         * date.
         */
        private void setupStartPicker(Calendar calendar) {
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
                        Calendar startDate = Calendar.getInstance();
                        startDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        startDateView.setText(activity.dateFormat.format(startDate.getTime()));

                        if (activity.isProject) {
                            activity.projectModel.setStartDate(startDate.getTime());
                            adjustEndDate(startDate);
                        } else {
                            activity.taskModel.setEndDate(startDate.getTime());
                        }
                    });
        }

        /**
         * Acts only when an end date exists. A start later than the end pulls the end up to the
         * start. The dialog's minimum date follows the new start, so no earlier end can be picked.
         * datePickerDialog is created in setupDates before the picker can report a change.
         */
        private void adjustEndDate(Calendar startDate) {
            if (activity.projectModel.getEndDate() != null) {
                if (activity.projectModel.getStartDate().after(activity.projectModel.getEndDate())) {
                    activity.projectModel.setEndDate(startDate.getTime());
                    endDateView.setText(activity.dateFormat.format(startDate.getTime()));
                }

                datePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
            }

        }

        /**
         * Starts from the stored start date, or today, truncated to hour, minute and second zero.
         */
        private void setupDates() {
            Calendar calendar = Calendar.getInstance();
            if (activity.projectModel.getStartDate() != null && !activity.projectModel.getStartDate().toString().equals("")) {
                calendar.setTime(activity.projectModel.getStartDate());
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            // The model gets this value right away, so it holds a date even if the user never
            // touches the picker.
            startDateView.setText(activity.dateFormat.format(calendar.getTime()));
            if (activity.isProject) {

                activity.projectModel.setStartDate(calendar.getTime());
            } else {
                activity.taskModel.setEndDate(calendar.getTime());
            }

            setupStartPicker(calendar);
            //dates before the start date can't be picked
            datePicker.setMinDate(calendar.getTimeInMillis());

            datePickerDialog = createDatePickerDialog(calendar);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

            if (activity.isProject) {
                datePickerDialog.getDatePicker().setMinDate(activity.projectModel.getStartDate().getTime());

                endDateGroup.setVisibility(View.VISIBLE);
                Calendar endDate = Calendar.getInstance();
                // The default end is one week from now, not from the start date, and keeps the
                // current time of day. A stored end date is kept.
                if (activity.projectModel.getEndDate() != null) {
                    endDate.setTime(activity.projectModel.getEndDate());
                } else {
                    // Calendar.getInstance() is the current moment, so the default is now plus one
                    // week.
                    endDate.add(Calendar.WEEK_OF_MONTH, 1);
                }
                endDateView.setText(activity.dateFormat.format(endDate.getTime()));
                // Writes the end date back, so a default end is stored even without a pick.
                activity.projectModel.setEndDate(endDate.getTime());

                // The end label and the select link open the same dialog.
                endDateView.setOnClickListener(v -> datePickerDialog.show());
                selectEndDateView.setOnClickListener(v -> datePickerDialog.show());

            } else {
                // Tasks have no separate end section. Their single date is the due date set by the
                // inline picker.
                endDateGroup.setVisibility(View.GONE);
                //if it is a task
                skipButton.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Takes care of pick user functionality
     */
    class UsersViewHolder extends BaseViewHolder implements UsersSelectionAdapter.UserSelectionListener {

        RecyclerView usersGrid;
        /**
         * Reference to the enclosing adapter, kept for code that holds this holder.
         */
        final CreateProjectAdapter adapter = CreateProjectAdapter.this;
        boolean allSelected = false;
        TextView selectAllView;
        Button viewMoreButton;
        TextView selectTeamLabel;

        /**
         * Both listeners receive this holder so they can work on its views and adapter.
         */
        View.OnClickListener viewMoreListener = new AddUsersClickListener(this);
        View.OnClickListener selectAllListener = new SelectAllClickListener(this);
        private UsersSelectionAdapter usersAdapter;

        UsersViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            applyTypefaces();
            applyColors();
        }

        private void initViews(View itemView) {
            usersGrid = itemView.findViewById(R.id.usersGrid);
            // Users are shown in a four-column grid.
            usersGrid.setLayoutManager(new GridLayoutManager(activity, 4));
            selectAllView = itemView.findViewById(R.id.selectAll);
            selectTeamLabel = itemView.findViewById(R.id.selectTeamLbl);
            viewMoreButton = itemView.findViewById(R.id.viewMoreBtn);
            usersAdapter = new UsersSelectionAdapter(activity);
            usersAdapter.setSelectionListener(this);
            // Seeds the grid with the activity's selected users and its selection maps.
            usersAdapter.setUsers(activity.selectedUsers);
            usersAdapter.setSelectedData(activity.selectedUsersById, activity.userIds, activity.userRoles);
            usersGrid.setAdapter(usersAdapter);

            // select all
            selectAllView.setTag(usersAdapter);
            // The view's tag carries usersAdapter.
            selectAllView.setOnClickListener(selectAllListener);

            viewMoreButton.setOnClickListener(viewMoreListener);
        }

        private void applyColors() {
            selectAllView.setTextColor(activity.theme.accentColor);
            viewMoreButton.setTextColor(activity.theme.accentColor);
            selectTeamLabel.setTextColor(activity.theme.textColor);
        }

        private void applyTypefaces() {
            selectAllView.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            viewMoreButton.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            selectTeamLabel.setTypeface(activity.theme.fontProvider.getBoldTypeface());

        }

        @Override
        void bind(int position) {
            super.bind(position);

            if (activity.hasSelectionChanged) {
                // selection has been changed, so we need to reassign the data
                ArrayList<mobi.calrono.app.systemapps.projectsandtasks.models.UserModel> tempUsers = new ArrayList<>();
                // The rebuilt list follows the key iteration order of selectedUsersById.
                for (Object key : activity.selectedUsersById.keySet().toArray()) {
                    tempUsers.add(activity.selectedUsersById.get(key.toString()));
                }

                usersAdapter.setUsers(tempUsers);
            } else {
                // Without a selection change, the existing list is only redrawn.
                usersAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onSelectionFull() {
            selectAllView.setText(R.string.unselect_all);
        }

        @Override
        public void onSelectionEmpty() {
            selectAllView.setText(R.string.select_all);
        }
    }
}
