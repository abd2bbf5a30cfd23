/*
 * Caches the delete icon and four text views of an inventory item row, found once when the holder
 * is created, so binding code can fill the name, total quantity, cost and item text and reach the
 * delete icon directly.
 */
package mobi.calrono.app.KURVZInventory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

public class ItemViewHolder extends RecyclerView.ViewHolder{
	public ImageView deleteIcon;
	public TextView nameText;
	public TextView totalQtyText;
	public TextView costText;
	public TextView itemText;


	public ItemViewHolder(View itemView) {
		super(itemView);

		deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
		nameText   = (TextView) itemView.findViewById(R.id.name);
		totalQtyText = (TextView) itemView.findViewById(R.id.total_qty);
		costText   = (TextView) itemView.findViewById(R.id.cost);
		itemText   = (TextView) itemView.findViewById(R.id.item);
	}
}
