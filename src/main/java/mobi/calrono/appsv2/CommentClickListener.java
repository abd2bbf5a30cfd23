/*
 * Opens the comments for the session's working copy when the comment menu view is tapped.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.workflow.WorkflowUtils;

class CommentClickListener implements View.OnClickListener {
    final AppPageFragment fragment;

    CommentClickListener(AppPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only a record with a non-empty _id opens comments; its closed state is passed along.
        if (!fragment.session.getWorkingCopy().optString("_id").equals(""))
            fragment.openComments(fragment.session.getAppId(), fragment.session.getWorkingCopy().optString("_id"), WorkflowUtils.isClosed(fragment.session.getWorkingCopy()));

    }
}
