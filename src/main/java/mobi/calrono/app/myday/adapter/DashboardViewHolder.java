/*
 * Shows a titled horizontal strip of dashboards. Unlike the other strip holders, bind builds a
 * fresh inner adapter and attaches it each time, so the adapter made in the constructor only
 * serves until the first bind.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayDashBoardModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.DashboardAdapter;
import mobi.calrono.app.svasa.R;

public class DashboardViewHolder extends BaseViewHolder {
    DashboardAdapter adapter;
    TextView headerText;
    RecyclerView recyclerView;

    DashboardViewHolder(View itemView) {
        super(itemView);
        headerText = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new DashboardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model) {
        MyDayDashBoardModel dashboardModel = (MyDayDashBoardModel) model;
        headerText.setText(dashboardModel.name);
        // Replacing the adapter on every bind means no dashboard data from an earlier model
        // carries over to a recycled holder.
        adapter = new DashboardAdapter();
        adapter.setDashboards(dashboardModel.results);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
