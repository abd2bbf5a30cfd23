package mobi.calrono.appsv2;

import android.view.View;

/**
 * Click listener that makes the workflow trail fragment's host activity handle a back press,
 * acting as a back button.
 */
class TrailBackClickListener implements View.OnClickListener {

    final WorkflowTrailFragment fragment;

    TrailBackClickListener(WorkflowTrailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.fragment.activity.handleBackPress();
    }
}
