/*
 * Backs a ListView with a JSON array of accounts and shows each account's name and profile picture
 * in a row. A position is used directly as the array index and as the item id, and the view that
 * the list hands back is reused for the row.
 */
package mobi.calrono.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class AccountListAdapter extends BaseAdapter {

    public JSONArray accounts;
    Context context;

    public AccountListAdapter(Context ctx , JSONArray accountDetails) {
        accounts = accountDetails;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return accounts.length();
    }

    @Override
    public Object getItem(int position) {
        // opt returns null for an index outside the array instead of throwing.
        return accounts.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        LayoutInflater inflater;

        // A row is inflated only when there is no recycled view to reuse. Inflating with a null
        // parent means the layout root's own layout params are not applied.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.account_list_layout, null);

        }
        else {
             row = convertView;
        }
        TextView accountName;

        accountName = row.findViewById(R.id.accountName);
        TextView userName;
        View profileSection;

        userName = row.findViewById(R.id.userName);
        profileSection = row.findViewById(R.id.profileSection);

        // optString returns an empty string when the name key is missing, so the row then shows
        // blank text.
        accountName.setText(accounts.optJSONObject(position).optString("name"));
        FeedUtils.bindProfilePic(profileSection, accounts.optJSONObject(position));
        return row;
    }
}
