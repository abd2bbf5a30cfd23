/*
 * Runs after the second-half click's delay: calls the target fragment's onActivityResult with the
 * owner's request code, RESULT_OK and sessionType SECONDHALF, then clears the apply activity's
 * fragment stack.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.content.Intent;

class SecondHalfRunnable implements Runnable {
    final SecondHalfClickListener owner;

    SecondHalfRunnable(SecondHalfClickListener sessionview) {
        owner = sessionview;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("sessionType", "SECONDHALF");
        owner.owner.targetFragment.onActivityResult(owner.owner.requestCode, Activity.RESULT_OK, intent);
        owner.owner.applyActivity.clearFragmentStack();
    }
}
