/*
 * Keeps the create-project pager's footer in step with scrolling: after each scroll it shows the
 * last visible page as a 1-based number and switches the next button and isStepMode depending on
 * whether that page is the third.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

class CreateProjectScrollListener extends RecyclerView.OnScrollListener {

    final CreateProjectActivity activity;

    CreateProjectScrollListener(CreateProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Uses the last visible position, so a page counts as current as soon as any part of it
        // shows.
        int position = activity.layoutManager.findLastVisibleItemPosition();
        activity.pageNumberText.setText(activity.getString(R.string.page_no_txt, position + 1));
        // Positions are zero-based: last visible index 2 shows page 3 with submit and isStepMode
        // true, and index 1 shows page 2 with next and isStepMode false.
        if (position == 2) {
            activity.nextButton.setText(R.string.submit);
            activity.isStepMode = true;
        } else {
            activity.nextButton.setText(R.string.next);
            activity.isStepMode = false;
        }
    }
}
