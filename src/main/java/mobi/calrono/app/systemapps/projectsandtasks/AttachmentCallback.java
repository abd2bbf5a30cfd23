/*
 * Reports an attachment upload's percentage progress and its outcome with the uploaded attachment.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;

public interface AttachmentCallback {

    void onAttachmentUploaded(boolean success, AttachmentModel attachment);

    void onUploadProgress(int progress);

}
