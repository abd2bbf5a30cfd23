/*
 * Renders a projects section: a header above a horizontal list backed by a ProjectsAdapter that is
 * created with no arguments. Each bind keeps the cast MyDayProjectModel in project and gives its
 * projects list to the adapter. It then refreshes the list and makes the header open the projects
 * landing screen.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayProjectModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.ProjectsAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class ProjectViewHolder extends BaseViewHolder{

    JSONObject data;
    TextView headerTextView;
    RecyclerView recyclerView;
    /**
     * Holds the last model bound; it is null until the first bind.
     */
    MyDayProjectModel project;
    ProjectsAdapter adapter;
    MyDayAdapter callback;

    public ProjectViewHolder(@NonNull View itemView , JSONObject data,MyDayAdapter callback) {
        super(itemView);
        this.callback = callback;
        this.data = data;
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        // Created once per holder; every bind reuses it and only replaces its project list.
        adapter = new ProjectsAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model){
        MyDayProjectModel projectModel = (MyDayProjectModel)model;
        project = projectModel;
        headerTextView.setText(projectModel.name);
        adapter.setProjects(projectModel.projects);
        adapter.notifyDataSetChanged();
        // Each bind sets a new listener, which replaces the previous one on the header.
        headerTextView.setOnClickListener(new OpenProjectsListener(this));
    }

}
