/*
 * On tap, reads the stage id tagged on the clicked view and maps it to a linked page through the
 * holder's stages. It then asks the host activity to open that page, passing the current working
 * copy as JSON text. A blank tag opens nothing.
 */
package mobi.calrono.app.timeline;

import android.os.Bundle;
import android.view.View;

class StageClickListener implements View.OnClickListener {
    final ProfileStageHolder holder;

    StageClickListener(ProfileStageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String stageID = v.getTag().toString();
        if (stageID != null && !stageID.trim().equals("")) {
            Bundle args = new Bundle();
            args.putString("fieldId", holder.getLinkedPage(stageID));
            args.putString("workingCopy", holder.fragment.getWorkingCopy().toString());
            holder.fragment.openReportView(args);
        }
    }
}
