/*
 * Shows expense-type JSON objects as rows in a RecyclerView and routes a tap on a row to the next
 * screen. Objects flagged demised get an empty layout with nothing bound. Every other object shows
 * its label and category icon and gets click listeners that call onTravelTypeSelected. That method
 * opens the add-expense flow for trip types linked to a trip; otherwise it pushes a new node onto
 * the activity's node stack and opens a mode page. In both branches, the travelReimbursement JSON
 * is passed on as a string.
 */
package mobi.calrono.appsv2.claims;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONObject;

public class TravelTypeAdapter extends RecyclerView.Adapter<TravelTypeAdapter.TypeViewHolder> {
	private List<JSONObject> items;
	private Context context;
	private JSONObject travelReimbursement;
	private Fragment fragment;

	AppActivity activity;

	int viewTypeEmpty = 0;
	int viewTypeItem = 1;
	/**
	 * Indexed by view type: 0 (viewTypeEmpty) selects the empty layout and 1 (viewTypeItem) the
	 * expense row, so those two ints must match this array's order.
	 */
	int layouts[] = { R.layout.empty_layout, R.layout.rmb_add_expense_item };

	TravelTypeAdapter(AppActivity activity, Fragment fragment,
			List<JSONObject> expenses, JSONObject travelReimbursement) {
		this.items = expenses;
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.travelReimbursement = travelReimbursement;
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A missing demised key counts as false, so only objects explicitly flagged true get the
		// empty row.
		return (items.get(position).optBoolean("demised") ? viewTypeEmpty
				: viewTypeItem);
	}

	@Override
	public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				layouts[viewType], parent, false);

		TypeViewHolder viewHolder = (viewType == viewTypeEmpty ? new EmptyViewHolder(
				itemView) : new TravelTypeItemViewHolder(itemView));

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(TypeViewHolder holder, int position) {
		holder.bind(items.get(position));
	}

	final void onTravelTypeSelected(JSONObject expense) {
		String subType = expense.optString("sub_type");

		// Only sub_type "trip" with link_to_trip true takes this branch; "trip" with link_to_trip
		// false, or any other sub_type, falls through to the generic page below.
		if (subType.equals("trip") && expense.optBoolean("link_to_trip")) {
			Bundle args = new Bundle();
			args.putString("travel_type", subType);
			args.putSerializable("expense_status",
					ReimbursementUtils.ExpenseMode.ADD_EXPENSE);
			args.putString("source_field_id", expense.optString("_id"));
			args.putString("page_id", expense.optString("linked_page"));
			args.putString("travelReimbursement", travelReimbursement.toString());

			activity.openAddExpense(args, fragment);
		} else {
			// The new node gets a fresh random temp_id and is pushed onto nodeStack before
			// openModePage is called.
			JSONObject typeJson = new JSONObject();
			AppHelper.putJsonValue(typeJson, "travel_type", subType);
			AppHelper.putJsonValue(typeJson, "type_id", expense.optString("_id"));
			AppHelper.putJsonValue(typeJson, "page_id", expense.optString("linked_page"));
			AppHelper.putJsonValue(typeJson, "temp_id", UUID.randomUUID()
					.toString());

			activity.nodeStack.add(typeJson);

			Bundle args = new Bundle();
			args.putBoolean("composite", true);
			args.putString("title", expense.optString("lbl"));
			args.putString("fieldId", expense.optString("linked_page"));
			args.putBoolean("sub_type", expense.optBoolean("sub_type"));
			args.putString("toolBarTitle", expense.optString("lbl"));
			args.putString("travelReimbursement", travelReimbursement.toString());

			activity.openModePage(args);
		}
	}

	class TravelTypeItemViewHolder extends TypeViewHolder {
		TextView label;
		ImageView icon;
		// Lets the separate click listener classes reach the owning adapter
		final TravelTypeAdapter adapter = TravelTypeAdapter.this;

		public TravelTypeItemViewHolder(View itemView) {
			super(itemView);

			label = (TextView) itemView.findViewById(R.id.travel_type_name);
			icon = (ImageView) itemView.findViewById(R.id.travel_type_img);
		}

		@Override
		void bind(JSONObject travelType) {
			label.setText(travelType.optString("lbl"));
			icon.setImageDrawable(ReimbursementUtils.getCategoryIcon(
					travelType.optString("sub_type"), context));

			// New listeners are created on every bind because holders are reused for different
			// items. The label and the whole row both pass the item bound at this moment.
			label.setOnClickListener(new TypeTextClickListener(this,
					travelType));

			itemView.setOnClickListener(new TypeIconClickListener(this,
					travelType));
		}
	}

	class EmptyViewHolder extends TypeViewHolder {

		public EmptyViewHolder(View v) {
			super(v);
		}

		@Override
		void bind(JSONObject travelType) {
		}
	}

	/**
	 * Common base, so onBindViewHolder can call bind without knowing which layout a holder
	 * inflated.
	 */
	abstract class TypeViewHolder extends RecyclerView.ViewHolder {

		public TypeViewHolder(View itemView) {
			super(itemView);
		}

		abstract void bind(JSONObject travelType);
	}
}
