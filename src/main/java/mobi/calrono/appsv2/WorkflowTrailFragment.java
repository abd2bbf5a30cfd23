/*
 * Shows a node's combo actions as tabs, with one WorkflowTrailDetailFragment page per action, each
 * given that action's nodes as a JSON string. Node and title come from the arguments, and each
 * action's node ids are resolved against the working copy's "nodes" object. onCreateView runs the
 * setup once, and its order matters: findViews sets activity, which readArguments needs.
 * readArguments sets comboActions, which setupPager needs, and setupTabs needs the tabs the pager
 * creates.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowTrailFragment extends Fragment {
	View rootView;
	/**
	 * comboActions is the node's "comboActions" array; nodesArray gathers the nodes of all actions
	 * together.
	 */
	JSONArray nodesArray, comboActions;
	JSONObject node;
	AppActivity activity;
	TabLayout tabLayout;
	ViewPager viewPager;
	/**
	 * The same list is handed to the pager adapter, and buildPages appends to it.
	 */
	List<WorkflowTrailDetailFragment> pages = new ArrayList<WorkflowTrailDetailFragment>();

	// resolves node ids against the working copy; also collects every node into nodesArray
	private JSONArray collectNodes(JSONArray nodeIdsArray) {
		JSONArray resultArray = new JSONArray();
		// Every id must be a key in the working copy's nodes object. Example: ids ["a","b"] give a
		// two-entry result.
		for (int i=0; i<nodeIdsArray.length(); i++){
			JSONObject nodeObject = AppHelper.parseJsonObject(activity.getWorkingCopy().optJSONObject("nodes").optJSONObject(nodeIdsArray.optString(i)).toString());
			resultArray.put(nodeObject);
			nodesArray.put(nodeObject);
		}
		return resultArray;
	}

	private WorkflowTrailDetailFragment createPage (JSONArray nodesArray) {
		WorkflowTrailDetailFragment wtdf = new WorkflowTrailDetailFragment ();
		Bundle args = new Bundle();
		args.putString("nodes", nodesArray.toString());
		wtdf.setArguments(args);
		return wtdf;
	}

	private List<WorkflowTrailDetailFragment> buildPages(){
		// Reset before the loop. Example: actions with nodes [a,b] and [c] give pages holding
		// [a,b] and [c], and nodesArray [a,b,c].
		nodesArray = new JSONArray();
		JSONArray tempArray;
		for(int i=0; i<comboActions.length(); i++){
			tempArray = collectNodes(comboActions.optJSONObject(i).optJSONArray("nodes"));
			pages.add(createPage(tempArray));
		}
		return pages;
	}

	private void readArguments(){
		Bundle args = getArguments();
		node = AppHelper.parseJsonObject(args.getString("node"));
		comboActions = node.optJSONArray("comboActions");
		activity.getToolbar().setTitle(args.getString("title"));
	}

	private void findViews(){
		viewPager = rootView.findViewById(R.id.viewPager);
		tabLayout = rootView.findViewById(R.id.tabLayout);
		activity = (AppActivity) getActivity();
	}

	private void setupPager(){
		// The limit equals the number of actions, so every page stays alive once created; e.g. 3
		// actions give a limit of 3.
		viewPager.setOffscreenPageLimit(comboActions.length());
		viewPager.setAdapter(new NodePagerAdapter(getFragmentManager(), buildPages()));
	}

	private void setupTabs(){
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// setupWithViewPager creates one tab per adapter page, and the loop below relies on those
		// tabs when it calls getTabAt(i).
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.calrono_title));
		// Each tab gets a custom view showing the action's "lbl" and "count"; optString gives an
		// empty string when either is missing.
		for(int i=0;i<comboActions.length();i++)
			tabLayout.getTabAt(i).setCustomView(createTabView(comboActions.optJSONObject(i).optString("lbl"),comboActions.optJSONObject(i).optString("count")));
	}

	private void setupToolbarIcon(){
		activity.getToolbar().setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
	}

	private void setupToolbarClick(){
		activity.getToolbar().setNavigationOnClickListener(new TrailBackClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// the view is built once and reused on later calls
		if (rootView==null) {
			rootView = inflater.inflate(R.layout.workflow_trail_conflict_details, null, false);
			setHasOptionsMenu(true);
			findViews();
			setupToolbarIcon();
			readArguments();
			setupPager();
			setupTabs();
			setupToolbarClick();
		}

		return rootView;
	}

	private View createTabView(String mainText, String countText){
		// Inflated without a parent because the tab takes it as its custom view.
		View tab = LayoutInflater.from(getContext()).inflate(R.layout.wf_custom_tab_layout, null);
		TextView label = (TextView) tab.findViewById(R.id.TVLbl);
		TextView count = (TextView) tab.findViewById(R.id.TVCount);

		label.setText(mainText);
		count.setText(countText);

		return tab;
	}

	class NodePagerAdapter extends FragmentStatePagerAdapter {
		public List<WorkflowTrailDetailFragment> pages;

		public NodePagerAdapter(FragmentManager fm, List<WorkflowTrailDetailFragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public int getCount() {
			// Pages are built up front, so the count and each item come straight from the list.
			return pages.size();
		}

		@Override
		public Fragment getItem(int index) {
			return pages.get(index);
		}
	}
}
