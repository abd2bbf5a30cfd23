/*
 * Binds a field's lbl into a single title view, which initViews must find before bindData runs.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONObject;

/**
 * A section heading between the fields of a form.
 */
public class SectionBreakHolder extends FieldViewHolder {

    TextView titleView;

    public SectionBreakHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(FormFragment f) {
        fragment = f;
        titleView = rootView.findViewById(R.id.lbl);
    }

    @Override
    public void bindData(JSONObject field, int position) {
        data = field;
        titleView.setText(field.optString("lbl"));
        // A blank or whitespace-only label hides the title with GONE, so a reused row takes no
        // space; a non-blank label sets VISIBLE again.
        titleView.setVisibility(field.optString("lbl").trim().equals("") ? View.GONE : View.VISIBLE);
    }
}
