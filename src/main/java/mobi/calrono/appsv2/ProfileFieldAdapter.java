/*
 * Shows a list of profile field definitions, each a JSON object, in a RecyclerView, picking a
 * layout and a holder for each field from its type. getItemViewType maps each item to a number
 * from 0 to 5, and onCreateViewHolder inflates layoutIds at that number and builds the matching
 * holder. onBindViewHolder then hands the item's JSON to that holder. In completion-only mode,
 * every non-header field without completion_field set falls back to the hidden layout.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fields.TextFieldViewHolder;
import mobi.calrono.appsv2.fields.FieldViewHolder;
import mobi.calrono.appsv2.fields.DateFieldViewHolder;
import mobi.calrono.appsv2.fields.RepeatingFieldViewHolder;
import mobi.calrono.appsv2.fields.ProfileViewHolder;
import mobi.calrono.appsv2.fields.ContactFieldViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFieldAdapter extends RecyclerView.Adapter<FieldViewHolder> {

    /**
     * Indexed by view type, so the order must match the numbers that getItemViewType returns and
     * onCreateViewHolder handles; type 5 uses field_hidden.
     */
    int[] layoutIds = { R.layout.update_profile_static_content,R.layout.update_profile_field_text,R.layout.update_profile_field_date,
            R.layout.update_profile_field_address,R.layout.update_profile_repeating_field,R.layout.field_hidden};

    boolean completionOnly;

    Activity activity;

    public JSONArray items;

    public ProfileFieldAdapter(Activity activity, JSONArray items,boolean completionOnly) {
        this.activity=activity;
        this.items=items;
        this.completionOnly=completionOnly;
    }

    @Override
    public void onBindViewHolder( FieldViewHolder holder, int position) {
        JSONObject itemValue=items.optJSONObject(position);
        holder.bind(itemValue);
    }

    @Override
    public int getItemCount() {
        return items !=null ? items.length(): 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Headers are checked before the completion filter, so they show in both modes.
        if (items.optJSONObject(position).optString("type").equals("header"))
            return 0;

        // in completion mode only completion fields are shown, the rest use the hidden layout
        if (completionOnly && items.optJSONObject(position).optBoolean("completion_field")==false)
            return 5;

        // Example: {"type":"location","sub_type":"address"} returns 3, which inflates
        // update_profile_field_address and creates a TextFieldViewHolder. A location with any
        // other sub type, or any unknown type, returns 5.
        String fieldType=items.optJSONObject(position).optString("type");

        switch (fieldType)
        {
            case "header" :
                return 0;

            case "date" :
                return 2;

            case "text" :

                // A repeating text field gets type 4 and the repeating layout; any other text
                // field gets type 1.
                if (items.optJSONObject(position).optBoolean("repeating"))
                    return 4;
                else
                    return 1;

            case "location" :

                if (items.optJSONObject(position).optString("sub_type").equals("address")) {
                    return 3;
                }
                else
                    return 5;

            default :
                return 5;

        }
    }

    @Override
    public  FieldViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);

        switch (viewType)
        {
            case 0 :
                return new ProfileViewHolder(view,activity);
            case 2 :
                return new DateFieldViewHolder(view,activity);
            case 1 :
                return new ContactFieldViewHolder(view,activity);
            case 3 :
                return new TextFieldViewHolder(view,activity);
            case 4 :
                return new RepeatingFieldViewHolder(view,activity);
            default :
                return new PlaceholderFieldHolder(view);
        }

    }

    /**
     * Holder for the hidden layout; its bind does nothing. It is used for type 5 and any other
     * unmatched type.
     */
    public class PlaceholderFieldHolder extends FieldViewHolder {

        public PlaceholderFieldHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(JSONObject field) {

        }
    }

}
