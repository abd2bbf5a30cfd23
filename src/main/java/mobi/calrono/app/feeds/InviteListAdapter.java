/*
 * A list adapter for choosing whom to invite, where each row is a JSON object from the adapter's
 * items array. Each row's checkbox reflects whether its _id is in the activity's selectedUsers
 * map. "node" rows are shown as groups, and other rows as people with a profile picture and
 * designations. Rows flagged "selected" get an overlay and are always shown checked.
 */
package mobi.calrono.app.feeds;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteListAdapter extends FeedListAdapter {
    InviteSelectionActivity inviteActivity;
    InviteListAdapter(InviteSelectionActivity inviteSelectionActivity, JSONArray arrayList) {
        super(inviteSelectionActivity, arrayList);
        inviteActivity = inviteSelectionActivity;
    }

    @Override
    public int getCount() {
        // The count comes straight from the JSON array, so it reflects appends made to items.
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView reads the JSON array directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject group = items.optJSONObject(position);
        View rowView = null;
        ViewHolder viewHolder = null;

        // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = inviteActivity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.feed_invite_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.tvName);
            viewHolder.designationView =(TextView) rowView.findViewById(R.id.tvDesig);
            viewHolder.avatarView = (CircularImageView) rowView
                    .findViewById(R.id.profilePic);
            viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
            viewHolder.disabledOverlay = rowView.findViewById(R.id.disbledView);
        viewHolder.profileSection = rowView.findViewById(R.id.profileSection);
            viewHolder.defaultText = (TextView) rowView.findViewById(R.id.defText);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Every bind sets the checkbox explicitly, because a recycled row still carries the
        // previous row's checked state.
        if(inviteActivity.selectedUsers.get(group.optString("_id")) != null) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.nameView.setText(group.optString("name"));
        // The _id is stored as the name view's tag so click handling can find which row was
        // tapped.
        viewHolder.nameView.setTag(group.optString("_id"));

        // "node" rows show a fixed group icon and no initials text; other rows get their picture
        // and designations from FeedUtils.
        if(group.optString("type").equals("node")) {
            viewHolder.avatarView.setImageResource(R.drawable.group_icon);
            viewHolder.avatarView.setColorFilter(Color.TRANSPARENT);
            viewHolder.defaultText.setVisibility(View.INVISIBLE);
            String name = group.optString("name");
            // The name is split at ">": "Sales > North > East" shows "North" as the name and
            // "Sales" as the designation, and later pieces are dropped.
            String[] pieces = name.split(">");
            viewHolder.nameView.setText(pieces[1].trim());
            viewHolder.designationView.setText(pieces[0].trim());
            viewHolder.designationView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.defaultText.setVisibility(View.VISIBLE);
            FeedUtils.bindProfilePic(viewHolder.profileSection, group);
            FeedUtils.showDesignations(group, viewHolder.designationView);
        }

        // A "selected" row is forced checked under a visible overlay, which overrides the
        // selectedUsers result above.
        if(group.optBoolean("selected")) {
            viewHolder.disabledOverlay.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.disabledOverlay.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (items.length() == 0) {
            this.inviteActivity.emptyList.setVisibility(android.view.View.VISIBLE);
        } else {
            this.inviteActivity.emptyList.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Caches the row's child views so a recycled row can be rebound without looking them up again.
     */
    private class ViewHolder {
        private TextView nameView;
        private TextView designationView;
        private CircularImageView avatarView;
        private CheckBox checkBox;
        private View disabledOverlay;
        private View profileSection;
        private TextView defaultText;
    }

}
