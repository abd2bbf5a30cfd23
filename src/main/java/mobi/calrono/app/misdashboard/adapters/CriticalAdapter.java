/*
 * Binds a JSON array of critical-number entries into RecyclerView cards, inflating a separate
 * layout when the array holds exactly one entry. Each bind fills the amount, with an optional unit
 * placed before or after it, along with the name and the upper-cased sub-name. It shows a loading
 * overlay while the entry's "downloading" flag is true and hides the left divider on the first
 * card. A tap posts, 50 ms later, a launch of FullScreenCritical carrying the entry's JSON and the
 * fragment's dashboard name and id. Holders read their colors and divider drawable from
 * fragment.api, which the constructor supplies before any holder exists.
 */
package mobi.calrono.app.misdashboard.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.FullScreenCritical;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An adapter to show a list of critical numbers
 */
public class CriticalAdapter extends RecyclerView.Adapter<CriticalAdapter.CriticalViewHolder> {

    /**
     * Each element is a JSONObject entry; getItemCount treats a null array as zero cards.
     */
    public JSONArray items;

    private boolean loaded = false;
    private RecyclerView recyclerView;
    private DashboardViewHolder listener;
    private DashboardFragment fragment;

    public CriticalAdapter(JSONArray items, DashboardViewHolder item, RecyclerView recyclerView, DashboardFragment fragment) {
        this.items = items;
        this.listener = item;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // With a null array there are no positions, so the methods that index items directly are
        // not reached.
        return items != null ? items.length() : 0;
    }

    /**
     * Type 1 when there is exactly one entry, otherwise 2; onCreateViewHolder turns 1 into the
     * single-card layout and anything else into the regular card.
     */
    @Override
    public int getItemViewType(int position) {
        // this is because we have separate layout for 1 item
        return items.length() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(CriticalViewHolder holder, int position) {

        JSONObject critical = items.optJSONObject(position);

        // The divider sits on the left edge, so it only appears between neighbouring cards and
        // never before the first or a lone card.
        if (items.length() == 1 || position == 0) {
            holder.viewLeft.setVisibility(View.GONE);
        } else {
            holder.viewLeft.setVisibility(View.VISIBLE);
        }


        if (critical.optBoolean("downloading")) {
            holder.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
        }


        // Every entry is expected to carry a "data" object with a "value" string, whatever the
        // unit branch.
        if (critical.has("unit")) {

            JSONObject unitData = critical.optJSONObject("unit");

            // Example: unit {"pos":"prepend","value":"$"} with data value "120" gives "$ 120"; any
            // other pos with unit "kg" gives "120 kg".
            if (unitData.optString("pos").equals("prepend")) {

                holder.amountText.setText(unitData.optString("value").concat(" ").concat(critical.optJSONObject("data").optString("value")));

            } else {

                holder.amountText.setText(critical.optJSONObject("data").optString("value").concat(" ").concat(unitData.optString("value")));

            }


        } else {

            holder.amountText.setText(critical.optJSONObject("data").optString("value"));

        }

        holder.nameText.setText(critical.optString("name"));

        // Setting an empty string here matters because holders are recycled and would otherwise
        // keep a previous entry's sub-name.
        if (critical.has("sub_name")) {
            holder.subNameText.setText(critical.optString("sub_name").toUpperCase());
        } else {
            holder.subNameText.setText("");
        }

        JSONObject source = new JSONObject();
        AppHelper.putJsonValue(source, "app_id", critical.optString("app_id"));
        AppHelper.putJsonValue(source, "_id", critical.optString("_id"));
        AppHelper.putJsonValue(source, "frequency", critical.optString("frequency"));
        AppHelper.putJsonValue(source, "frequency_applicable", critical.optString("frequency_applicable"));

        holder.itemView.setOnClickListener(v -> {
            // The position captured at bind time is the one opened, and the launch runs 50 ms
            // after the click on the view's message queue rather than inline.
            v.postDelayed(() -> openFullScreen(position, fragment.dashboardId), 50);
        });

    }

    @Override
    public CriticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_single_critical_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_critical_item, parent, false);
        }
        return new CriticalViewHolder(view);
    }

    /**
     * The whole entry is serialized as the "source" extra, so the full-screen screen receives
     * every field of the card, not just the ones shown here.
     */
    private void openFullScreen(int position, String dashboardId) {
        Intent intent = new Intent(fragment.getContext(), FullScreenCritical.class);
        intent.putExtra("source", items.optJSONObject(position).toString());
        intent.putExtra("dashboard_name", fragment.dashboardName);
        intent.putExtra("dashboard_id", dashboardId);

        fragment.startActivity(intent);
        // getActivity is null once the fragment is detached; the fade transition is only applied
        // while it is attached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Class that represents a critical number
     */
    class CriticalViewHolder extends RecyclerView.ViewHolder {

        private SemiBoldAutoHideTextView amountText;
        private CalronoTextView nameText, subNameText;
        private RelativeLayout loadingLayout;
        private View viewLeft;

        /**
         * Being an inner class, the holder reaches the adapter's fragment to style its views, so
         * it must only be created through onCreateViewHolder.
         */
        public CriticalViewHolder(View itemView) {
            super(itemView);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            itemView.setBackgroundResource(R.drawable.click_effect);

            amountText = (SemiBoldAutoHideTextView) itemView.findViewById(R.id.amount);
            amountText.setTextColor(fragment.api.textColor);

            nameText = (CalronoTextView) itemView.findViewById(R.id.name);
            nameText.setTextColor(fragment.api.textColor);

            subNameText = (CalronoTextView) itemView.findViewById(R.id.subname);
            subNameText.setTextColor(fragment.api.hintColor);

            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loadingLayout);

            viewLeft = itemView.findViewById(R.id.viewLeft);
            viewLeft.setBackgroundDrawable(fragment.api.getDividerDrawable());

        }
    }
}
