/*
 * Opens MediaFieldActivity for a file field. It passes the field definition as appData and the
 * activity's pendingRefresh flag as isEditable. When present, the attachment array stored under
 * the field's _id is passed as data; for an empty field, the data extra is left out. The fragment
 * starts the activity for a result, so the result comes back to the fragment.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;

import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.MediaFieldActivity;

class MediaFieldOpener implements Runnable {

    final ShowMediaClickListener owner;

    MediaFieldOpener(ShowMediaClickListener showMediaClickListener) {
        owner = showMediaClickListener;
    }

    @Override
    public void run() {

        Intent fileIntent = new Intent(owner.fieldHolder.activity, MediaFieldActivity.class);
        fileIntent.putExtra("appData", owner.fieldHolder.data.toString());
        fileIntent.putExtra("isEditable", owner.fieldHolder.activity.pendingRefresh);

        if (owner.fieldHolder.activity.peekNode().optJSONArray(owner.fieldHolder.data.optString("_id")) != null) {
            fileIntent.putExtra("data", owner.fieldHolder.activity.peekNode().optJSONArray(owner.fieldHolder.data.optString("_id")).toString());
        }

        owner.fieldHolder.fragment.startActivityForResult(fileIntent, FormFragment.TYPE_DATE);

    }
}
