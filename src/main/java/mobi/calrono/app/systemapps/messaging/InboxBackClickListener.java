/*
 * Routes a click on its view to the inbox's back handling, just as if the back key were pressed.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class InboxBackClickListener implements View.OnClickListener {
    final MessagesInbox inbox;

    InboxBackClickListener(MessagesInbox inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onClick(View v) {
        inbox.onBackPressed();
    }
}
