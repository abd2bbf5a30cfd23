package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.databinding.TaskDetailDescriptionItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Editing a task on its detail screen: the name and the due date, each through the bottom panel and its save
 * action, a subtask added through the check list's create row, and a tag.
 */
public class TaskEditTest extends ProjectsTestBase {

    /** The title field of the check list's create row (the check list row without a check box), once laid out. */
    static EditText createRow(RecyclerView rows) {
        for (int position = 4; position < rows(rows) - 5; position++) {
            rows.scrollToPosition(position);
            TaskUsersRolesTest.layOutTall(rows);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
            if (row != null && row.itemView.findViewById(R.id.check) != null
                    && row.itemView.findViewById(R.id.check).getVisibility() == android.view.View.GONE) {
                return row.itemView.findViewById(R.id.title);
            }
        }
        return null;
    }

    @Test
    public void anAssigneeRenamesTheTaskMovesItsDueDateAddsASubtaskAndATag() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        seed("tags/tag-urgent", "name", "Urgent", "createdDate", new Date(1_000_000L));

        TaskDetailActivity detail = openOnlyTask(accountId);
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        TaskUsersRolesTest.layOutTall(rows);

        // The name row opens the title panel; the save action writes the new name and logs it.
        TaskDetailDescriptionItemBinding title = DataBindingUtil.getBinding(rows.getChildAt(0));
        title.nameText.performClick();
        ((EditText) detail.findViewById(R.id.inputEditText)).setText("Write the final report");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        waitFor("the new name", () -> "Write the final report".equals(read("tasks/t1").get("name")));
        waitFor("the log entry", () -> where("activities/", "action", "updated").size() >= 1);

        // The due date row opens the date panel; the picked day is stored as its last second.
        waitFor("the due date row", () -> {
            rows.scrollToPosition(1);
            TaskUsersRolesTest.layOutTall(rows);
            return rows.findViewHolderForAdapterPosition(1) != null;
        });
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((DatePicker) detail.findViewById(R.id.datePicker)).updateDate(2031, Calendar.MARCH, 14);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        waitFor("the due date", () -> read("tasks/t1").get("endDate") != null);
        Calendar due = Calendar.getInstance();
        due.setTime((Date) read("tasks/t1").get("endDate"));
        assertEquals(2031, due.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, due.get(Calendar.MONTH));
        assertEquals(14, due.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, due.get(Calendar.HOUR_OF_DAY));

        // The check list's create row adds a subtask on Enter; the same name again is refused.
        EditText[] create = new EditText[1];
        waitFor("the create row", () -> (create[0] = createRow(rows)) != null);
        create[0].setText("Proofread\n");
        waitFor("the stored subtask", () -> where("tasks/t1/checkList/", "name", "Proofread").size() == 1);
        waitFor("the subtask row", () -> rows(rows) == 11);
        waitFor("the create row again", () -> (create[0] = createRow(rows)) != null);
        create[0].setText("Proofread\n");
        assertEquals("Proofread", create[0].getText().toString());
        assertEquals(1, where("tasks/t1/checkList/", "name", "Proofread").size());

        // The tags row's add button opens the account's tags; the picked one is stored on the task.
        android.view.View[] addTags = new android.view.View[1];
        waitFor("the tags row", () -> {
            rows.scrollToPosition(rows(rows) - 3);
            TaskUsersRolesTest.layOutTall(rows);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(rows(rows) - 3);
            return row != null && (addTags[0] = row.itemView.findViewById(R.id.addTags)) != null;
        });
        addTags[0].performClick();
        RecyclerView accountTags = detail.findViewById(R.id.layout).findViewById(R.id.tagsList);
        waitFor("the account's tags", () -> {
            TaskUsersRolesTest.layOutTall(accountTags);
            return accountTags.getChildCount() == 1;
        });
        accountTags.getChildAt(0).performClick();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        waitFor("the stored tag", () -> java.util.Arrays.asList("tag-urgent").equals(read("tasks/t1").get("tags")));
        assertEquals(java.util.Collections.singletonMap("tag-urgent", true), read("tasks/t1").get("tagsMap"));
    }
}
