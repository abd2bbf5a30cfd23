/*
 * List adapter over one JSON array of addresses, phones or emails, chosen by the type string.
 * setItems stores the array in the field matching that type, and getCount, getItem and getView
 * switch on the same type to read it. Addresses are objects whose address text is shown with its
 * gstn value in an extra row, while phones and emails are plain strings. An unknown type leaves
 * all three arrays null and gives an empty list.
 */
package mobi.calrono.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class PickItemAdapter extends BaseAdapter {
    JSONArray addresses;
    JSONArray emails;
    JSONArray phones;
    private Context context;
    /**
     * Set at construction, and every switch below reads it to pick the array.
     */
    String type;

    PickItemAdapter(JSONArray list, Context context, String type) {
        this.context = context;
        this.type = type;
        setItems(list);
    }

    /**
     * Only the array matching type is set; the other two stay null.
     */
    private void setItems(JSONArray things) {
        switch (this.type) {
            case "address":
                this.addresses = things;
                return;
            case "phone":
                this.phones = things;
                return;
            case "email":
                this.emails = things;
                return;
            default:
                return;
        }
    }

    @Override
    public int getCount() {
        // Zero for a null array or an unknown type, so the list shows no rows instead of failing.
        int i = 0;
        switch (this.type) {
            case "address":
                if (this.addresses != null) {
                    i = this.addresses.length();
                }
                return i;
            case "phone":
                if (this.phones != null) {
                    i = this.phones.length();
                }
                return i;
            case "email":
                if (this.emails != null) {
                    i = this.emails.length();
                }
                return i;
            default:
                return 0;
        }
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * For addresses, returns the nested "address" string; for phones and emails, optString gives
     * "" for an index past the end.
     */
    @Override
    public String getItem(int location) {
        switch (this.type) {
            case "address":
                return this.addresses.optJSONObject(location).optString("address");
            case "phone":
                return this.phones.optString(location);
            case "email":
                return this.emails.optString(location);
            default:
                return "";
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Reuses the recycled row when one is passed in and inflates a new row only when none is
        // given.
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.pick_item_layout, parent, false);
        }
        TextView item = (TextView) v.findViewById(R.id.listItem);
        LinearLayout addOnLayout = (LinearLayout) v.findViewById(R.id.addOnLayout);
        TextView value = (TextView) v.findViewById(R.id.value);
        // Tagging with the position lets the row's index be read back from the view.
        item.setTag(Integer.valueOf(position));
        switch (this.type) {
            case "address":
                item.setText(this.addresses.optJSONObject(position).optString("address"));
                // Every branch sets the extra row's visibility, because a recycled view may come
                // from an address row that showed it.
                addOnLayout.setVisibility(View.VISIBLE);
                value.setText(this.addresses.optJSONObject(position).optString("gstn"));
                break;
            case "email":
                item.setText(this.emails.optString(position));
                addOnLayout.setVisibility(View.GONE);
                break;
            case "phone":
                item.setText(this.phones.optString(position));
                addOnLayout.setVisibility(View.GONE);
                break;
            default:
                item.setText("");
                addOnLayout.setVisibility(View.GONE);
                break;
        }
        return v;
    }
}
