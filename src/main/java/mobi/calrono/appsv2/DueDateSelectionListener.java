package mobi.calrono.appsv2;

import java.util.Date;

import mobi.calrono.app.util.DateSelectionListener;

/**
 * The day of a new due date was picked; the time follows, then the due date is stored and sent.
 */
class DueDateSelectionListener implements DateSelectionListener {
    final DateClickListener2 owner;

    DueDateSelectionListener(DateClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date date) {
        WorkflowTrailAdapter adapter = owner.holder.adapter;
        adapter.calendar.setTime(date);
        adapter.helper.showTimePicker(adapter.activity, adapter.calendar,
                time -> adapter.updateDueDate(time, owner.holder.dueDate, owner.item));
    }
}
