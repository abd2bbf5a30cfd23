/*
 * Reloads the login session actions for the adapter's account into an attendance model on a
 * background thread, then redraws the list. The model is changed in place, so the redraw shows the
 * new lastSessionBreakup.
 */
package mobi.calrono.app.myday;

import android.os.AsyncTask;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.myday.data.models.MyDayAttendenceModel;

class LoadSessionBreakupTask extends AsyncTask<String, String, String> {
   final CalronoMyDayFragment fragment;
   final MyDayAttendenceModel model;

   LoadSessionBreakupTask(CalronoMyDayFragment fragment, MyDayAttendenceModel model) {
      this.fragment = fragment;
      this.model = model;
   }

   @Override
   protected String doInBackground(String... params) {
      // The account id comes from the adapter's userInfo JSON, not from the landing activity.
      this.model.lastSessionBreakup = DatabaseHelper.getInstance(this.fragment.getActivity()).getLoginSessionActions(this.fragment.adapter.userInfo.optString("accountId"));
      return null;
   }

   @Override
   protected void onPostExecute(String s) {
      super.onPostExecute(s);
      this.fragment.adapter.notifyDataSetChanged();
   }
}
