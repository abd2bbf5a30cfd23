/*
 * A dialog fragment that shows the account list near the top-left of the screen and switches the
 * host activity to the account the user taps. Its arguments carry the accounts as a JSON string,
 * the current account id, and two floats, "height" and "position_y", whose sum sets the window's
 * vertical offset. Tapping a different account calls switchAccount on the host, rebinds the host's
 * profile picture for that account and dismisses the dialog. Tapping the current account does
 * nothing.
 */
package mobi.calrono.app.landing;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountSwitcherDialog extends androidx.fragment.app.DialogFragment{
    RecyclerView recyclerView;
    private JSONArray accounts;
    private AccountSelectorAdapter accountAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_switcher_dialog, container);
        Dialog dialog =  getDialog();
        Window window = dialog.getWindow();

        recyclerView= view.findViewById(R.id.account_recyclerView);
        // TOP|LEFT gravity makes params.x and params.y offsets from the screen's top-left corner
        // rather than from its center.
        window.setGravity(Gravity.TOP| Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // For example, height 120 and position_y 48 place the dialog's top at y 168, just below a
        // view whose top is at 48 and whose height is 120.
        params.y = (int) (getArguments().getFloat("height") + getArguments().getFloat("position_y"));
        window.setAttributes(params);

        String accountsJson = getArguments().getString("accounts");
        String currentAccountId = getArguments().getString("current_account");
        try {
            accounts = new JSONArray(accountsJson);
        } catch (JSONException e) {
            Log.d("Accounts parsing", e.getLocalizedMessage());

        }
        // 1: vertical orientation
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        // The position handed back by the adapter indexes this same accounts array, so the array
        // shown and the array read here must stay the same.
        accountAdapter = new AccountSelectorAdapter(accounts, (int position) -> {

                String accountId = accounts.optJSONObject(position).optString("accountId");
                if(!accountId.equals(currentAccountId)) {
                    // The host must be a CalronoLandingFragmentActivity.
                    CalronoLandingFragmentActivity activity = (CalronoLandingFragmentActivity) getActivity();
                    activity.switchAccount(accountId);
                    // The "owner" object from the built user-tag JSON supplies the picture data
                    // for the newly selected account.
                    FeedUtils.bindProfilePic(activity.profileSection, FeedUtils.buildUserTagJson(getActivity(),accountId).optJSONObject("owner"));
                    dismiss();
            }
        }, currentAccountId);
        recyclerView.setAdapter(accountAdapter);
        // The title is set on the dialog that was already used above to position the window.
        getDialog().setTitle(getString(R.string.choose_an_account));

        return view;
    }
}
