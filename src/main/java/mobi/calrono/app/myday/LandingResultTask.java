/*
 * Takes a landing array from the server, stores it for the account and parses it into adapter
 * items on a background thread, then swaps those items into the list on the main thread. The parse
 * passes false where LoadMyDayTask passes true.
 */
package mobi.calrono.app.myday;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;

import org.json.JSONArray;

class LandingResultTask extends AsyncTask<Void, Void, ArrayList<MyDayBaseModel>> {
   final CalronoMyDayFragment fragment;
   final String accountId;
   final JSONArray landingArray;

   LandingResultTask(CalronoMyDayFragment fragment, String accountId, JSONArray landingArray) {
      this.fragment = fragment;
      this.accountId = accountId;
      this.landingArray = landingArray;
   }

   @Override
   protected ArrayList<MyDayBaseModel> doInBackground(Void... params) {
      // The raw array is saved before parsing, so it is stored even if the parse yields no items.
      DatabaseHelper.getInstance(this.fragment.context).saveMyDay(this.accountId, this.landingArray.toString());
      return this.fragment.adapter.parseModels(this.landingArray, this.fragment.context, false);
   }

   @Override
   protected void onPostExecute(ArrayList<MyDayBaseModel> models) {
      super.onPostExecute(models);
      this.fragment.adapter.setItems(models);
      this.fragment.adapter.notifyDataSetChanged();
      // Guard needed because refreshProfileCompletion reads modelsById without a null check.
      if (this.fragment.adapter.modelsById != null) {
         this.fragment.refreshProfileCompletion();
      }

   }
}
