/*
 * Set by ReimbursementViewHolder on claim row index 1; a tap passes the claim captured at bind
 * time to the holder's openClaimDetails.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;

import org.json.JSONObject;

class ClaimTwoClickListener implements View.OnClickListener {
    final ReimbursementViewHolder holder;
    final JSONObject claim;

    ClaimTwoClickListener(ReimbursementViewHolder holder, JSONObject claim) {
        this.holder = holder;
        this.claim = claim;
    }

    @Override
    public void onClick(View v) {
        holder.openClaimDetails(claim);
    }
}
