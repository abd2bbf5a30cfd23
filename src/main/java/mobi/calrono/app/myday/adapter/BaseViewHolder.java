/*
 * Common base for the My Day list rows, where each subclass casts the generic model to its own
 * model type inside bind.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(MyDayBaseModel model);
}
