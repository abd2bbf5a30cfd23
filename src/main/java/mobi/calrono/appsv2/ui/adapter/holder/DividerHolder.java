/*
 * Shows a grey divider line in a list row. The line is hidden only when the data position is 1 and
 * the data is not null, and every other bind shows it again, so recycled rows reset.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.view.View;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class DividerHolder extends FieldHolderBase {
    private View lineGrey;

    public DividerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        lineGrey = itemView.findViewById(R.id.lineGrey);
    }

    @Override
    public void bind(JSONObject data, int dataPosition) {
        if (dataPosition == 1 && data != null) {
            lineGrey.setVisibility(View.GONE);
        } else {
            lineGrey.setVisibility(View.VISIBLE);
        }
    }
}
