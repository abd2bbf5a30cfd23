/*
 * RecyclerView adapter that shows each string of a list in a themed date row and reports taps on a
 * row's view to a single listener.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.calrono.app.databinding.ProjectSliderDateBinding;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

  private List<String> items;
  StringListAdapter.OnItemClickListener listener;
  ProjectDetailTheme themeConfig;

  StringListAdapter(List<String> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull StringListAdapter.StringViewHolder holder, int position) {
    holder.bind(position);
  }

  @NonNull
  @Override
  public StringListAdapter.StringViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int i) {
    // Created here because the holder constructor reads themeConfig, so it has to exist before any
    // holder is built.
    themeConfig = new ProjectDetailTheme(viewGroup.getContext());
    ProjectSliderDateBinding binding =
        ProjectSliderDateBinding.inflate(
            LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
    return new StringListAdapter.StringViewHolder(binding);
  }

  void setOnItemClickListener(StringListAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }

  interface OnItemClickListener {
    void onItemClick(View view);
  }

  class StringViewHolder extends RecyclerView.ViewHolder {

    private ProjectSliderDateBinding binding;

    public StringViewHolder(@NonNull ProjectSliderDateBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      binding.dateText.setTypeface(themeConfig.fonts.getSecondaryTypeface());
      binding.dateText.setTextColor(themeConfig.textColor);
      // Taps call listener directly, so setOnItemClickListener has to run before the first tap or
      // the tap throws.
      itemView.setOnClickListener(v -> listener.onItemClick(v));
    }

    public void bind(int position) {
      // Reads items at bind time, so changes to the list show only after the adapter is notified.
      binding.dateText.setText(items.get(position));
    }
  }
}
