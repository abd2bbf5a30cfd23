/*
 * Opens a tapped attachment row's downloaded file. The view's tag gives the row position in the
 * download center's item list. The file is looked up first under a name built from the UUID of the
 * remote path plus the extension, then under the item's stored local path. When neither exists, it
 * shows a not-found toast, marks the item as not local and asks the adapter to redraw.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class AttachmentOpenListener implements View.OnClickListener {
    final DownloadCenter.AttachmentHolder holder;

    AttachmentOpenListener(DownloadCenter.AttachmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the Integer row position set when the row was bound. A null tag fails
        // on unboxing, and a tag of another type fails the cast.
        int pos = (int) v.getTag();
        JSONObject att = holder.downloadCenter.items.optJSONObject(pos);
        // The file name is derived from the item, e.g. a filepath whose UUID is abc with
        // fileExtension pdf gives abc.pdf, which is then resolved in the document directory.
        String local = AppHelper.uuidFromUrl(att.optString("filepath")) + "." + att.optString("fileExtension");
        File db = new File(FeedFileUtils.getOrCreateDocumentPath(holder.downloadCenter.activity.getApplicationContext(), local));
        if (db.exists()) {
            AppActivity.openDownloadedFile(holder.downloadCenter.activity, local);
        } else if (!att.optString("localFilePath").equals("")) {
            File lf = new File(FeedFileUtils.getOrCreateDocumentPath(holder.downloadCenter.activity.getApplicationContext(), att.optString("localFilePath")));
            if (lf.exists()) {
                AppActivity.openDownloadedFile(holder.downloadCenter.activity, att.optString("localFilePath"));
            } else {
                Toast.makeText(holder.downloadCenter.activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
                // Clearing the local flag before notifying makes the redrawn row reflect that no
                // file was found. The same steps repeat in both not-found branches.
                AppHelper.putJsonValue(att, "local", false);
                holder.downloadCenter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(holder.downloadCenter.activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
            AppHelper.putJsonValue(att, "local", false);
            holder.downloadCenter.notifyDataSetChanged();
        }
    }
}
