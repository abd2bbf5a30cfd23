/*
 * Deletes a batch of messages from the database's pending store using the request task's context;
 * ServerRequestTask runs it on a new thread.
 */
package mobi.calrono.app.systemapps.messaging;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

class MessagesSaver implements Runnable {
    final JSONArray messages;
    final ServerRequestTask task;

    MessagesSaver(ServerRequestTask task, JSONArray messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance(task.context).deletePendingConversationMessages(messages);
    }
}
