/*
 * Shows the project health screen: onCreate inflates the activity_project_health layout, and
 * getScreenName reports the fixed name "projects" to the base activity.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.os.Bundle;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

public class ProjectHealthActivity extends BaseCalronoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_health);


    }

    @Override
    public String getScreenName() {
        return "projects";
    }
}
