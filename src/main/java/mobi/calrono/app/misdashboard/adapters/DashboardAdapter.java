/*
 * Drives the dashboard's RecyclerView from a JSON array of row descriptors, mirrored into the list
 * jsonItems so that rows can be inserted and removed in place. getItemViewType maps each row's
 * "type" string to a view type, onCreateViewHolder picks a layout and holder for that type, and
 * binding is delegated to each holder's bind. expandSection inserts downloaded child rows directly
 * below a tapped summary row, records them in expandedSections and collapses the section held in
 * expandedPosition. If expanding or collapsing throws, the rows are rebuilt from data, which never
 * holds inserted children.
 */
package mobi.calrono.app.misdashboard.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.misdashboard.rows.ExpandableItemViewHolder;
import mobi.calrono.app.misdashboard.rows.GraphViewHolder;
import mobi.calrono.app.misdashboard.rows.LabelsViewHolder;
import mobi.calrono.app.misdashboard.rows.PersonViewHolder;
import mobi.calrono.app.misdashboard.rows.TableViewHolder;
import mobi.calrono.app.misdashboard.rows.CriticalViewHolder;
import mobi.calrono.app.misdashboard.rows.WidgetsViewHolder;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dashboard rows adapter.
 */

public class DashboardAdapter extends RecyclerView.Adapter<DashboardViewHolder> {

    /**
     * Rows as last set; jsonItems starts as the same objects and then gains or loses child rows as
     * sections expand and collapse.
     */
    public JSONArray data;
    /**
     * Key is the index of a section's first child row (its parent row is key - 1), and the value
     * is how many child rows were inserted.
     */
    public HashMap<Integer, Integer> expandedSections;
    public int pendingPosition;
    /**
     * First child index of the section currently open, or -1 when none is open.
     */
    public int expandedPosition;
    public ExposedArrayList<JSONObject> jsonItems;
    private DashboardFragment fragment;
    private Handler handler;

    public DashboardAdapter(JSONArray data, DashboardFragment fragment) {

        // The array is round-tripped through its JSON text rather than stored as the caller's
        // instance.
        this.data = AppHelper.parseJsonArray(data.toString());
        rebuildItems();

        this.fragment = fragment;
        this.pendingPosition = -1;
        this.expandedPosition = -1;
        this.handler = new Handler();
        // On a null map this only creates an empty one, since there are no flags to clear yet.
        clearExpandedState();

    }

    /**
     * jsonItems holds the same JSONObject instances as data, so "expanded" flags written through
     * jsonItems also land in data's objects.
     */
    private void rebuildItems() {
        this.jsonItems = new ExposedArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            jsonItems.add(data.optJSONObject(i));
        }
    }

    /**
     * Unlike the constructor, the array is stored as given, and the caller is left to notify the
     * view.
     */
    public void setData(JSONArray data) {
        this.pendingPosition = -1;
        this.expandedPosition = -1;

        // This must run before jsonItems is rebuilt, because it clears flags by indexing the
        // current list, whose indices match the recorded sections.
        clearExpandedState();

        this.data = data;
        rebuildItems();
    }

    public void notifyFragment(int refreshState, int pagination) {
        fragment.scheduleRefresh(refreshState, pagination);
    }

    @Override
    public int getItemCount() {
        return jsonItems != null ? jsonItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Rows are read from jsonItems, not data, so inserted child rows get their own types.
        JSONObject item = jsonItems.get(position);

        // 0 is for critical number
        // 1 for graph
        // 2 for table
        // 4 for text rows
        // 5 for users
        // 6 for summary
        // 7 for headers

        int type = -1;

        switch (item.optString("type")) {
            case "critical_number": {
                type = 0;
                break;
            }
            case "graph": {
                type = 1;
                break;
            }
            case "table": {
                type = 2;
                break;
            }
            case "table_summary": {
                type = 3;
                break;
            }
            case "simple_headers": {
                type = 4;
                break;
            }
        }

        // Second step: "table_summary" (3) becomes 6 and "simple_headers" (4) becomes 7, while
        // unmatched types fall through to the header check.
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 6;
            case 4:
                return 7;
            default:
                // Rows of any other type must carry a "headers" array whose first object has a
                // "type"; "user" selects the people row (5), anything else the text row (4).
                if (item.optJSONArray("headers").optJSONObject(0).optString("type").equals("user")) {
                    return 5;
                } else {
                    return 4;
                }
        }
    }

    /**
     * Clear the rows expanded state
     */
    public void clearExpandedState() {
        if (expandedSections != null) {
            for (Map.Entry<Integer, Integer> section : expandedSections.entrySet()) {
                // key - 1 is the parent summary row, which is the row whose "expanded" flag is
                // cleared.
                AppHelper.putJsonValue(jsonItems.get(section.getKey() - 1), "expanded", false);
            }
        }
        expandedSections = new HashMap<>();

    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        DashboardViewHolder viewHolder = null;

        // No case handles type 3 because getItemViewType never returns it; a type without a case
        // leaves the holder null.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_critical_values_row, parent, false);
                viewHolder = new WidgetsViewHolder(view, fragment);
                break;
            }
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_graph_viewpager, parent, false);
                viewHolder = new GraphViewHolder(view, fragment);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_table_label, parent, false);
                viewHolder = new TableViewHolder(view);
                break;
            }
            case 5: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_regular_table_user_item_row, parent, false);
                viewHolder = new PersonViewHolder(view);
                break;
            }
            case 6: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_table_summary_item_row, parent, false);
                viewHolder = new ExpandableItemViewHolder(view, this);
                break;
            }
            case 4: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_regular_table_text_item_row, parent, false);
                // This CriticalViewHolder comes from the rows package and is unrelated to the
                // holder nested in CriticalAdapter.
                viewHolder = new CriticalViewHolder(view);
                break;
            }
            case 7: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_table_simple_label, parent, false);
                viewHolder = new LabelsViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        holder.bind(jsonItems.get(position), fragment, position);
    }

    /**
     * Expand a row segment in the dashboard
     * @param itemData the segment data that got downloaded
     * @param position the position of the segment that was clicked
     */
    public void expandSection(JSONArray itemData, int position) {

        try {

            int refPos = position;

            // Children go in at consecutive indices starting at position; e.g. position 3 with 2
            // children fills 3 and 4 and pushes the old row 3 to 5.
            for (int i = 0; i < itemData.length(); i++) {

                jsonItems.add(refPos, itemData.optJSONObject(i));
                notifyItemInserted(refPos);
                refPos++;

            }

            // Sections below the insert are moved first so the new entry cannot be shifted along
            // with them.
            shiftExpandedSections(position, itemData.length(), "expand");
            expandedSections.put(position, itemData.length());

            // Rows from position onward are rebound so that holders pick up their new indices.
            notifyItemRangeChanged(position, getItemCount());
            fragment.loading = false;

            // Worked example: an old section at 8 with 2 rows and a new one at 3 with 4 rows gives
            // refs = 3, the old section shifts to 12, and collapsing it leaves the new one at 3.
            // An old section at 3 with 2 rows and a new one at 8 gives refs = 8 - 2 = 6.
            if (expandedPosition == -1) {
                expandedPosition = position;
            } else {

                // Collapse the previously expanded section; if it lies below the
                // new one, its index has moved down by the inserted rows.

                int refs = position < expandedPosition ? position : position - expandedSections.get(expandedPosition);

                if (position < expandedPosition) {
                    expandedPosition += itemData.length();
                }

                collapseSection(expandedPosition, expandedSections.get(expandedPosition));
                // The old parent row sits just above the removed children, so its index is
                // unaffected by the collapse.
                AppHelper.putJsonValue(jsonItems.get(expandedPosition - 1), "expanded", false);

                // A new section below the old one moves up by the collapsed rows.

                expandedPosition = refs;
            }

            // After 200 ms, the parent row of the open section (expandedPosition - 1) is rebound
            // so it reflects its new state.
            handler.postDelayed(new ItemChangedRunnable(this, expandedPosition), 200);

        } catch (Exception ignore) {
            // Reset the rows on failure

            setData(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Removing at the same index itemLength times deletes consecutive rows, since each removal
     * pulls the next one up; e.g. position 5 and length 3 drop the rows at 5, 6 and 7. A position
     * of -1 does nothing.
     */
    public void collapseSection(int position, int itemLength) {
        try {
            if (position != -1) {
                fragment.loading = true;

                for (int i = 0; i < itemLength; i++) {
                    jsonItems.remove(position);
                    notifyItemRemoved(position);
                }

                expandedSections.remove(position);
                shiftExpandedSections(position, itemLength, "collapse");

                // Rebinding starts one row higher so that the parent row above the removed
                // children is refreshed too.
                notifyItemRangeChanged(position - 1, getItemCount());
                fragment.loading = false;
            }
        } catch (Exception ignore) {
            // Reset the rows on failure

            setData(data);
            notifyDataSetChanged();
        }
    }

    /**
     * On "expand", entry keys above position move down by itemLength; on "collapse", they move up
     * by it (e.g. 10 becomes 7 after removing 3 rows at 5). Both directions clear the "expanded"
     * flag on the row at an entry's key index.
     */
    public void shiftExpandedSections(int position, int itemLength, String action) {

        if (action.equals("expand")) {
            for (Map.Entry<Integer, Integer> section : expandedSections.entrySet()) {
                if (section.getKey() > position) {
                    int refPos = section.getKey() + itemLength;

                    expandedSections.put(refPos, section.getValue());
                    expandedSections.remove(section.getKey());
                }

                AppHelper.putJsonValue(jsonItems.get(section.getKey()), "expanded", false);
            }
        } else {
            for (Map.Entry<Integer, Integer> section : expandedSections.entrySet()) {
                if (section.getKey() > position) {
                    int refPos = section.getKey() - itemLength;

                    expandedSections.put(refPos, section.getValue());
                    expandedSections.remove(section.getKey());
                } else {
                    AppHelper.putJsonValue(jsonItems.get(section.getKey()), "expanded", false);
                }
            }
        }
    }

    /**
     * Makes ArrayList's protected removeRange public, so a span of rows can be removed in one
     * call.
     */
    public class ExposedArrayList<E> extends ArrayList<E> {

        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }

    }

}
