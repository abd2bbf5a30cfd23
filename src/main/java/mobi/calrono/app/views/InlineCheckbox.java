package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import org.json.JSONObject;

/**
 * A check box of an option row that carries the option (JSON) it stands for.
 */
public class InlineCheckbox extends AppCompatCheckBox {

    private JSONObject data;

    public InlineCheckbox(Context context) {
        super(context);
    }

    public InlineCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
