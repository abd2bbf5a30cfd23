package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Clears a single-line text field on click. It empties the input, resets the holder's lastText and
 * JSON "value", and hides the clear button.
 */
class ClearFieldClickListener implements View.OnClickListener {
    final TextFieldViewHolder holder;
    final JSONObject data;

    ClearFieldClickListener(TextFieldViewHolder holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // setText fires the holder's ValueTextWatcher when one is attached; repeating fields have
        // no watcher, so the explicit writes below are what clear them.
        holder.editText.setText("");
        holder.lastText = "";
        AppHelper.putJsonValue(data, "value", "");
        holder.clearButton.setVisibility(View.INVISIBLE);
    }
}
