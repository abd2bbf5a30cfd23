/*
 * Lists orders held in a JSONArray, with an extra loader row type for paging. Rows whose type is
 * "loadOnScroll" use the loader layout and LoaderViewHolder. All other rows use OrderViewHolder,
 * which shows name, total, status colour, customer and a relative date. Each order row stores its
 * position as the view tag and gets an ItemTagClickListener built on its holder. openItem opens
 * the item at a position through the host's showActivityDetail.
 */
package mobi.calrono.app.inventory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.BaseViewHolder> {

    BaseInventoryActivity activity;
    /**
     * A null array gives zero rows. setItems only swaps the reference, so the caller must notify
     * the adapter for the list to redraw.
     */
    JSONArray items;
    String query;
    int approvedColor;
    int cancelledColor;
    /**
     * Parses the text produced by ServerDateUtils.convertDateFormat in the same pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Indexed by view type: 0 is an order row and 1 is the loader row, matching getItemViewType.
     */
    int[] layouts = new int[]{
            R.layout.inventory_po_list,
            R.layout.inventory_activity_loader
    };

    OrderListAdapter(BaseInventoryActivity activity, String query){
        this.activity = activity;
        this.query = query;
        approvedColor = activity.getApplicationContext().getResources().getColor(R.color.approved);
        cancelledColor = activity.getApplicationContext().getResources().getColor(R.color.cancelled);
    }

    /**
     * Passes the host an object re-parsed from the row's JSON text.
     */
    final void openItem(int position){
        JSONObject item = AppHelper.parseJsonObject(items.optJSONObject(position).toString());
        activity.showActivityDetail(item,false);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }
    @Override
    public int getItemViewType(int position) {
        // Only "type" picks the layout; the loader holder then reads "action" to decide what it
        // shows.
        return items.optJSONObject(position).optString("type").equals("loadOnScroll") ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.optJSONObject(position),position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layouts directly, so a new view type needs both a layouts entry and a
        // branch here.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        if(viewType == 1){
            return new LoaderViewHolder(view);
        }
        return new OrderViewHolder(view);
    }

    public void setItems(JSONArray items){
        this.items = items;
    }

    public class OrderViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView companyView;
        TextView statusView;
        TextView totalView;
        TextView fulfillView;
        TextView dateView;
        View itemView;
        View profileSection;
        ImageView statusIcon;

        public OrderViewHolder(View view) {
            super(view);
            itemView = view;
            profileSection = view.findViewById(R.id.profilePicSection);
            nameView = view.findViewById(R.id.poName);
            companyView = view.findViewById(R.id.companyName);
            fulfillView = view.findViewById(R.id.fullFillDetail);
            totalView = view.findViewById(R.id.total);
            statusView = view.findViewById(R.id.status);
            dateView = view.findViewById(R.id.poDate);
            statusIcon = view.findViewById(R.id.statusIcon);
        }

        @Override
        public void bind(JSONObject item,int position) {
            nameView.setText(item.optString("orderName"));
            // A blank or missing total becomes "0", so formatPrice receives 0.0.
            String total = item.optString("total").trim().equals("") ? "0" : item.optString("total");
            totalView.setText(activity.formatPrice(Double.parseDouble(total)));
            statusView.setText(FeedUtils.capitalize(item.optString("status")));
            // Only "closed" gets the cancelled colour; every other status, including an empty one,
            // gets the approved colour.
            if(item.optString("status").equals("closed")){
                statusIcon.setColorFilter(cancelledColor);
            }else{
                statusIcon.setColorFilter(approvedColor);
            }
            // The profile picture uses the re-parsed address with name set to the trimmed
            // customer_name. Without toAddress the section is INVISIBLE, so it still takes up its
            // space in the row.
            if(item.optJSONObject("toAddress") != null){
                companyView.setText(item.optJSONObject("toAddress").optString("customer_name"));
                JSONObject address = AppHelper.parseJsonObject(item.optJSONObject("toAddress").toString());
                AppHelper.putJsonValue(address,"name",item.optJSONObject("toAddress").optString("customer_name").trim());
                FeedUtils.bindProfilePic(profileSection,address);
                profileSection.setVisibility(View.VISIBLE);
            }else{
                companyView.setText("");
                profileSection.setVisibility(View.INVISIBLE);
            }
            // A date that fails to convert or parse clears the text instead of leaving a recycled
            // row's old date.
            try {
                String date = ServerDateUtils.convertDateFormat(item.optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                dateView.setText(DateFormatter.formatRelative(dateFormat.parse(date)));
            } catch (Exception e) {
                dateView.setText("");
                e.printStackTrace();
            }
            itemView.setTag(position);
            itemView.setOnClickListener(new ItemTagClickListener(this));
        }
    }

    public class LoaderViewHolder extends OrderListAdapter.BaseViewHolder {
        LinearLayout loaderSection;
        LinearLayout endSection;
        public LoaderViewHolder(View view) {
            super(view);
            loaderSection = view.findViewById(R.id.loaderSection);
            endSection = view.findViewById(R.id.thatsAllSection);
        }

        @Override
        public void bind(JSONObject object,int position) {
            if(object.optString("action").equals("loadOnScroll")){
                loaderSection.setVisibility(View.VISIBLE);
                endSection.setVisibility(View.GONE);
            }else if(object.optString("action").equals("ended")){
                loaderSection.setVisibility(View.GONE);
                endSection.setVisibility(View.VISIBLE);
            }else{
                loaderSection.setVisibility(View.GONE);
                endSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class, so each holder reaches the outer adapter through the adapter field.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        final OrderListAdapter adapter = OrderListAdapter.this;

        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(JSONObject object, int position);
    }

}
