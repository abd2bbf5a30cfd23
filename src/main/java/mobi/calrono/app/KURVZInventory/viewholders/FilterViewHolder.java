/*
 * Holds a filter row's two SemiBold labels and its quantity label, found once in the inflated row
 * so an adapter can set their text on each bind without searching the view tree again.
 */
package mobi.calrono.app.KURVZInventory.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.LightTextView;
import mobi.calrono.app.views.SemiBoldTextView;

public class FilterViewHolder extends RecyclerView.ViewHolder{
	public SemiBoldTextView qtyName;
	public SemiBoldTextView headerName;
	public LightTextView quantity;


	public FilterViewHolder(View itemView) {
		super(itemView);

		qtyName    = (SemiBoldTextView) itemView.findViewById(R.id.filter_qty_name);
		headerName = (SemiBoldTextView) itemView.findViewById(R.id.filter_header_name);
		quantity   = (LightTextView) itemView.findViewById(R.id.quantity);
	}
}
