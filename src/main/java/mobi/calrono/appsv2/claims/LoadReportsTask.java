/*
 * Stores a page of reports on a background thread, then merges it into the fragment's adapter list
 * on the UI thread. doInBackground saves the response's reports when reload is 1 and builds the
 * list, either from the response or, for action 7, from the store. onPostExecute handles the
 * paging loader row, merges or replaces the list, shows or hides the empty layout, and stops the
 * refresh spinner.
 */
package mobi.calrono.appsv2.claims;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadReportsTask extends AsyncTask<JSONArray, Void, ArrayList<JSONObject>> {
    final int reload;
    final int action;
    final JSONObject response;
    final ClaimsFragment fragment;
    LoadReportsTask(ClaimsFragment fragment, JSONObject response, int action, int reload) {
        this.fragment = fragment;
        this.response = response;
        this.action = action;
        this.reload = reload;
    }
    // action 6 appends the next page, action 7 reloads the list from the local store
    @Override
    protected ArrayList<JSONObject> doInBackground(JSONArray... params) {
        JSONArray items= response.optJSONArray("reports");
        // Clearing before storing means a reload replaces the account's stored reports instead of
        // adding to them.
        if(action==7 && reload==1) {
            fragment.activity.dataStore.clearReports(fragment.activity.accountId);
        }
        if(reload==1) {
            fragment.activity.dataStore.storeReports(items, 1);
        }
        if(action==6){
            return (ArrayList<JSONObject>) AppHelper.toJsonObjectList(items);
        }
        else if(action==7){
            // Returns the list read from the store; it replaces the adapter's list in onPostExecute.
            return  (ArrayList<JSONObject>) fragment.activity.dataStore.loadReports(fragment.activity.getAccountId());
        }
        else{
            return  (ArrayList<JSONObject>) AppHelper.toJsonObjectList(items);
        }
    }
    @Override
    protected void onPostExecute(ArrayList<JSONObject> list) {

       JSONArray items= response.optJSONArray("reports");
       if(action==6){
            // The last adapter item is expected to be the loader row the scroll listener added, so
            // the list must not be empty here; marking it ended makes the scroll listener stop
            // asking for pages.
            if(items==null || items.length()==0) {
                JSONObject holderItem= fragment.adapter.getItems().get(fragment.adapter.getItems().size()-1);
                AppHelper.putJsonValue(holderItem,"claims_scroll_status","ended");
            }
            else{
                // The loader row is removed before the new page is appended, so it does not end up
                // in the middle of the list.
                JSONObject holderItem= fragment.adapter.getItems().get(fragment.adapter.getItems().size()-1);
                if(holderItem.optString("claimsListType").equals("loader"))
                    fragment.adapter.getItems().remove(fragment.adapter.getItems().size()-1);
            }
       }
       else if(action==7) fragment.adapter.setItems(list);
       else fragment.adapter.getItems().clear();
       // Action 7 has already installed the list through setItems, and any other action that is
       // not 6 cleared the list above, so it is refilled here.
       if(list!=null && action!=7){
           fragment.adapter.getItems().addAll(list);
       }
       // An empty list shows the empty layout; the adapter is notified either way.
       if(fragment.adapter.getItems().size()==0) fragment.emptyLayout.setVisibility(View.VISIBLE);
       else
       {
           fragment.emptyLayout.setVisibility(View.GONE);
       }
       fragment.adapter.notifyDataSetChanged();
       if(fragment.refreshLayout.isRefreshing())fragment.refreshLayout.setRefreshing(false);
    }
}
