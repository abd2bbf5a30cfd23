package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

/**
 * A click on a form field's button (clear, remove) that acts on the field of the form.
 */
public abstract class FieldClickListener implements View.OnClickListener {

    protected final FormFragment fragment;
    protected final JSONObject data;

    public FieldClickListener(FormFragment fragment, JSONObject data) {
        this.fragment = fragment;
        this.data = data;
    }

    /** What the click does to the field. */
    public abstract void performAction();

    @Override
    public void onClick(View view) {
        performAction();
    }
}
