/*
 * Supplies sticky headers: consecutive positions sharing a getItemId value share one created and
 * bound header.
 */
package app.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderAdapter<T extends RecyclerView.ViewHolder> {
  T onCreateViewHolder2(ViewGroup parent);
  void onBindViewHolder2(T holder, int position);
  long getItemId(int position);
}
