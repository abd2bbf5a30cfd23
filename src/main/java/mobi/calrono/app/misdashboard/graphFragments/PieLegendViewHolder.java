/*
 * Holds one pie legend row: a colour swatch view, a label, a percentage text and a bottom view,
 * all looked up once when the row is created. bind sets both texts in one colour and paints the
 * swatch.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

class PieLegendViewHolder extends RecyclerView.ViewHolder {
    View bottomView;

    View indicatorView;
    TextView labelView;
    TextView percentageView;

    public PieLegendViewHolder(View itemView) {
        super(itemView);
        this.indicatorView = itemView.findViewById(R.id.dataIndicator);
        this.labelView = (TextView) itemView.findViewById(R.id.regionLabel);
        this.percentageView = (TextView) itemView.findViewById(R.id.regionPercentage);
        this.bottomView = itemView.findViewById(R.id.bottomView);
    }

    /**
     * color is a string parsed by Color.parseColor, such as "#000000". textColor is an already
     * resolved colour int used for both texts.
     */
    public void bind(String color, String label, int textColor, String percentage) {
        this.labelView.setTextColor(textColor);
        this.labelView.setText(label);
        this.percentageView.setTextColor(textColor);
        this.percentageView.setText(percentage);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and in
        // that case the swatch is left unchanged.
        this.indicatorView.setBackgroundColor(Color.parseColor(color));
    }
}
