/*
 * Stores the button's action JSON as the clicked view's tag before passing the view to the
 * adapter's onTrailClick, so the adapter can read the action from the view it receives.
 */
package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

class TagClickListener implements View.OnClickListener {

    final WorkflowTrailAdapter.ActionButtonHolder holder;

    final JSONObject action;

    TagClickListener(final WorkflowTrailAdapter.ActionButtonHolder holder, final JSONObject action){
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        view.setTag(this.action);
        holder.adapter.onTrailClick(view);
    }
}
