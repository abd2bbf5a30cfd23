/*
 * TextWatcher for an InlineRepeatTextHolder that mirrors each edit of its input into the parent's
 * data array on the current node, at the holder's pos. Only onTextChanged does work. Nothing is
 * written when the node has no parent object.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

class InputTextWatcher implements TextWatcher {
    final InlineRepeatTextHolder holder;
    InputTextWatcher(InlineRepeatTextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JSONObject cParent = holder.activity.peekNode().optJSONObject(holder.data.optString("parentId"));
        if(cParent != null) {

            try {
                // Writes the input's full text into slot pos, replacing what was there. If pos is
                // past the end, the gap is padded with nulls: pos 3 on a two-element array leaves
                // index 2 null.
                holder.activity.peekNode().optJSONObject(holder.data.optString("parentId")).optJSONArray("data").put(holder.data.optInt("pos"), holder.input.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
