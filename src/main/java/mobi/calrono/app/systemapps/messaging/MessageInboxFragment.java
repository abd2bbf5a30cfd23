/*
 * Shows the account's message inbox: it fetches conversations from the server, falls back to a
 * database cache when offline, and writes each fetched list back to that cache. Broadcasts for a
 * new message and for returning from a conversation are turned into conversation objects and
 * merged into the adapter, moving the matching conversation to the top. The account JSON comes
 * from the "account" argument and is read in onCreate before any view or receiver uses it. The
 * back-navigation receiver lives from onCreate to onDestroy, while the new-message and
 * connectivity receivers live only between onResume and onPause.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.NetworkSnackbarReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInboxFragment extends Fragment {
    private JSONObject account;
    private Context context;
    private NewMessageReceiver newMessageReceiver;
    private IntentFilter newMessageFilter;
    private ConversationBackReceiver conversationBackReceiver;
    private IntentFilter conversationBackFilter;
    private MessageInboxAdapter adapter;
    private View rootView;
    private DatabaseHelper dataStore;
    private NetworkSnackbarReceiver connectivityReceiver;
    private IntentFilter connectivityFilter;

    RecyclerView inboxList;

    SwipeRefreshLayout swipeRefresh;

    LinearLayout emptyListMsg;

    FloatingActionButton fab;

    private void setupFabClick() {
        fab.setOnClickListener(view -> {
            startActivity(new Intent(context, SelectUserToMessage.class));
            ActivityTransitions.pushFromBottomIfActivity(context);
        });
    }

    /**
     * Reads the cache on a new thread, then posts back to the root view so the adapter is touched
     * only on the UI thread; an empty cache leaves the list as it is.
     */
    private void loadCachedConversations() {
        new Thread(() -> {
            final ArrayList<JSONObject> cached = dataStore.getInboxCache();
            rootView.post(() -> {
                if (cached.size() > 0) {
                    adapter.setConversations(cached);
                    // Passing false redraws and recounts unread without touching the empty-list
                    // message.
                    refreshEmptyState(false);
                }
            });
        }).start();
    }

    /**
     * Passes a copy of the adapter's list, taken on the UI thread, to the database, so the store
     * receives what is on screen and the background write never reads a list that is changing.
     */
    private void syncConversations() {
        ArrayList<JSONObject> shown = new ArrayList<>(adapter.getConversations());
        Runnable syncTask = () -> dataStore.replaceInboxMessages(shown);
        new Thread(syncTask).start();
    }

    /**
     * Posts the user id to the conversations endpoint; InboxResponseListener gets the reply and
     * picks it out by the action string given here.
     */
    private void fetchConversations() {
        ResponseListener callback = new InboxResponseListener();
        String url = MessageUtil.conversationsUrl;
        JSONObject payload = new JSONObject();
        // The payload object is stamped with accountId later, inside the task's background work.
        AppHelper.putJsonValue(payload, AppConstants.userIdKey, this.account.optString("userId"));

        ServerRequestTask task = new ServerRequestTask(context, url, payload,
                "messages inbox request", callback, true, this.account.optString("accountId"));
        task.execute();
    }

    // Ask Google services to send a push heartbeat.
    private void sendHeartbeats() {
        Intent gtalk = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
        Intent mcs = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
        this.context.sendBroadcast(gtalk);
        this.context.sendBroadcast(mcs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the argument is not valid JSON, the exception is only logged and account stays null.
        try {
            String rawAccount = getArguments().getString("account");
            this.account = new JSONObject(rawAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.context = getContext();

        sendHeartbeats();
        dataStore = DatabaseHelper.getInstance(context.getApplicationContext());
        newMessageReceiver = new NewMessageReceiver();
        newMessageFilter = new IntentFilter();
        newMessageFilter.addAction("new_message_notification_action");

        conversationBackReceiver = new ConversationBackReceiver();
        conversationBackFilter = new IntentFilter();
        conversationBackFilter.addAction("conversation_back_click_action");
        // Registered here rather than in onResume so that the broadcast sent on leaving a
        // conversation still arrives while this fragment is paused behind it;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        ContextCompat.registerReceiver(context, conversationBackReceiver, conversationBackFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        connectivityReceiver = new NetworkSnackbarReceiver(this.getActivity(), R.id.root_layout, null);
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls return the same root, so the adapter and its
        // list survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_inbox, container, false);
            inboxList = (RecyclerView) rootView.findViewById(R.id.inbox_list);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            emptyListMsg = (LinearLayout) rootView.findViewById(R.id.empty_list_msg);
            fab = (FloatingActionButton) rootView.findViewById(R.id.fab_btn);

            fab.hide();
            inboxList.setLayoutManager(new LinearLayoutManager(context));

            adapter = new MessageInboxAdapter(context, this.account);
            inboxList.setAdapter(adapter);

            swipeRefresh.setColorSchemeResources(R.color.swipe_refresh);
            // Posted so the spinner starts after layout; offline it stops at once and the cache is
            // shown, otherwise the fetch's listener stops it when the reply comes.
            swipeRefresh.post(() -> {
                swipeRefresh.setRefreshing(true);
                if (!AppHelper.isNetworkConnected(context)) {
                    swipeRefresh.setRefreshing(false);
                    loadCachedConversations();
                } else {
                    fetchConversations();
                }

                // Pull-to-refresh is wired only after the first load has started, and each pull
                // runs a full server fetch.
                swipeRefresh.setOnRefreshListener(MessageInboxFragment.this::fetchConversations);
            });

            // Redraws and stores the unread total; the empty-list message is left as the layout
            // sets it.
            refreshEmptyState(false);
            setupFabClick();

            // The scroll listener is added only when the host is the landing activity.
            if (getActivity() instanceof CalronoLandingFragmentActivity) {
                inboxList.addOnScrollListener(new LandingScrollListener(this));
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A failure to unregister is only logged.
            context.unregisterReceiver(conversationBackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            context.unregisterReceiver(connectivityReceiver);
            context.unregisterReceiver(newMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume because onPause unregisters both receivers.
        context.registerReceiver(connectivityReceiver, connectivityFilter);
        ContextCompat.registerReceiver(context, newMessageReceiver, newMessageFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * With notify true, shows the empty-list message when the adapter has no rows and hides it
     * otherwise; in every case it redraws all rows and recomputes the stored unread total.
     */
    private void refreshEmptyState(boolean notify) {
        if (notify) {
            if (adapter.getItemCount() == 0) {
                emptyListMsg.setVisibility(View.VISIBLE);
            } else {
                emptyListMsg.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
        adapter.updateTotalUnread();
    }

    /**
     * Finds the conversation with the incoming _id, removes it and inserts the incoming one at the
     * top. For a new message the unread count adds the old count, for example 2 stored plus 3
     * incoming gives 5; a back-navigation merge always sets 0. With no match the incoming
     * conversation is simply added at the top.
     */
    private void mergeConversation(JSONObject incoming, boolean isNewMessage) {
        // A missing _id becomes null, which equals no existing id, so such a conversation is added
        // as new.
        String targetId = incoming.optString("_id", null);
        int i = 0;

        while (i < adapter.getItemCount()) {
            JSONObject existing = adapter.getConversation(i);

            if (existing.optString("_id").equals(targetId)) {
                JSONObject existingMessage = existing.optJSONObject("message");
                JSONObject newMessage = incoming.optJSONObject("message");

                // The same latest message id means nothing new has arrived, so only the stored
                // unread count is cleared and the order stays unchanged.
                if (existingMessage.optString("_id").equals(newMessage.optString("_id"))) {
                    AppHelper.putJsonValue(existing, "unread", Integer.valueOf(0));
                    refreshEmptyState(true);
                    return;
                }

                int totalUnread;
                if (isNewMessage) {
                    totalUnread = existing.optInt("unread", 0) + incoming.optInt("unread");
                    AppHelper.putJsonValue(incoming, "unread", Integer.valueOf(totalUnread));
                } else {
                    AppHelper.putJsonValue(incoming, "unread", Integer.valueOf(0));
                }

                // The loop stops right after removing, so it never reads indices shifted by the
                // removal.
                adapter.removeConversation(i);
                break;
            }
            i++;
        }

        adapter.insertConversation(0, incoming);
        refreshEmptyState(true);
    }

    /**
     * Handles the broadcast sent on leaving a conversation, which carries that conversation's
     * latest state as JSON.
     */
    private class ConversationBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            JSONObject message = AppHelper.parseJsonObject(intent.getStringExtra("latest_message_json"));

            // Broadcasts for another account are ignored, since this inbox shows only its own
            // account.
            if (!message.optString("accountId").equals(account.optString("accountId"))) {
                return;
            }

            mergeConversation(message, false);
        }
    }

    /**
     * Builds a conversation object in the inbox's shape from a pushed message: the sender becomes
     * the user, the unread count is the number of message ids, and the last id becomes the latest
     * message's _id; for example three ids give unread 3 and the third id as _id.
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject newMessage = AppHelper.parseJsonObject(intent.getStringExtra("new_message_json"));

            if (!newMessage.optString("accountId").equals(account.optString("accountId"))) {
                return;
            }

            JSONObject sender = newMessage.optJSONObject("by");

            JSONObject conversation = new JSONObject();
            AppHelper.putJsonValue(conversation, "user", sender);
            AppHelper.putJsonValue(conversation, "at", newMessage.optString("at"));
            AppHelper.putJsonValue(conversation, "_id", newMessage.optString("conversation_id"));

            JSONArray messageIds = newMessage.optJSONArray("message_ids");
            AppHelper.putJsonValue(conversation, "unread", Integer.valueOf(messageIds.length()));

            JSONObject latestMessage = new JSONObject();
            AppHelper.putJsonValue(latestMessage, "at", newMessage.optString("at"));
            AppHelper.putJsonValue(latestMessage, "text", newMessage.optString("text"));
            AppHelper.putJsonValue(latestMessage, "from", sender.optString("_id"));
            // The message was received by this account, so its own user id is the recipient.
            AppHelper.putJsonValue(latestMessage, "to", account.optString("userId"));
            AppHelper.putJsonValue(latestMessage, "conversation_id", newMessage.optString("conversation_id"));
            AppHelper.putJsonValue(latestMessage, "_id", messageIds.optString(messageIds.length() - 1));

            AppHelper.putJsonValue(conversation, "message", latestMessage);

            mergeConversation(conversation, true);
        }
    }

    /**
     * Stops the spinner on every reply to the inbox request, including a null one; a reply with a
     * conversations array replaces the list, updates the empty message and unread total, and
     * rewrites the cache.
     */
    private class InboxResponseListener implements ResponseListener {
        @Override
        public void onResponse(JSONObject response, String requestAction) {
            JSONObject payload = null;

            if (response != null) {
                payload = response.optJSONObject("result");
            }

            switch (requestAction) {
                case "messages inbox request":
                    swipeRefresh.setRefreshing(false);
                    if (payload == null) {
                        return;
                    }

                    JSONArray rawConversations = payload.optJSONArray("conversations");
                    // A result without a conversations array leaves the current list and cache
                    // unchanged.
                    if (rawConversations != null) {
                        adapter.setConversations(AppHelper.toJsonObjectList(rawConversations));
                        refreshEmptyState(true);
                        syncConversations();
                    }
            }
        }
    }
}
