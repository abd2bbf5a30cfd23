/*
 * On click, returns the activity's image URI under "uri" and its caption text under "text" to the
 * caller as an OK result, then finishes the activity.
 */
package mobi.calrono.app.systemapps.messaging;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmImageClickListener implements View.OnClickListener {
    final MsgImageActivity activity;

    ConfirmImageClickListener(MsgImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("uri", activity.imageUri);
        data.putExtra("text", activity.captionText.getText());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
