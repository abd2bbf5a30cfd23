/*
 * Carries the projects for this section as an ArrayList of project models.
 */
package mobi.calrono.app.myday.data.models;

import java.util.ArrayList;

import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public class MyDayProjectModel extends MyDayBaseModel {
    public ArrayList<ProjectModel> projects;
}
