/*
 * Draws section headers over RecyclerView rows, taking each row's text from a HeaderProvider. Two
 * views are inflated once from view_header and measured to the list width. headerView shows text,
 * and stubHeaderView is used for rows that have a header but no text, except the top row. When the
 * top visible row has no text, it takes the nearest earlier non-empty text, so the list keeps
 * showing its current section.
 */
package mobi.calrono.app.leavemanagement;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final HeaderProvider headerProvider;
    private View headerView;
    /**
     * currentHeaderText is the text of the row now being drawn; lastNonEmptyText is the section
     * name worked out for the top visible row.
     */
    CharSequence currentHeaderText =  "";
    CharSequence lastNonEmptyText;
    private View stubHeaderView;
    private TextView headerTextView;


    public StickyHeaderDecoration(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        this.lastNonEmptyText="";
    }

    // Walks back from the given position to the nearest non-empty header text.
    private CharSequence findPreviousHeader(int position)
    {
        CharSequence text;
        int iterator = 1;
        do
        {
            text = headerProvider.getHeaderText(position - iterator);
            iterator = iterator+1;
        }
        while(text.equals(""));
        return text;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Both views are built and measured on the first draw pass, when the parent already has a
        // width to measure against.
        if (headerView == null) {
            headerView = createHeaderView(parent);
            headerTextView = headerView.findViewById(R.id.tv_header);
            measureHeader(headerView, parent);
        }

        if(stubHeaderView == null)
        {
            stubHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            measureHeader(stubHeaderView, parent);
        }

        // Sets the text for each attached child, then draws a header on that child if hasHeader is
        // true.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            currentHeaderText= headerProvider.getHeaderText(position);
            // A top row with its own text becomes the remembered section name.
            if(i == 0 && currentHeaderText != ""){
                lastNonEmptyText = headerProvider.getHeaderText(position);
            }
            // headerTextView sits inside headerView, so this text is what the next drawHeader call
            // with headerView paints.
            headerTextView.setText(currentHeaderText);
            // A top row with no text shows the nearest earlier section instead: if the top row is
            // empty and the row above reads "Sick", "Sick" is drawn.
            if(i == 0 && currentHeaderText == ""){
                lastNonEmptyText = findPreviousHeader(position);
                int headerCount = headerProvider.getHeaderCount();
                if(headerCount > 0)
                    headerTextView.setText(lastNonEmptyText);
                else if(headerCount <0)
                    headerTextView.setText(lastNonEmptyText);
                else
                    headerTextView.setText(lastNonEmptyText);
            }

            if (headerProvider.hasHeader(position)) {
                // The top row always uses headerView, which shows the carried-over text; other
                // rows with empty text get the stub view.
                if(!headerProvider.getHeaderText(position).equals("") || i == 0) {
                    drawHeader(c, child, headerView,position);
                }
                else
                {
                    drawHeader(c, child, stubHeaderView,position);
                }

            }
        }
    }

    /**
     * Moves the canvas to the child's left edge, never below 0, and 40 px further left at adapter
     * position 0. It also moves it 30 px up from the canvas top, whatever the child's vertical
     * position. With a child left of 60 this gives 60 normally and 20 at position 0. save and
     * restore keep the shift from affecting later drawing.
     */
    private void drawHeader(Canvas c, View child, View view,int position) {
        c.save();
        if(position == 0)
            c.translate(Math.max(0,child.getLeft() - view.getLeft()-40), -30);
        else
            c.translate(Math.max(0,child.getLeft() - view.getLeft()), -30);
        view.draw(c);
        c.restore();
    }

    private View createHeaderView(RecyclerView parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        return header;
    }

    /**
     * The width is fixed to the parent width less its horizontal padding when the header asks to
     * match the parent, and the height follows the header's layout params. Laying the view out at
     * 0,0 lets draw() paint it without attaching it to the list.
     */
    private void measureHeader(View header, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * getHeaderText must not return null, since its result is compared with equals; an empty
     * string means the row has no section label.
     */
    public interface HeaderProvider {
        CharSequence getHeaderText(int position);
        int getHeaderCount();
        boolean hasHeader(int position);
    }
}
