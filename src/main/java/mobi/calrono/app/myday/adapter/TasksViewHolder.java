/*
 * Shows a task summary card with a clickable title and up to five fixed task rows. Each row shows
 * a task's name, due-date text and a priority icon, and opens the task detail screen when tapped.
 * The rows come from the layout as five copies of one item, so every row keeps its own title,
 * due-text and priority views, and bind fills or hides them by index.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayTasksModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class TasksViewHolder extends BaseViewHolder {
    MyDayAdapter listener;
    private TextView titleText;

    MyDayTasksModel tasksModel;

    /**
     * The five rows are separate fields, so the card can never show more than five tasks.
     */
    private View taskRow1;
    private View taskRow2;
    private View taskRow3;
    private View taskRow4;
    private View taskRow5;

    private TextView taskTitle1;
    private TextView taskTitle2;
    private TextView taskTitle3;
    private TextView taskTitle4;
    private TextView taskTitle5;

    private TextView taskWhen1;
    private TextView taskWhen2;
    private TextView taskWhen3;
    private TextView taskWhen4;
    private TextView taskWhen5;

    private ImageView taskPriority1;
    private ImageView taskPriority2;
    private ImageView taskPriority3;
    private ImageView taskPriority4;
    private ImageView taskPriority5;


    /**
     * Each row is a copy of the same item layout with the same child ids, so the child views are
     * looked up inside their row instead of in the whole item view.
     */
    TasksViewHolder(View itemView, MyDayAdapter listener) {
        super(itemView);
        this.listener = listener;
        titleText = itemView.findViewById(R.id.title);

        taskRow1 = itemView.findViewById(R.id.taskItem1);
        taskRow2 = itemView.findViewById(R.id.taskItem2);
        taskRow3 = itemView.findViewById(R.id.taskItem3);
        taskRow4 = itemView.findViewById(R.id.taskItem4);
        taskRow5 = itemView.findViewById(R.id.taskItem5);

        taskTitle1 = taskRow1.findViewById(R.id.task_title_textView);
        taskTitle2 = taskRow2.findViewById(R.id.task_title_textView);
        taskTitle3 = taskRow3.findViewById(R.id.task_title_textView);
        taskTitle4 = taskRow4.findViewById(R.id.task_title_textView);
        taskTitle5 = taskRow5.findViewById(R.id.task_title_textView);

        taskWhen1 = taskRow1.findViewById(R.id.task_when_textView);
        taskWhen2 = taskRow2.findViewById(R.id.task_when_textView);
        taskWhen3 = taskRow3.findViewById(R.id.task_when_textView);
        taskWhen4 = taskRow4.findViewById(R.id.task_when_textView);
        taskWhen5 = taskRow5.findViewById(R.id.task_when_textView);

        taskPriority1 = taskRow1.findViewById(R.id.task_priority_imageView);
        taskPriority2 = taskRow2.findViewById(R.id.task_priority_imageView);
        taskPriority3 = taskRow3.findViewById(R.id.task_priority_imageView);
        taskPriority4 = taskRow4.findViewById(R.id.task_priority_imageView);
        taskPriority5 = taskRow5.findViewById(R.id.task_priority_imageView);


    }

    @Override
    void bind(MyDayBaseModel model) {
        tasksModel = (MyDayTasksModel) model;
        titleText.setText(tasksModel.name);
        // The title gets a new OpenProjectsTabListener, built with this holder, on every bind.
        titleText.setOnClickListener(new OpenProjectsTabListener(this));
        List<TaskModel> tasks = tasksModel.tasks;
        // With no tasks or an empty list, all five rows are hidden and no row listeners change.
        if(tasks == null || tasks.size() <= 0){
            taskRow1.setVisibility(View.GONE);
            taskRow2.setVisibility(View.GONE);
            taskRow3.setVisibility(View.GONE);
            taskRow4.setVisibility(View.GONE);
            taskRow5.setVisibility(View.GONE);
            return;
        }
        // Indexes below the task count are shown and the rest are hidden, so every row is reset on
        // each bind. For example, three tasks fill rows one to three and hide rows four and five,
        // and a sixth task or any later one is never shown.
        for (int i = 0; i < 5; i++) {
            if(i < tasks.size()){
                showTask(i, tasks.get(i));
            }else{
                hideTask(i);
            }
        }
    }

    /**
     * Maps a zero-based index to its row and hides it; an index outside 0 to 4 matches no case and
     * changes nothing.
     */
    private void hideTask(int index) {
        switch (index){
            case 0:taskRow1.setVisibility(View.GONE);break;
            case 1:taskRow2.setVisibility(View.GONE);break;
            case 2:taskRow3.setVisibility(View.GONE);break;
            case 3:taskRow4.setVisibility(View.GONE);break;
            case 4:taskRow5.setVisibility(View.GONE);break;
        }
    }

    /**
     * Fills the row at a zero-based position with the task's name and due-date text, computed once
     * before the switch. It makes the row visible and points its click at this task; positions
     * outside 0 to 4 are ignored.
     */
    private void showTask(int pos, TaskModel task){
        String title = task.getName();
        String subTitle = ProjectTaskUtils.getDueDateText(task.getEndDate(), itemView.getContext());
        switch (pos){
            case 0:
                setPriorityIcon(task, taskPriority1);
                taskRow1.setVisibility(View.VISIBLE);
                taskTitle1.setText(title);
                taskWhen1.setText(subTitle);
                // Each bind replaces the row's click listener, so a recycled row opens the task it
                // now shows, not an earlier one.
                taskRow1.setOnClickListener(v -> openTaskDetail(task));
                break;
            case 1:
                taskRow2.setVisibility(View.VISIBLE);
                setPriorityIcon(task, taskPriority2);
                taskTitle2.setText(title);
                taskWhen2.setText(subTitle);
                taskRow2.setOnClickListener(v -> openTaskDetail(task));
                break;
            case 2:
                taskRow3.setVisibility(View.VISIBLE);
                setPriorityIcon(task, taskPriority3);
                taskTitle3.setText(title);
                taskWhen3.setText(subTitle);
                taskRow3.setOnClickListener(v -> openTaskDetail(task));
                break;
            case 3:
                taskRow4.setVisibility(View.VISIBLE);
                taskTitle4.setText(title);
                taskWhen4.setText(subTitle);
                setPriorityIcon(task, taskPriority4);
                taskRow4.setOnClickListener(v -> openTaskDetail(task));
                break;
            case 4:
                taskRow5.setVisibility(View.VISIBLE);
                setPriorityIcon(task, taskPriority5);
                taskTitle5.setText(title);
                taskWhen5.setText(subTitle);
                taskRow5.setOnClickListener(v -> openTaskDetail(task));
                break;
        }
    }

    /**
     * Priority 3 shows the high icon and priority 2 the medium icon; every other value hides the
     * icon view. Drawables are loaded with the context of the adapter's fragment.
     */
    private void setPriorityIcon(TaskModel task, ImageView imageView) {
        if(task.getPriority()==3){
            imageView.setImageDrawable(ContextCompat.getDrawable(listener.fragment.getContext(), R.drawable.ic_priority_high));
            imageView.setVisibility(View.VISIBLE);
        }else if(task.getPriority()==2){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(listener.fragment.getContext(), R.drawable.ic_priority_medium));
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The detail screen receives the task's document id under "tid" and the task model itself
     * under "task".
     */
    private void openTaskDetail(TaskModel model){
        Intent detailActivityIntent = new Intent(itemView.getContext(), TaskDetailActivity.class);
        detailActivityIntent.putExtra("tid", model.getDocId());
        detailActivityIntent.putExtra("task", model);
        itemView.getContext().startActivity(detailActivityIntent);
    }



}
