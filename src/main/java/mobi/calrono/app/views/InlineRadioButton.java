package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import org.json.JSONObject;

/**
 * A radio button of an option row that carries the option (JSON) it stands for.
 */
public class InlineRadioButton extends AppCompatRadioButton {

    private JSONObject data;

    public InlineRadioButton(Context context) {
        super(context);
    }

    public InlineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
