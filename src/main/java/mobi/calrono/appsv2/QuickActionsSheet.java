/*
 * Lists a profile's quick actions in a bottom sheet. The profile travels as a JSON string in the
 * fragment arguments, so a recreated sheet still has it. onCreateView parses the string and hands
 * the action array and the profile to a QuickActionsAdapter, with this sheet as listener. The
 * adapter reports a pick back through onActionSelected.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The quick actions of a profile (its "quick_actions") as a bottom sheet; a picked action is
 * carried out for the profile and the sheet closes.
 */
public class QuickActionsSheet extends BottomSheetDialogFragment implements QuickActionListener {

    /**
     * Android recreates fragments through the no-argument constructor; arguments set by the other
     * constructor are restored with them.
     */
    public QuickActionsSheet() {
    }

    public QuickActionsSheet(String profile) {
        Bundle args = new Bundle();
        args.putString("profile", profile);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_actions_sheet, container, false);
        JSONObject profile = AppHelper.parseJsonObject(getArguments().getString("profile"));
        // An unparsable profile string gives a null profile and null actions, and the adapter
        // receives both as they are.
        JSONArray actions = profile != null ? profile.optJSONArray("quick_actions") : null;
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new QuickActionsAdapter(getActivity(), actions, profile, this));
        return view;
    }

    @Override
    public void onActionSelected(JSONObject profile, String type) {
        // On any other host activity the pick does nothing, but the sheet still closes.
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws after state was
        // saved.
        if (getActivity() instanceof UserProfileActivity) {
            AppHelper.handleContactAction((UserProfileActivity) getActivity(), type, profile);
        }
        dismissAllowingStateLoss();
    }
}
