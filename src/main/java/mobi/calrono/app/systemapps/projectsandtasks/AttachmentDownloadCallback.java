/*
 * Handles the outcome of one attachment download for the file-upload screen and updates that
 * screen's pending-URI collection and attachment list. Success only drops the URL from the pending
 * collection. On error, if a local copy already exists under the file id and extension, the
 * attachment is pointed at that copy, its status is cleared and it is swapped into the list in
 * place.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.net.Uri;

import java.io.File;

import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.appsv2.ResultCallback;

class AttachmentDownloadCallback implements ResultCallback {
    final String extension;
    final String fileId;
    final AttachmentModel model;
    final PNTFileUploadActivity activity;

    AttachmentDownloadCallback(PNTFileUploadActivity activity,
                               String fileId, String extension, AttachmentModel model){
        this.activity = activity;
        this.fileId = fileId;
        this.extension = extension;
        this.model = model;
    }
    @Override
    public void onSuccess(String fileUrl) {
        activity.uploadUris.remove(fileUrl);
    }

    /**
     * Compares by file id, replaces only the first match and then refreshes the whole adapter. If
     * nothing matches, the list is left unchanged.
     */
    private void replaceAttachment(AttachmentModel model) {
        for (int i = 0; i < activity.attachments.size(); i++) {
            AttachmentModel attachmentModel = activity.attachments.get(i);
            if (model.getFileId().equals(attachmentModel.getFileId())) {
                activity.attachments.set(i, model);
                activity.attachmentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onError(String fileUrl) {
        // The local name is fileId + "." + extension, e.g. "abc_1" and "pdf" give "abc_1.pdf". If
        // that file does not exist, this error path changes nothing.
        File file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileId + "." + extension));
        if (file.exists()) {
            String URI = Uri.fromFile(file).toString();
            activity.uploadUris.remove(fileUrl);
            model.setTempUri(URI);
            model.setStatus("");
            replaceAttachment(model);
        }
    }
}
