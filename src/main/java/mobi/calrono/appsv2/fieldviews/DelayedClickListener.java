/*
 * Click handler that defers the owner's openEditor call by posting a ClearDelayTask on the tapped
 * view. The editor opens 300 ms after the tap.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class DelayedClickListener implements View.OnClickListener {
        final SummaryFieldHolder owner;
        DelayedClickListener(SummaryFieldHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            v.postDelayed(new ClearDelayTask(this), 300);
        }
    }
