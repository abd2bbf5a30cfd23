/*
 * Lets the user pick one or more users for a workflow action, then hands the choice back to the
 * WorkflowActionFragment that opened it. onCreateView reads the arguments and binds an empty
 * FeedInviteAdapter. It also wires the search input, list clicks and clear button to helper
 * listeners that receive this fragment, then starts the first server fetch. fetchAssignList posts
 * account, user, app, node, action and search details to the assign-list endpoint. The toolbar's
 * done item calls submitSelection, which packs the adapter's selectedUsers into JSON, passes it to
 * the target fragment and pops this fragment off the back stack.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.FeedInviteAdapter;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignFragment extends Fragment{
	View rootView;
	AppActivity activity;
	
	/**
	 * Comes from the "mode" argument; "oneOf" hides the done item in the options menu.
	 */
	String mode;
	/**
	 * Comes from the "reassign" argument and is sent as "reassign" with every fetch.
	 */
	boolean reassign;
	
	FeedInviteAdapter userAdapter;
	ServerRequestTask assignListTask;
	EditText searchInput;
	ProgressBar progressBar;
	TextView selectedCountView;
	ImageView closeButton;
	Handler handler = new Handler(); 
	/**
	 * Sent with the fetch as "assignLevel". It is -1 when the current node has no level for this
	 * action, and then it is left out of the request.
	 */
	int assignLevel;
	WorkflowActionFragment targetFragment;
	JSONObject actionObject;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.task_assign_fragment, container,
				false);
		activity = (AppActivity) getActivity();
		ListView assignListView = rootView.findViewById(R.id.listView1);
		searchInput = rootView.findViewById(R.id.search);
		closeButton = rootView.findViewById(R.id.ivClose);
		progressBar = rootView.findViewById(R.id.progressBar1);
		selectedCountView = rootView.findViewById(R.id.selectedCount);
		// Must come after the getActivity cast above, because readArguments reads the current node
		// through activity.
		readArguments();
		setHasOptionsMenu(true);
		userAdapter = new FeedInviteAdapter(activity,new JSONArray());
		assignListView.setAdapter(userAdapter);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setCursorVisible(true);
		progressBar.setVisibility(View.VISIBLE);
        fetchAssignList();
        assignListView.setOnItemClickListener(new MultiSelectItemClickListener(this));
        closeButton.setOnClickListener(new ClearSearchClickListener(this));
		return rootView;
	} 
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.app_landing, menu);
    // Reuses the app landing menu: its search item is hidden, and its filter item becomes the done
    // action with the icon_done drawable.
    menu.findItem(R.id.menu_item_search).setVisible(false);
    MenuItem mi = menu.findItem(R.id.menu_item_filter);
    mi.setIcon(R.drawable.icon_done);
    activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(activity, R.drawable.icon_back));
    activity.getActionBarHelper().setTitleStyled(activity.getString(R.string.select_user));
    activity.getActionBarHelper().tintMenuIcons(menu);
    activity.getToolbar().setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
	// Back navigation goes through CloseFragmentClickListener, not the activity's default
	// handling.
	activity.getToolbar().setNavigationOnClickListener((new CloseFragmentClickListener(this)));
	// single-choice mode needs no confirm action
	if(mode.equals("oneOf"))
		mi.setVisible(false);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
		case R.id.menu_item_filter:
			submitSelection();
            break;
        }
        // Also runs for the done item, so the superclass result is what this method returns.
        return super.onOptionsItemSelected(item);
    }
	
	final void submitSelection() {
    	// Nothing is sent unless at least one user is selected. A null adapter is treated the same
    	// as an empty selection.
    	if(userAdapter==null || userAdapter.selectedUsers.size()<=0) {
    		Toast.makeText(activity.getApplicationContext(), R.string.assign_list_select_user, Toast.LENGTH_LONG).show();  			
    		return;
    	}
    	
    	// targetFragment comes from getTargetFragment in readArguments, so the opener must have
    	// set itself as the target.
    	targetFragment.onUsersSelected(buildSelectionJson());
    	
    	// Runs only after the result has been delivered, returning to the previous screen.
    	activity.getSupportFragmentManager().popBackStack();
    }
    
    private void readArguments() {
    	targetFragment = (WorkflowActionFragment) getTargetFragment();
    	Bundle args = getArguments();
    	// The "action" argument is a JSON string. Its _id keys the assignLevels lookup below and
    	// is sent as "actionId".
    	actionObject = AppHelper.parseJsonObject(args.getString("action"));
    	// Example: assignLevels {"a1":2} with action _id "a1" gives 2. An action _id "a9" gives -1
    	// through optInt's default, as does a node with no assignLevels object.
    	if(activity.peekNode().optJSONObject("assignLevels")!=null)
    		assignLevel = activity.peekNode().optJSONObject("assignLevels").optInt(actionObject.optString("_id"),-1);
    	else
    		assignLevel = -1;
    	mode = args.getString("mode");
    	reassign = args.getBoolean("reassign");
    }
	
	/**
	 * Returns {selectedId:[ids], user:[values]}. Both arrays are filled in one pass over
	 * selectedUsers, so index i of each belongs to the same selected entry.
	 */
	private JSONObject buildSelectionJson() {
		JSONObject obj = new JSONObject();
		JSONArray userIds = new JSONArray();
		JSONArray users = new JSONArray();
		
		for (String key : userAdapter.selectedUsers.keySet()) {
			userIds.put(key);
			users.put(userAdapter.selectedUsers.get(key));
		}
		
		AppHelper.putJsonValue(obj, "selectedId", userIds);
		AppHelper.putJsonValue(obj, "user", users);
		
		return obj;
   }
      	
    public void fetchAssignList() {
    	JSONObject postJson = new JSONObject();
    	JSONObject requestJson = new JSONObject();
    	AppHelper.putJsonValue(postJson, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(postJson, "userId", activity.userId);
        AppHelper.putJsonValue(postJson, "appId", activity.getAppId()); 
        AppHelper.putJsonValue(postJson, "reassign", reassign); 
    	// Node id and assign level are sent only for an existing record; in "create" save mode
    	// neither is added.
    	if (!activity.saveMode.equals("create")) {
            AppHelper.putJsonValue(postJson, "nodeId", activity.getWorkingCopy().optString("_id"));
            if (assignLevel!=-1){
            	AppHelper.putJsonValue(postJson, "assignLevel", assignLevel);
            }
        }
    	if (actionObject != null) {
            AppHelper.putJsonValue(postJson, "actionId", actionObject.optString("_id"));
        }
    	// The trimmed search text becomes the name filter, e.g. "  Ann " is sent as "Ann". Blank
    	// text sends no name at all.
    	if(!searchInput.getText().toString().trim().equals("")) {
    		AppHelper.putJsonValue(postJson, "name", searchInput.getText().toString().trim());
    	}
    	AppHelper.putJsonValue(requestJson, "url", AppConstants.websiteUrl + "fieldapp/get-assign-list/");
        AppHelper.putJsonValue(requestJson, "data", postJson);
        
        // drop any request still running for an older search term
        if (assignListTask!=null)
        	assignListTask.cancel(false);
    	// The new task is kept in assignListTask so the next fetch can cancel it. The value 2 and
    	// the account id are passed to the task as they stand.
    	assignListTask = new ServerRequestTask(activity.getApplicationContext(), new ResponseHandler(this), 2, activity.getAccountId());
        assignListTask.execute(new JSONObject[] { requestJson });
    } 
    
    /**
     * Built when the fragment object is constructed, before onCreateView attaches it to
     * searchInput.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this); 
}
