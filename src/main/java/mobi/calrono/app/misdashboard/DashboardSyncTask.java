/*
 * Background task that applies one sync message, passed as JSON text in the first argument, to the
 * local dashboard store. The message's action chooses the work. deleted removes each listed
 * dashboard. widgets_added inserts a new row with an empty widget list and then fetches its data
 * from the server. widgets_removed fetches a dashboard's data again and stores it. The fetches run
 * synchronously on the worker thread, and any exception is logged while the task still returns an
 * empty string.
 */
package mobi.calrono.app.misdashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedapi.FeedsApi;
import mobi.calrono.app.room.CalronoDBTools;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardSyncTask extends AsyncTask<String, Void, String> {
   private Context context;

   public DashboardSyncTask(Context context) {
      this.context = context;
   }

   @Override
   protected String doInBackground(String... params) {
      try {
         // accountId and action are required: getString throws JSONException if either is missing,
         // and the catch below then ends the task.
         JSONObject payload = AppHelper.parseJsonObject(params[0]);
         String accountId = payload.getString("accountId");
         String action = payload.getString("action");
         CalronoDBTools tools = CalronoDBTools.getInstance(this.context);
         FeedsApi api = ApiClientFactory.createFeedsApi(this.context);
         // The three action checks are separate if statements, and an action matching none of them
         // does nothing.
         if(action.equals("deleted")) {
            // Each id in "dashboard_ids" is handed to the DAO's delete adapter, so each listed
            // dashboard's row is removed.
            JSONArray dashboardIds = payload.getJSONArray("dashboard_ids");
            for (int i = 0; i < dashboardIds.length(); i++) {
               // Only the account id and dashboard id are set for each delete. Version, name and
               // data are left null.
               tools.getDashboardDao().deleteDashboard(new DashboardTable(accountId, dashboardIds.getString(i), null, null, null));
            }
         }

         if(action.equals("widgets_added")) {
            String name = payload.getString("dashboard_name");
            String dashboardId = payload.getString("dashboard_id");
            // optString returns an empty string when version is absent, whereas name and id are
            // required.
            String version = payload.optString("version");
            // The row starts with data "[]" and is filled by updateDashboardData only when the
            // fetch succeeds. If the fetch fails, the row keeps the empty list.
            tools.getDashboardDao().insertDashboards(new DashboardTable[]{new DashboardTable(accountId, dashboardId, version, name, "[]")});
            JsonObject bulkData = new JsonObject();
            bulkData.addProperty("dashboardId", dashboardId);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("bulkData", bulkData.toString());
            // execute() sends the request on this thread. body() is null for an unsuccessful HTTP
            // response, and the null check below covers that case.
            DashboardResponse response = (DashboardResponse)api.getMisDashboard(builder.build()).execute().body();
            if(response != null && response.isSuccess()) {
               tools.getDashboardDao().updateDashboardData(accountId, dashboardId, response.getResult().getData());
            }
         }

         if(action.equals("widgets_removed")) {
            String dashboardId = payload.getString("dashboard_id");
            JsonObject bulkData = new JsonObject();
            bulkData.addProperty("dashboardId", dashboardId);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("bulkData", bulkData.toString());
            DashboardResponse response = (DashboardResponse)api.getMisDashboard(builder.build()).execute().body();
            if(response != null && response.isSuccess()) {
               // Example: data with one or more elements is stored as returned, while data of
               // length 0 is stored as "[]".
               if((new JSONArray(response.getResult().getData())).length() >= 1) {
                  tools.getDashboardDao().updateDashboardData(accountId, dashboardId, response.getResult().getData());
               } else {
                  tools.getDashboardDao().updateDashboardData(accountId, dashboardId, "[]");
               }
            }
         }
      } catch (Exception e) {
         // The error is both printed and logged. onPostExecute only calls the base class, so the
         // caller gets no result either way.
         e.printStackTrace();
         Log.e("tag", Log.getStackTraceString(e));
      }

      return "";
   }

   @Override
   protected void onPostExecute(String result) {
      super.onPostExecute(result);
   }
}
