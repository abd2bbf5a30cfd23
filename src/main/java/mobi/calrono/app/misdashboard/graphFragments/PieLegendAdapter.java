/*
 * Feeds a RecyclerView legend for a pie chart in GraphPreview, one row per label, each with a
 * colour swatch, the label and its share of the total as a percentage. The labels, colours and
 * values lists are read by the same position. Rows whose position appears in the preview's
 * legendIndexes get a distinct view type and a black swatch.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

class PieLegendAdapter extends RecyclerView.Adapter<PieLegendViewHolder> {
    ArrayList<String> colors;
    Context context;
    /**
     * The sum the percentages are taken against, supplied by the caller rather than computed from
     * values.
     */
    float total;
    int textColor;
    ArrayList<String> labels;
    ArrayList<Float> values;
    /**
     * The same GraphPreview object as context, kept with its own type so legendIndexes can be
     * read.
     */
    GraphPreview graph;

    public PieLegendAdapter(ArrayList<String> labels,
                            ArrayList<String> colors,
                            ArrayList<Float> values,
                            float total,
                            int textColor,
                            GraphPreview context) {
        this.labels = labels;
        this.colors = colors;
        this.values = values;
        this.total = total;
        this.textColor = textColor;
        this.context = context;
        this.graph = context;
    }

    @Override
    public void onBindViewHolder(PieLegendViewHolder holder, int position) {
        // With total 200 and value 50, percentOf gives 25.0. That number is formatted through the
        // decimal_one_float string resource, and the percentage resource is then appended.
        String percent = String.format(context.getString(R.string.decimal_one_float), percentOf(this.total, this.values.get(position)));
        int viewType = getItemViewType(position);
        String percentage = percent + context.getString(R.string.percentage);
        if (viewType == 100) {
            holder.bind("#000000", (String)this.labels.get(position), this.textColor, percentage);
        } else {
            holder.bind((String)this.colors.get(position), (String)this.labels.get(position), this.textColor, percentage);
        }

        holder.itemView.setOnClickListener(new NoOpClickListener(this));
        new PlaceholderTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The row count comes from labels alone, so colors and values must be at least as long.
        return labels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions listed in legendIndexes return 100, which bind treats as "draw the swatch
        // black". Other positions fall back to the default type.
        if (graph.legendIndexes.contains(position)) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public PieLegendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.piechartdata_illustration_large, parent, false);
        return new PieLegendViewHolder(v);
    }

    /**
     * This is float division, so a total of 0 gives Infinity, or NaN when the value is also 0.
     */
    private float percentOf(float total, Float value) {
        return value / total * 100.0f;
    }
}
