/*
 * Abstract RecyclerView view holder for the leave lists. It keeps its root view and leaves each
 * subclass to fill that view from a list of BaseData items through bind.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.leavemanagement.model.BaseData;

public abstract class BaseLeaveViewHolder extends RecyclerView.ViewHolder {
   private View itemView;

   public final View getItemView() {
      return this.itemView;
   }

   public BaseLeaveViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
   }

   public abstract void bind(ArrayList<BaseData> items);
}
