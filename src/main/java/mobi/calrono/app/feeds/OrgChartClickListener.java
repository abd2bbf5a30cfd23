/*
 * Handles a tap in an org-chart page by asking the activity to navigate to the user for this
 * fragment's tab. Page 1 navigates only when its adapter reports a manager for the tab; pages 2
 * and 3 always navigate. Any other pageIndex does nothing.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class OrgChartClickListener implements View.OnClickListener {
  final OrgChartFragment selection;

  OrgChartClickListener(OrgChartFragment selection) {
    this.selection = selection;
  }

  @Override
  public void onClick(View v) {
    switch (selection.pageIndex) {
      case 1:
        // Without a manager at this tab on the first page there is no user to move to, so the tap
        // is ignored.
        if (selection.activity.firstAdapter.hasManager(selection.tabIndex)) {
          selection.activity.navigate(selection.pageIndex,
                  selection.activity.firstAdapter.getUserId(selection.tabIndex),
                  selection.tabIndex);
        }
        break;
      case 2:
        selection.activity.navigate(selection.pageIndex,
                selection.activity.secondAdapter.getUserId(selection.tabIndex),
                selection.tabIndex);
        break;
      case 3:
        selection.activity.navigate(selection.pageIndex,
                selection.activity.thirdAdapter.getUserId(selection.tabIndex),
                selection.tabIndex);
        break;
    }
  }
}
