/*
 * Click handler that recomputes the owner field's transactions from its record on the current
 * node, stores them on that record and redraws the form list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class TransactionsClickListener implements View.OnClickListener {
        final InventoryFieldHolder owner;

        TransactionsClickListener(InventoryFieldHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            JSONObject record = owner.activity.peekNode().optJSONObject(owner.data.optString("_id"));
            // findNewTransactions gets the same record fetched above. Its result is stored under
            // transactions before notifyDataSetChanged rebinds.
            AppHelper.putJsonValue(record, "transactions", owner.findNewTransactions(owner.activity.peekNode().optJSONObject(owner.data.optString("_id"))));
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
