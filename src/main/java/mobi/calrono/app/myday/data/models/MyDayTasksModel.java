/*
 * Carries the tasks for this section as an ArrayList of task models.
 */
package mobi.calrono.app.myday.data.models;

import java.util.ArrayList;

import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class MyDayTasksModel extends MyDayBaseModel {
    public ArrayList<TaskModel> tasks;
}
