/*
 * Holds the workflow activity given at construction; each click, from whatever view, finishes that
 * same activity.
 */
package mobi.calrono.app;

import android.view.View;

/**
 * The workflow screen's back button closes it.
 */
class BackClickListener implements View.OnClickListener {
    final ReportWorkFlowActivity activity;

    BackClickListener(ReportWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
