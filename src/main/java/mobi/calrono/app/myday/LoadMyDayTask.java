/*
 * Loads the landing array stored on the device for the current account, parses it on a background
 * thread with the flag set to true, and shows the result in the list. It reads the account id from
 * the landing activity, while LandingResultTask saves under the id from the server response.
 */
package mobi.calrono.app.myday;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;

import org.json.JSONArray;

class LoadMyDayTask extends AsyncTask<Void, Void, ArrayList<MyDayBaseModel>> {
   final CalronoMyDayFragment fragment;

   LoadMyDayTask(CalronoMyDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected ArrayList<MyDayBaseModel> doInBackground(Void... params) {
      JSONArray cachedArray = AppHelper.parseJsonArray(DatabaseHelper.getInstance(this.fragment.context).getMyDayData(this.fragment.landingActivity.getAccountId()));
      return this.fragment.adapter.parseModels(cachedArray, this.fragment.context, true);
   }

   @Override
   protected void onPostExecute(ArrayList<MyDayBaseModel> models) {
      super.onPostExecute(models);
      this.fragment.adapter.setItems(models);
      this.fragment.adapter.notifyDataSetChanged();
      // The spinner stops only when stored items exist; with an empty cache it keeps running until
      // the loadLanding callback stops it.
      if (models != null && models.size() > 0) {
         this.fragment.swipeRefresh.setRefreshing(false);
      }

      // Guard needed because refreshProfileCompletion reads modelsById without a null check.
      if (this.fragment.adapter.modelsById != null) {
         this.fragment.refreshProfileCompletion();
      }

   }
}
