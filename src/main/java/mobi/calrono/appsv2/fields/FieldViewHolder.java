package mobi.calrono.appsv2.fields;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

/**
 * Base holder for one profile field, bound from a field JSON object.
 */
public abstract class FieldViewHolder extends RecyclerView.ViewHolder {

    public FieldViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Appends " *" and styles it. For "Name" the text is "Name *": the superscript covers index 5
     * (the star), and red covers 4 to 6 (the space and the star).
     */
    public SpannableStringBuilder markRequired(String fieldName) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fieldName + " *");
        builder.setSpan(new SuperscriptSpan(), fieldName.length()+1, fieldName.length()+2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), fieldName.length(),
                fieldName.length()+2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public abstract void bind(final JSONObject data);

}
