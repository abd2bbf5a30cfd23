/*
 * Shows one of two suggestion lists owned by the host SuggestionActivity: selectedAdapter when
 * showUsers is true, and unselectedAdapter otherwise. The adapter is shared with the activity, not
 * created here. showUsers must therefore be set before onCreateView runs. The bottom bar follows
 * every listed item through FollowAllClickListener.
 */
package mobi.calrono.app.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.svasa.R;

public class SuggestionFragment extends Fragment {
    ListView listView;
    SuggestionActivity activity;
    LinearLayout bottomLayout;
    SuggestionAdapter adapter;
    boolean showUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.suggestion_fragment, container, false);
        activity = (SuggestionActivity) getActivity();
        listView = view.findViewById(R.id.suggestionList);
        // A null divider removes the separators between rows.
        listView.setDivider(null);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        if (showUsers) {
            adapter = activity.selectedAdapter;
        } else {
            adapter = activity.unselectedAdapter;

        }
        listView.setAdapter(adapter);
        // The listener reads this fragment's adapter, activity and showUsers fields when clicked,
        // not when it is attached.
        bottomLayout.setOnClickListener(new FollowAllClickListener(this));
        return view;
    }


}
