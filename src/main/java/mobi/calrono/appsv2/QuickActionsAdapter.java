/*
 * RecyclerView adapter that shows quick actions from a JSONArray. Each item's "type" picks the
 * icon through AppHelper and its "lbl" gives the label. Each view holder attaches its click
 * listener once, when it is created, so binding only changes the icon and text.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickActionsAdapter extends RecyclerView.Adapter<QuickActionsAdapter.QuickActionViewHolder> {

    UserProfileActivity activity;
    JSONArray actions;
    JSONObject profile;
    QuickActionListener listener;

    QuickActionsAdapter(Activity activity, JSONArray actionsList, JSONObject userData, QuickActionListener quickActionListener){
          // The cast means the activity passed in must be a UserProfileActivity, or construction
          // throws a ClassCastException.
          this.activity = (UserProfileActivity) activity;
          this.actions = actionsList;
          this.profile = userData;
          this.listener = quickActionListener;
    }


    @Override
    public void onBindViewHolder(QuickActionViewHolder holder, int position) {
        // Each entry must be a JSONObject; optJSONObject returns null for any other value, and the
        // next line would throw.
        JSONObject quickAction = actions.optJSONObject(position);
        holder.icon.setImageDrawable(AppHelper.getDrawableForType(activity, quickAction.optString("type")));
        holder.label.setText(quickAction.optString("lbl"));
    }

    @Override
    public int getItemCount() {
        // A null action array is shown as an empty list rather than failing.
        if(actions != null)
            return actions.length();
        else
            return 0;
    }

    @Override
    public QuickActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_actions_list_item, parent, false);
        QuickActionViewHolder holder = new QuickActionViewHolder(itemView);
        return holder;
    }

     class QuickActionViewHolder extends RecyclerView.ViewHolder{
        /**
         * Reference to the outer adapter, so code that holds only the holder can reach the action
         * list.
         */
        final QuickActionsAdapter adapter = QuickActionsAdapter.this;

         ImageView icon;
         TextView label;

        public QuickActionViewHolder(View itemView){
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.iv_action);
            label = (TextView)itemView.findViewById(R.id.tv_action);
            // The listener is bound here rather than in onBindViewHolder, so a recycled view keeps
            // one listener, and the holder gives the current position.
            itemView.setOnClickListener(new QuickActionClickListener(this, QuickActionsAdapter.this));
        }

    }


}
