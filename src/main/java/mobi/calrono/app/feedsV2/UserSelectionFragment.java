/*
 * Lets the user pick people from a searchable, paged owner list and returns their ids as a JSON
 * string under "selected_users". The arguments "_id", "type" and "sub_type" become a FeedItemData
 * request with the action "invite". That request seeds the OwnerSearchViewModel, and the search
 * task edits it later. When a target fragment is set, the result goes straight to it; otherwise it
 * becomes the host activity's result.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class UserSelectionFragment extends Fragment {

    Fragment targetFragment;
    RecyclerView usersList;
    /**
     * readArguments fills these from the arguments, and any of them is null when its argument is
     * missing. type picks the toolbar title and the back behavior.
     */
    String channelId, type, subType;
    BaseCalronoActivity activity;
    OwnerSearchViewModel viewModel;
    OwnerListAdapter adapter;
    EditText searchInput;
    Handler handler = new Handler();
    View loader, searchIcon;

    private void readArguments(){
        Bundle args = getArguments();
        if(args != null){
            channelId = args.getString("_id");
            type = args.getString("type");
            subType = args.getString("sub_type");
        }
    }

    /**
     * Both objects are built at field initialization with this fragment, before any view exists.
     * The search task reads searchInput and viewModel, which are only set in onCreateView.
     */
    TextWatcher searchWatcher = new UserSearchTextWatcher(this);
    Runnable searchRunnable = new SearchUpdateTask(this);
    /**
     * This object is shared with SearchUpdateTask, which overwrites its title before passing it to
     * the view model's data source as the filter.
     */
    FeedItemData requestParams;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.filter_page_menu, menu);
        // The done action uses a custom action view, so the click listener goes on its text view
        // rather than through onOptionsItemSelected.
        TextView doneBtn = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        doneBtn.setText(getString(R.string.select));
        doneBtn.setOnClickListener(v -> {
            if(targetFragment != null) {
                JSONArray selectedUsers = adapter.getSelectedIdsJson();
                // A null or empty selection does nothing and leaves the picker open.
                if (selectedUsers != null && selectedUsers.length() > 0) {
                    Intent data = new Intent();
                    data.putExtra("selected_users", selectedUsers.toString());
                    // The result is delivered by calling onActivityResult on the target directly,
                    // with CreateGroupFragment.REQUEST_PICK_IMAGE as the request code, and then
                    // the picker is popped off the back stack.
                    targetFragment.onActivityResult(CreateGroupFragment.REQUEST_PICK_IMAGE, Activity.RESULT_OK, data);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }else{
                JSONArray selectedUsers = adapter.getSelectedIdsJson();
                if (selectedUsers != null && selectedUsers.length() > 0) {
                    Intent data = new Intent();
                    data.putExtra("selected_users", selectedUsers.toString());
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        });
        // This relies on activity and type having been set in onCreateView.
        activity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        // "channel" and any other type both use the select title but get different navigation
        // listeners, while "group" uses the new-group title.
        if(type != null && type.equals("channel")) {
            activity.getActionBarHelper().setTitle(getString(R.string.select));
            activity.getActionBarHelper().setNavigationClickListener(new CloseClickListener(this));
        }else if(type != null && type.equals("group")) {
            activity.getActionBarHelper().setTitle(getString(R.string.new_group));
            activity.getActionBarHelper().setNavigationClickListener(new FragmentBackClickListener(this));
        }else {
            activity.getActionBarHelper().setTitle(getString(R.string.select));
            activity.getActionBarHelper().setNavigationClickListener(new FragmentFinishClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_selection_fragment, null, false);
        setHasOptionsMenu(true);
        // This must run before requestParams is built, because requestParams is made from
        // channelId, type and subType.
        readArguments();
        activity = (BaseCalronoActivity)getActivity();
        targetFragment = getTargetFragment();
        usersList = (RecyclerView)view.findViewById(R.id.usersList);
        loader = view.findViewById(R.id.loader);
        searchIcon = view.findViewById(R.id.img_search);
        searchInput = (EditText)view.findViewById(R.id.search);
        usersList.setItemAnimator(new DefaultItemAnimator());
        usersList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OwnerListAdapter();
        usersList.setAdapter(adapter);
        requestParams = new FeedItemData(channelId, type, subType, "invite");
        // The factory supplies requestParams only when no OwnerSearchViewModel exists yet for this
        // fragment. A retained model keeps the params it was first built with.
        viewModel = ViewModelProviders.of(this, new UserViewModelFactory(requestParams)).get(OwnerSearchViewModel.class);
        viewModel.owners.observe(this, new OwnerStateObserver(this));
        viewModel.queryInput.observe(this, new LoadingStateObserver(this));
        searchInput.addTextChangedListener(searchWatcher);
        return view;
    }
}
