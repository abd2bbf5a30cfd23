/*
 * Click handler for a travel-type row's label: it passes the row's expense JSON to the owning
 * adapter's onTravelTypeSelected, reached through the holder's adapter field.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

import org.json.JSONObject;

class TypeTextClickListener implements View.OnClickListener {
	final TravelTypeAdapter.TravelTypeItemViewHolder holder;
	final JSONObject expense;
	
	TypeTextClickListener(TravelTypeAdapter.TravelTypeItemViewHolder holder,
			JSONObject expense) {
		this.holder = holder;
		this.expense = expense;
	}

	@Override
	public void onClick(View v) {
		holder.adapter.onTravelTypeSelected(expense);
	}
	
}
