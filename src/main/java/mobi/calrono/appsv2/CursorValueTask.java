/*
 * Reads the content URI picked for a form field off the main thread, extracts phone numbers with
 * ContactImporter, and puts the first number into the field's JSON. Repeating fields get the
 * number written at the activity's lastPosition in their "value" array, while other fields get it
 * as the plain value. Back on the main thread, the updated field is passed to replaceField. A null
 * field, a null cursor or no numbers yields null and no UI change.
 */
package mobi.calrono.appsv2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CursorValueTask extends AsyncTask<Void, Void, JSONObject> {
    final JSONObject obj;
    final Uri uri;
    final UpdateUserProfileActivity activity;
    final ContactImporter parser;

    CursorValueTask(UpdateUserProfileActivity activity, JSONObject json, Uri data, ContactImporter singleton) {
        this.activity = activity;
        obj = json;
        uri = data;
        parser = singleton;
    }


    @Override
    protected JSONObject doInBackground(Void... params) {
        if (obj == null) {
            return null;
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null) {


            JSONArray array = parser.fetchPhoneNumbers(c, uri);
            // The cursor is closed as soon as the numbers are extracted, because everything after
            // this works on the array only.
            c.close();
            if (obj.optBoolean("repeating")) {
                if (array != null && array.length() > 0) {
                    try {
                        // Precondition: a repeating field must already hold a "value" array.
                        // JSONArray.put pads with nulls when lastPosition is past its end.
                        obj.optJSONArray("value").put(activity.lastPosition, array.optString(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The field is returned even if the put threw, so the UI still refreshes.
                    return obj;
                }
            } else {
                if (array != null && array.length() > 0) {
                    AppHelper.putJsonValue(obj, "value", array.optString(0));
                    return obj;
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Only a field that was actually updated reaches replaceField.
        if (jsonObject != null) {
            activity.replaceField(jsonObject);
        }
    }
}
