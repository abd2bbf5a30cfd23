/*
 * Shows the accounts the user can switch between, parsed from the accountDetails JSON string in
 * the fragment's arguments. Taps go to AccountItemClickListener, which reads accounts and
 * accountList from this fragment. Errors are shown through showError.
 */
package mobi.calrono.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class AccountsListFragment extends Fragment {

    JSONArray accounts ;

    ListView accountList;
     public AccountListAdapter adapter;
     CalronoLoginActivity activity;


    public void showError(String errorMsg) {
        // Posts the dialog onto the UI thread, so callers do not need to be running on it.
        activity.runOnUiThread(new ErrorDialogTask(this, errorMsg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_accounts_list, container, false);
        activity = (CalronoLoginActivity) getActivity();

       // getArguments must carry an accountDetails string, because the fragment reads it without
       // checking whether the arguments are present.
       accounts = AppHelper.parseJsonArray(getArguments().getString("accountDetails"));
       accountList = (ListView) rootView.findViewById(R.id.accountList);
       adapter =  new AccountListAdapter(getActivity().getApplicationContext(),accounts);
       accountList.setAdapter(adapter);
       accountList.setOnItemClickListener(new AccountItemClickListener(this));

        return  rootView;

    }

}
