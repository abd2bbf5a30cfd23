/*
 * Carries out a confirmed contact removal. It reads the position and _id that ContactHeaderHolder
 * put in the delete icon's tag and removes the contact at that position from the activity. It then
 * sends a one-id list through sendContacts with flag true, resets the fragment's data, refreshes
 * the adapter and hides the current dialog.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class RemoveConfirmListener implements View.OnClickListener {
    final RemoveClickListener holder;
    final View view;

    RemoveConfirmListener(RemoveClickListener holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        JSONArray list = new JSONArray();
        JSONObject obj = (JSONObject) view.getTag();
        int position = obj.optInt("position");
        String id = obj.optString("_id");
        list.put(id);
        holder.holder.activity.removeContact(position);
        holder.holder.activity.sendContacts(list, true);
        holder.holder.fragment.resetData();
        holder.holder.fragment.adapter.notifyDataSetChanged();
        FeedUtils.currentDialog.hide();
    }
}
