/*
 * Common row holder type for the list. Subclasses find their child views in initViews, which must
 * run before bind, and bind fills those views from a JSON item and its position.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

public abstract class FieldHolderBase extends RecyclerView.ViewHolder {

    public FieldHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void initViews();

    public abstract void bind(JSONObject data, int dataPosition);
}
