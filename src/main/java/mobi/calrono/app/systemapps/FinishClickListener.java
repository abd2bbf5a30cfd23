/*
 * Click handler that finishes the given FileInputPage, then calls ActivityTransitions.popToRight
 * with that page's activity field.
 */
package mobi.calrono.app.systemapps;

import android.view.View;

import mobi.calrono.app.util.ActivityTransitions;

class FinishClickListener implements View.OnClickListener {
    final FileInputPage page;

    FinishClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Every click does this, whichever view was tapped.
        page.finish();
        ActivityTransitions.popToRight(page.activity);
    }
}
