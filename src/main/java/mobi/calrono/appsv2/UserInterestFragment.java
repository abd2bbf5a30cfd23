/*
 * Lists a user's interest values, given as a JSON array, through a SuggestionAdapter, and on the
 * viewer's own profile adds a trailing entry marked add. newInstance packs the inputs into
 * arguments, and onCreateView unpacks them once through loadArguments and builds the list.
 * launchSuggestionPicker opens SelectSuggestionActivity with the current values, and
 * onActivityResult replaces the values with the picker's tags and rebuilds the adapter.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInterestFragment extends Fragment
{

    RecyclerView suggestionList;
    View rootView;

    String name="";

    JSONArray values;

    String userId="";

    private String recordId="";

    SuggestionAdapter suggestionAdapter;


    /**
     * The values key is left out when values is null; name, suggestion id and user id are stored
     * whether or not they are null.
     */
    public static UserInterestFragment newInstance(JSONArray  values, String name, String suggestionId,String userId)
    {
        Bundle args = new Bundle();

        if (values!=null)
            args.putString("values",values.toString());

        args.putString("name",name);
        args.putString("_id",suggestionId);

        args.putString("userId",userId);


        UserInterestFragment fragment = new UserInterestFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Must run while attached to a UserProfileActivity, since the cast and its accountDetails
     * decide whether this is the viewer's own profile.
     */
    public void loadArguments()
    {
        Bundle bundle=getArguments();
        if (bundle!=null)
        {
            values= AppHelper.parseJsonArray(bundle.getString("values"));
            name=bundle.getString("name");

            recordId=bundle.getString("_id");

            userId=bundle.getString("userId");
        }

        UserProfileActivity userProfileActivity=(UserProfileActivity) getActivity();
        JSONObject accountDetails= userProfileActivity.accountDetails;

        // on the own profile an "add" entry is appended to the list
        if (userId.equals(accountDetails.optString("userId"))) {


            JSONObject value=new JSONObject();
            AppHelper.putJsonValue(value,"name", name);
            AppHelper.putJsonValue(value,"add", true);

            values.put(value);
        }
    }


    public void launchSuggestionPicker()
    {
        // The values sent to the picker include the add entry whenever loadArguments appended it.
        Intent intent=new Intent(getActivity(), SelectSuggestionActivity.class).putExtra("name",name).putExtra("_id",recordId).
                putExtra("values",values.toString());

        // Request code 1 is the one that onActivityResult checks.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode==1)
        {
            // The picker's tags replace the whole list, so the add entry is appended again below
            // for the viewer's own profile.
            values= AppHelper.parseJsonArray(data.getStringExtra("tags"));

            UserProfileActivity userProfileActivity=(UserProfileActivity) getActivity();

            JSONObject accountDetails= userProfileActivity.accountDetails;

            if (userId.equals(accountDetails.optString("userId"))) {
                JSONObject value = new JSONObject();
                AppHelper.putJsonValue(value, "name", name);
                AppHelper.putJsonValue(value, "add", true);

                values.put(value);
            }


            // A new adapter is set rather than updating the old one, because values now refers to
            // a different array.
            suggestionAdapter=new SuggestionAdapter(values,this);
            suggestionList.setAdapter(suggestionAdapter);



        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        if (rootView==null) {
            // The view is built once; later calls return the cached view with its list and adapter
            // unchanged.
            rootView = layoutInflater.inflate(R.layout.user_interest_fragment, null, false);

            loadArguments();

            suggestionList=(RecyclerView)rootView.findViewById(R.id.suggestionList);
            suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
            suggestionList.setHasFixedSize(true);
            // Keeps up to 20 off-screen rows cached before they return to the shared pool.
            suggestionList.setItemViewCacheSize(20);
            suggestionList.setDrawingCacheEnabled(true);

            suggestionAdapter=new SuggestionAdapter(values,this);
            suggestionList.setAdapter(suggestionAdapter);

        }
        return rootView;
    }
}
