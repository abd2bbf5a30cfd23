/*
 * Bottom sheet listing the workflow actions of its target AppFormFragment as tappable rows, each
 * labelled by its capitalized "lbl". A tap posts a WorkflowActionRunnable after 300 ms, which runs
 * the action and dismisses this sheet. onDestroy also calls showBottomSheet on the target, so that
 * call happens when the sheet goes away, whether or not an action was picked.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowActionsSheet extends BottomSheetDialogFragment {
    AppFormFragment actionsFragment;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workflow_actions, null, false);
        actionsFragment = (AppFormFragment) getTargetFragment();
        // With no target fragment, or when getButtons returns null, the sheet shows no rows.
        if (actionsFragment != null) {
            LinearLayout holder = (LinearLayout) v.findViewById(R.id.holder);
            JSONArray actions = actionsFragment.viewModel.getButtons();
            if (actions != null) {
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (action != null) {
                        View vv = View.inflate(getContext(), R.layout.bottom_action_item, null);
                        TextView txt = (TextView) vv.findViewById(R.id.text);
                        txt.setText(FeedUtils.capitalize(action.optString("lbl")));
                        holder.addView(vv);
                        vv.setTag(action);
                        vv.setOnClickListener(v1 -> vv.postDelayed(new WorkflowActionRunnable(WorkflowActionsSheet.this, v1), 300));

                    }
                }
            }
        }


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionsFragment != null) {
            actionsFragment.showBottomSheet();
        }
    }
}
