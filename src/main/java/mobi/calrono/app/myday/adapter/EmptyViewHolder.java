/*
 * Holder for rows with nothing to show, so bind ignores its model.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;

public class EmptyViewHolder extends BaseViewHolder {


    EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void bind(MyDayBaseModel model) { }
}
