package mobi.calrono.appsv2;

import android.view.View;

class TrailBackClickListener implements View.OnClickListener {

    final WorkflowTrailFragment holder;

    TrailBackClickListener(WorkflowTrailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // A click behaves exactly like a back press.
        this.holder.activity.handleBackPress();
    }
}
