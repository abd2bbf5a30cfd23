package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;

final class CloseDialogClickListener implements  View.OnClickListener{
    final Activity activity;
    CloseDialogClickListener(Activity caller){
        this.activity=caller;
    }
    @Override
    public void onClick(View v) {
        // NewPost first deletes its sent documents; any activity then dismisses the shared dialog and
        // finishes.
        if(activity instanceof NewPost){
            ((NewPost)activity).deleteSentDocs();
        }
            FeedUtils.currentDialog.dismiss();
            activity.finish();

    }
}
