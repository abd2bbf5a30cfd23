/*
 * Shows a JSON array of workflow items in a RecyclerView and picks one of four layouts for each
 * item from its "displyType" string. getItemViewType maps wfRepTitle, wfUser and wfSubActions to
 * 0, 1 and 2, and anything else to 3. onCreateViewHolder inflates layouts[viewType], and
 * createHolder wraps the view in the holder class for that type. onBindViewHolder binds each
 * holder to its item and tells it whether the item is the last one.
 */
package mobi.calrono.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.timeline.ClosedStageHolder;
import mobi.calrono.app.timeline.CommentHolder;
import mobi.calrono.app.timeline.PendingStageHolder;
import mobi.calrono.app.timeline.ProfileStageHolder;
import mobi.calrono.app.timeline.TimelineItemHolder;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;

public class WorkflowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final JSONArray items;
    AppActivity activity;
    /**
     * Indexed by view type, so this order must match the type constants and the literal cases in
     * createHolder.
     */
    public final int[] layouts = new int[]{R.layout.wf_report_title, R.layout.user_section_wf, R.layout.stage_sub_actions, R.layout.workflow_card4 };
    public JSONArray sectionData;
    /**
     * These constants mirror the indices into layouts and the literal cases in createHolder;
     * changing one means changing all three.
     */
    public final int titleType = 0;
    public final int userType = 1;
    public final int subActionsType = 2;
    public final int cardType = 3;

    public WorkflowAdapter(AppActivity activity, JSONArray wfData, JSONArray sectionData) {
        super();
        this.activity = activity;
        this.items = wfData;
        this.sectionData = sectionData;
    }

    public TimelineItemHolder createHolder(View view, int viewType) {
        switch(viewType) {
            case 0: {
                return new PendingStageHolder(this.activity, view);
            }
            case 1: {
                return new ProfileStageHolder(this.activity, view, this.sectionData);
            }
            case 2: {
                return new CommentHolder(this.activity, view);
            }
            // Any other type, including 3 (cardType), gets a ClosedStageHolder.
            default: {
                return new ClosedStageHolder(this.activity, view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // The key is read exactly as spelled here. An item without it yields "", which ends as
        // cardType.
        String displayType = this.items.optJSONObject(position).optString("displyType");
        int typeIndex = -1;
        // Each hash case still compares with equals, so a different string with the same hash
        // leaves typeIndex at -1.
        switch(displayType.hashCode()) {
            case -791253190: {
                if (!displayType.equals("wfUser")) {
                    break;
                }

                typeIndex = 1;
                break;
            }
            case -1074426164: {
                if (!displayType.equals("wfSubActions")) {
                    break;
                }

                typeIndex = 2;
                break;
            }
            case -1974630486: {
                if (!displayType.equals("wfRepTitle")) {
                    break;
                }

                typeIndex = 0;
                break;
            }
        }

        switch(typeIndex) {
            case 0: {
                return this.titleType;
            }
            case 1: {
                return this.userType;
            }
            case 2: {
                return this.subActionsType;
            }
            // Unknown strings and -1 both map to cardType.
            default: {
                return this.cardType;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            TimelineItemHolder viewHolder = (TimelineItemHolder) holder;
            viewHolder.bindViews(this.activity);
            // The last flag is true only for the final position; with 5 items, only position 4
            // gets true.
            viewHolder.bind(this.items.optJSONObject(position), position,
                position == this.items.length() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType indexes layouts directly, so only 0 to 3 are valid values here.
        return viewType == -1 ? null : this.createHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(this.layouts[viewType], viewGroup, false),
            viewType);
    }
}
