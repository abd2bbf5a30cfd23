/*
 * Draws section headers over a RecyclerView, where a section is a run of consecutive positions
 * whose adapter ids are equal. getItemOffsets reserves room above the first item of each section.
 * onDrawOver paints headers after the items so they stay on top, pinning the first visible child's
 * header to the top edge until the next section's header pushes it up. Header holders are built
 * once per id, measured and laid out off-screen, and kept in headerCache for later calls.
 */
package app.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  /**
   * Keyed by section id. Entries are never removed, so a header keeps the binding from its first
   * creation.
   */
  private Map<Long, RecyclerView.ViewHolder> headerCache;
  private HeaderAdapter adapter;
  /**
   * When true, headers take no height: no space is reserved and they overlay the items.
   */
  private boolean stacked;

  public StickyHeaderDecoration(HeaderAdapter adapter) {
    this(adapter, false);
  }

  public StickyHeaderDecoration(HeaderAdapter adapter, boolean stacked) {
    this.adapter = adapter;
    this.headerCache = new HashMap<>();
    this.stacked = stacked;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int pos = parent.getChildAdapterPosition(view);
    int top = 0;
    // Example: ids 1, 1, 2 reserve header height above positions 0 and 2 only.
    if (pos != RecyclerView.NO_POSITION && isHeaderPosition(pos)) {
      RecyclerView.ViewHolder viewHolder = getHeaderViewHolder(parent, pos);
      top = getHeaderHeight(viewHolder.itemView);
    }
    outRect.set(0, top, 0, 0);
  }

  // draws the header of the first visible child and of every child that starts a new section
  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      int pos = parent.getChildAdapterPosition(child);
      if (pos == RecyclerView.NO_POSITION) {
        continue;
      }
      if (i == 0 || isHeaderPosition(pos)) {
        View header = getHeaderViewHolder(parent, pos).itemView;
        // save and restore undo the translate, so each header is drawn starting from the canvas
        // origin.
        c.save();
        int left = child.getLeft();
        int top = getHeaderTop(parent, child, header, pos, i);
        c.translate(left, top);
        header.setTranslationX(left);
        header.setTranslationY(top);
        header.draw(c);
        c.restore();
      }
    }
  }

  private boolean isHeaderPosition(int pos) {
    // Position 0 always opens a section.
    if (pos == 0) return true;
    return adapter.getItemId(pos) != adapter.getItemId(pos - 1);
  }

  private RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent, int pos) {
    long headerId = adapter.getItemId(pos);
    //noinspection ConstantConditions
    if (headerCache.containsKey(headerId)) {
      //noinspection ConstantConditions
      return headerCache.get(headerId);
    } else {
      RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder2(parent);
      View header = viewHolder.itemView;
      //noinspection unchecked
      adapter.onBindViewHolder2(viewHolder, pos);
      // Width is fixed to the list's width and height is left open, each less the list's padding
      // and shaped by the header's own layout params, which must therefore be set.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
      int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
      int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
      header.measure(childWidth, childHeight);
      // Laid out by hand at the origin because the header is not added to the list here, so draw
      // can paint it directly.
      header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
      headerCache.put(headerId, viewHolder);
      return viewHolder;
    }
  }

  private int getHeaderTop(RecyclerView parent, View child, View header, int pos, int layoutPos) {
    int headerHeight = getHeaderHeight(header);
    // By default the header sits just above its child.
    int top = ((int) child.getY()) - headerHeight;
    // Only the first visible child's header sticks and can be pushed up.
    if (layoutPos == 0) {
      final int count = parent.getChildCount();
      final long currentId = adapter.getItemId(pos);
      // find next view with different id
      for (int i = 1; i < count; i++) {
        int nextPos = parent.getChildAdapterPosition(parent.getChildAt(i));
        if (nextPos != RecyclerView.NO_POSITION) {
          long nextId = adapter.getItemId(nextPos);
          if (nextId != currentId) {
            final View next = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = getHeaderViewHolder(parent, nextPos);
            // Example: with header height 40, a next-section child at y 70 and its header 40 tall
            // give 70 - 80 = -10, so the stuck header is drawn 10 px above the top.
            int offset = ((int) next.getY()) - (headerHeight + viewHolder.itemView.getHeight());
            if (offset < 0) {
              return offset;
            } else {
              // Only the first differing section is checked.
              break;
            }
          }
        }
      }
      // Clamping keeps the header at the top once its child has scrolled up. A child at y -20 with
      // a header height of 40 gives -60, which is drawn at 0.
      top = Math.max(0, top);
    }
    return top;
  }

  private int getHeaderHeight(View view) {
    if (stacked) {
      return 0;
    }
    return view.getHeight();
  }
}
