/*
 * Runnable posted by DelayedClickListener. When it runs, it reaches through that listener to the
 * SummaryFieldHolder and calls openEditor.
 */
package mobi.calrono.appsv2.fieldviews;

class ClearDelayTask implements Runnable {
        final DelayedClickListener owner;

        ClearDelayTask(DelayedClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.owner.openEditor();
        }
    }
