package mobi.calrono.app.login;

import android.os.AsyncTask;

import java.io.InputStream;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

/**
 * Reads the country list (objects with "country_name", "country_code" and "dialling_code") from
 * the raw resource country_codes off the UI thread, then shows it in the picker's list.
 */
class CountryCodesLoadTask extends AsyncTask<Void, Void, JSONArray> {
    final CountryCodesListActivity activity;

    CountryCodesLoadTask(CountryCodesListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        try {
            InputStream in = activity.getResources().openRawResource(R.raw.country_codes);
            String text = StreamUtils.readStreamToString(in);
            in.close();
            return AppHelper.parseJsonArray(text);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    @Override
    protected void onPostExecute(JSONArray countries) {
        super.onPostExecute(countries);
        activity.countries = countries;
        activity.countryAdapter = new CountryCodesAdapter(countries);
        activity.countryList.setAdapter(activity.countryAdapter);
    }
}
