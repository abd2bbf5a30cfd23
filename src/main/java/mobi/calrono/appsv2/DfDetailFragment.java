/*
 * Shows a list of fields in a RecyclerView backed by a FieldListAdapter tied to the target
 * FormFragment. The fields arrive as a JSON string in the "fields" argument. onCreateView inflates
 * the layout, sets the toolbar back icon, routes its click to ActionClickListener and builds the
 * list.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class DfDetailFragment extends Fragment {
	View rootView;
	AppActivity activity;
	FormFragment targetFragment;
	public FieldListAdapter adapter;
	public RecyclerView recyclerView;
	JSONArray fields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		rootView = inflater.inflate(R.layout.datafetch_details, null, false);
		setHasOptionsMenu(true);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		activity = (AppActivity) getActivity();
        activity.getToolbar().setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        readArguments();
		setupRecyclerView();
		activity.getToolbar().setNavigationOnClickListener((new ActionClickListener(this)));
		return rootView;
	}
	
		
	public void setupRecyclerView() {
	    	// Rows fade in and out over 300 ms when added or removed.
	    	RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
	    	itemAnimator.setAddDuration(300);
	    	itemAnimator.setRemoveDuration(300);
	    
	    	LinearLayoutManager llm = new LinearLayoutManager(activity.getApplicationContext());
		    recyclerView.setLayoutManager(llm);
		    recyclerView.setItemAnimator(itemAnimator);
		    
		    // Reads the arguments again here, so fields and targetFragment are set before the
		    // adapter takes them.
		    readArguments();
		    adapter = new FieldListAdapter(targetFragment, fields);
		    recyclerView.setAdapter(adapter);
		    
	    }
	
	private void readArguments() {
    	Bundle args = getArguments();
    	fields = AppHelper.parseJsonArray(args.getString("fields"));
    	targetFragment = (FormFragment) getTargetFragment();
    }
}
