package mobi.calrono.appsv2;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {

    final WorkflowTrailDetailFragment holder;

    SubmitClickListener2(WorkflowTrailDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // A click behaves exactly like a back press.
        this.holder.activity.handleBackPress();
    }
}
