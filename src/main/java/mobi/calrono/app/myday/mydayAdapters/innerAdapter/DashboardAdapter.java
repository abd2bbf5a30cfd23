/*
 * Shows dashboard cards, or two placeholder cards while the data list is null. A null list gives
 * every row view type 2 and the dummy holder, which binds nothing. A non-null list gives type 1
 * and item holders that show the value, sub name and name, and open a full-screen view when
 * tapped. Both holder kinds share an abstract base, so onBindViewHolder can call bind without
 * checking the kind.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.misdashboard.FullScreenCritical;
import mobi.calrono.app.myday.data.pojo.DashboardModel;
import mobi.calrono.app.svasa.R;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    /**
     * Starts empty, not null, so until setDashboards passes null no placeholders appear and the
     * count is zero.
     */
    private List<DashboardModel> dashboards = new ArrayList<>();

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // Skips binding for a null list, where the rows are placeholders, and for a null entry,
        // which is left unbound.
        if (dashboards == null || dashboards.get(position) == null)
            return;

        holder.bind(dashboards.get(position));
    }

    @Override
    public int getItemCount() {
        // without data, two placeholder items are shown
        if (dashboards == null) {
            return 2;
        }

        return dashboards.size();
    }

    /**
     * Type 2 marks placeholders and type 1 real items; all rows share one type, since it depends
     * only on whether the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        return dashboards == null ? 2 : 1;
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType picks the layout, so placeholder holders are never reused for real items.
        if (viewType == 2) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_layout_dummy, parent, false);
            return new DashboardDummyViewHolder(rootView);
        }

        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_layout, parent, false);
        return new DashboardItemViewHolder(rootView);
    }

    /**
     * Passing null switches to the two placeholders; this method does not notify the adapter.
     */
    public void setDashboards(List<DashboardModel> dashboards) {
        this.dashboards = dashboards;
    }

    public abstract class DashboardViewHolder extends RecyclerView.ViewHolder {
        public DashboardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Implemented by both holder kinds; the dummy version does nothing.
         */
        abstract void bind(DashboardModel dashboard);
    }


    class DashboardItemViewHolder extends DashboardViewHolder {
        private TextView amountText;
        private TextView whenText;
        private TextView descText;

        DashboardItemViewHolder(View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.amount_textview);
            whenText = itemView.findViewById(R.id.when_textview);
            descText = itemView.findViewById(R.id.desc_textview);
        }

        @Override
        void bind(DashboardModel dashboard) {
            amountText.setText(dashboard.getData().getValue());
            whenText.setText(dashboard.getSubName());
            descText.setText(dashboard.getName());

            // The tap opens the full-screen view with the whole model as Gson JSON, along with its
            // name and dashboard id.
            itemView.setOnClickListener(e -> {
                Intent intent = new Intent(itemView.getContext(), FullScreenCritical.class);
                intent.putExtra("source", new Gson().toJson(dashboard));
                intent.putExtra("dashboard_name", dashboard.getName());
                intent.putExtra("dashboard_id", dashboard.getDashboardId());
                itemView.getContext().startActivity(intent);
            });
        }
    }


    class DashboardDummyViewHolder extends DashboardViewHolder {
        DashboardDummyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(DashboardModel dashboard) {
        }
    }
}
