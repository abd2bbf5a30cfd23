package mobi.calrono.app.systemapps.projectsandtasks.tasks;

/**
 * The task sheet that the landing screen's quick-create shortcut opens. It is the create-task
 * sheet started without arguments: no project is preselected and the project's users are not
 * passed, so the sheet picks the project and the assignee itself.
 */
public class QuickCreateTaskFragment extends CreateTaskFragment {
}
