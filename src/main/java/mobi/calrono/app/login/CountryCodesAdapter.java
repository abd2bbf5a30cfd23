/*
 * Backs the country code ListView with a JSONArray whose objects carry "country_name" and
 * "dialling_code". setCountries swaps the array without redrawing, so callers follow it with
 * notifyDataSetChanged. getView recycles row views through a ViewHolder and tags each row with its
 * country object for the click listener.
 */
package mobi.calrono.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class CountryCodesAdapter extends BaseAdapter {
    private JSONArray countries;

    class ViewHolder {
        public ViewHolder(View itemView) {
            countryNameView = itemView.findViewById(R.id.countryName);
            dialingCodeView = itemView.findViewById(R.id.countryCode);
        }

        TextView countryNameView;
        TextView dialingCodeView;
    }

    CountryCodesAdapter(JSONArray countries) {
        this.countries = countries;
    }

    void setCountries(JSONArray countries) {
        this.countries = countries;
    }

    @Override
    public int getCount() {
        // A null array shows an empty list rather than failing.
        if (countries != null) {
            return countries.length();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.country_codes_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            // The untagged slot holds the holder and the keyed slot below holds the country, so
            // the two never overwrite each other.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set again on every bind because a recycled row may still carry an earlier position's
        // country.
        view.setTag(R.layout.rmb_add_expense, countries.optJSONObject(i));
        holder.countryNameView.setText(countries.optJSONObject(i).optString("country_name"));
        holder.dialingCodeView.setText(countries.optJSONObject(i).optString("dialling_code"));
        return view;
    }
}
