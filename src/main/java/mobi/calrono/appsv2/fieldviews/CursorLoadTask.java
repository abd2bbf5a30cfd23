/*
 * Loads a contact's phone numbers off the main thread and stores them in the session's top node,
 * then rebuilds the form list on the main thread. doInBackground queries the content resolver for
 * the contact URI, hands the cursor to the importer, and closes the cursor before writing the
 * numbers. onPostExecute runs afterwards and sees fieldsChanged, which is set only when the query
 * returned a cursor.
 */
package mobi.calrono.appsv2.fieldviews;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.ContactImporter;

import org.json.JSONArray;
import org.json.JSONObject;

class CursorLoadTask extends AsyncTask<Void,Void,JSONObject> {
     
     final JSONObject entryJson;
     final Uri uri;
     final ContactImporter parser;
     final AppFormFragment owner;
     /**
      * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the background
      * work completes.
      */
     boolean fieldsChanged;
     
     CursorLoadTask(AppFormFragment appFormFragment, JSONObject entryJson,Uri contactUri, ContactImporter contactImporter) {
        this.owner = appFormFragment;
        this.entryJson = entryJson;
        this.uri = contactUri;
        this.parser = contactImporter;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        if(entryJson == null)
            return null;
        Cursor cursor = owner.session.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            JSONArray numberArray = parser.fetchPhoneNumbers(cursor, uri);
            cursor.close();
            // For repeating fields, every number is appended to the "data" array under the field's
            // _id, and the holder object or the array is created when missing. Example: existing
            // ["000"] plus fetched ["111","222"] gives ["000","111","222"]. With no holder object,
            // the result is {"data":["111","222"]}.
            if(entryJson.optBoolean("repeating")){
                if(owner.session.peekNode().optJSONObject(entryJson.optString("_id")) == null){
                    JSONObject memeber = new JSONObject();
                    AppHelper.putJsonValue(memeber, "data", numberArray);
                    AppHelper.putJsonValue(owner.session.peekNode(), entryJson.optString("_id"), memeber);
                }else{
                    JSONArray dataArray = owner.session.peekNode().optJSONObject(entryJson.optString("_id")).optJSONArray("data");
                    if (dataArray== null){
                        dataArray = new JSONArray();
                        AppHelper.putJsonValue(owner.session.peekNode().optJSONObject(entryJson.optString("_id")), "data", dataArray);
                    }
                    if(numberArray != null)
                        for(int i = 0; i < numberArray.length(); i++){
                            dataArray.put(numberArray.opt(i));
                        }
                }
            }else{
                // A non-repeating field stores only the first number, as a string. An empty or
                // null result leaves the node unchanged.
                if(numberArray != null && numberArray.length() > 0)
                    AppHelper.putJsonValue(owner.session.peekNode(), entryJson.optString("_id"), numberArray.optString(0));
            }
            fieldsChanged = true;
        }
        return null;
        
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Rebuilds the items from defaultFields, re-parsed from its string form, against the
        // updated top node. The adapter is notified even when nothing changed.
        if(fieldsChanged)
            owner.adapter.items=owner.dataHolder.buildFields(AppHelper.parseJsonArray(owner.session.defaultFields.toString()), owner.session.peekNode(),"");
        owner.adapter.notifyDataSetChanged();
        
    }
}
