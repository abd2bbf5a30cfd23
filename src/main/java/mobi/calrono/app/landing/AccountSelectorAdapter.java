/*
 * Shows a list of accounts from a JSON array in a RecyclerView, with each row showing the
 * account's "name" and a tick when its "accountId" equals the current account id given to the
 * constructor. The adapter reads the array it was given directly on every count and bind. Tapping
 * a row passes that row's adapter position to an IndexListener. Each view holder takes its own
 * weak reference to the adapter's listener when the holder is created, and calls it on click.
 */
package mobi.calrono.app.landing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import mobi.calrono.app.myday.IndexListener;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountSelectorAdapter  extends RecyclerView.Adapter<AccountSelectorAdapter.AccountViewHolder> {
    private IndexListener listener;


    private JSONArray accounts;
    private String currentAccountId;

    public AccountSelectorAdapter(JSONArray accounts, IndexListener listener,String currentAccountId) {
        this.listener =listener;
        this.accounts = accounts;
        this.currentAccountId = currentAccountId;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length. Changes to the array appear only after the adapter is
        // notified.
        return accounts.length();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // Positions map one-to-one onto array indexes, so row 0 shows the first account in the
        // JSON.
        JSONObject account = accounts.optJSONObject(position);
        String name = account.optString("name");
        holder.nameView.setText(name);

        // Only the current account's row shows the tick. Other rows hide it.
        if(account.optString("accountId").equals(currentAccountId)){
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.tickView.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_selector_row, parent, false);
        return new AccountViewHolder(itemView);

    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView tickView;
        FrameLayout profileSection;

        /**
         * The listener is held weakly, so a holder does not by itself keep the listener reachable.
         */
        private WeakReference<IndexListener> listener;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView= (TextView) itemView.findViewById(R.id.account_name_textView);
            tickView = (ImageView) itemView.findViewById(R.id.tick_indicator);
            profileSection= (FrameLayout) itemView.findViewById(R.id.profileSection);
            // The listener is read from the adapter field when the holder is built, so replacing
            // the adapter's listener later does not reach holders that already exist.
            listener = new WeakReference<IndexListener>(AccountSelectorAdapter.this.listener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which the listener uses as an
            // index into the same accounts array.
            listener.get().onIndexChanged(getAdapterPosition());

        }
    }

}
