/*
 * Binds one users-filter row of the filter screen. Each bind reads the filter's label and _id,
 * asks the activity for the users already picked under that _id, and shows them in a horizontal
 * list through a fresh UserListAdapter. The add button gets a UserSearchClickListener that holds
 * this holder and the filter.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The row of a users filter: its label, the users chosen so far, and a button that opens the user
 * search to choose more.
 */
public class FilterHeaderHolder extends FilterBaseViewHolder {

    TextView label;
    RecyclerView usersList;
    View addButton;

    public FilterHeaderHolder(View itemView, AppReportFilterActvity activity) {
        super(itemView, activity);
        label = itemView.findViewById(R.id.lbl);
        usersList = itemView.findViewById(R.id.usersList);
        addButton = itemView.findViewById(R.id.addBtn);
        // The orientation is set once here, because a recycled holder keeps its list and only the
        // adapter changes between binds.
        usersList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void bind(JSONObject filter) {
        label.setText(filter.optString("lbl"));
        JSONArray selected = activity.getFilterArray(filter.optString("_id"));
        // The activity returns null while nothing is picked yet, so the adapter is given an empty
        // array instead.
        UserListAdapter adapter = new UserListAdapter(selected != null ? selected : new JSONArray(), activity);
        // The adapter keeps the same _id that the selection was looked up by.
        adapter.filterId = filter.optString("_id");
        usersList.setAdapter(adapter);
        // The listener is replaced on every bind, so a recycled row's button acts on the filter it
        // now shows.
        addButton.setOnClickListener(new UserSearchClickListener(this, filter));
    }
}
