/*
 * RecyclerView adapter that shows a customer's contact section from a JSONArray of item objects.
 * getItemViewType reads each item's type and headerType, and for composite items the host
 * activity's appCode, to choose a view type. The view type indexes both layoutIds and the holder
 * choice in buildViewHolder. Binding casts every holder to FieldHolderBase, calls initViews, then
 * calls bind with the item at that position. pendingItems starts as an empty array.
 */
package mobi.calrono.appsv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ui.adapter.holder.ContactHeaderHolder;
import mobi.calrono.appsv2.ui.adapter.holder.DividerHolder;
import mobi.calrono.appsv2.ui.adapter.holder.FieldHolder;
import mobi.calrono.appsv2.ui.adapter.holder.FieldHolderBase;

import org.json.JSONArray;

public class ContactSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by view type: 0 contact header, 1 user field, 2 phone field, 3 section break. The
     * order must match the numbers returned by getItemViewType.
     */
    public final int[] layoutIds = new int[]{R.layout.contact_header_view, R.layout.contact_user_field, R.layout.contact_phone_field, R.layout.customer_section_break};
    CustomerDetailsFragment fragment;
    public JSONArray items;
    public JSONArray pendingItems;
    String tabType;

    public ContactSectionAdapter(JSONArray items, CustomerDetailsFragment customerDetailsFragment) {
        this.items = items;
        this.fragment = customerDetailsFragment;
        // Read once at construction, so the fragment must already be attached to an AppActivity
        // when the adapter is built.
        this.tabType = ((AppActivity) customerDetailsFragment.getActivity()).appCode;
        this.pendingItems = new JSONArray();
    }

    private FieldHolderBase buildViewHolder(View view, int viewType) {
        // Types 0 and 1 share ContactHeaderHolder even though they inflate different layouts.
        if (viewType == 0 || viewType == 1) {
            return new ContactHeaderHolder(view, this.fragment);
        }
        if (viewType == 2) {
            return new FieldHolder(view, this.fragment);
        }
        // Any type outside 0 to 3 gives no holder.
        if (viewType != 3) {
            return null;
        }
        return new DividerHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: location, then line, then composite with a customers header,
        // then any other composite; anything else, including a missing type, falls through to 2.
        // Example: a composite with headerType orders gives 0 when tabType is contacts and 1 for
        // any other tabType.
        if (this.items.optJSONObject(position).optString("type").equals("location")) {
            return 2;
        }
        if (this.items.optJSONObject(position).optString("type").equals("line")) {
            return 3;
        }
        if (this.items.optJSONObject(position).optString("type").equals("composite") && this.items.optJSONObject(position).optString("headerType").equals("customers")) {
            return 0;
        }
        if (this.items.optJSONObject(position).optString("type").equals("composite")) {
            return this.tabType.equals("contacts") ? 0 : 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null holder is skipped instead of being cast and bound.
        if (viewHolder != null) {
            FieldHolderBase holder = (FieldHolderBase) viewHolder;
            // initViews runs on every bind, before bind fills the views from the item at this
            // position.
            holder.initViews();
            holder.bind(this.items.optJSONObject(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType never returns -1, so with the current types this branch is not taken.
        if (viewType == -1) {
            return null;
        }
        return buildViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutIds[viewType], viewGroup, false), viewType);
    }
}
