/*
 * Filters the activity's country array by "country_name" off the UI thread, then, back on the UI
 * thread, swaps the result into the adapter and redraws the list.
 */
package mobi.calrono.app.login;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;

class CountryCodeSearchTask extends AsyncTask<String, Void, JSONArray> {
    final CountryCodesListActivity activity;

    CountryCodeSearchTask(CountryCodesListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(String... strings) {
        // Only the first argument is used, so execute must be given at least one string.
        String key = strings[0];
        JSONArray array = AppHelper.filterJsonArray(activity.countries, "country_name", key);
        return array;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        super.onPostExecute(jsonArray);
        // A null result leaves the list showing its previous data.
        if (jsonArray != null) {
            activity.countryAdapter.setCountries(jsonArray);
            activity.countryAdapter.notifyDataSetChanged();
        }
    }
}
