/*
 * Lets the user pick people for an event, poll, channel, group, group members or an app report,
 * and returns the picks to the caller. onCreate reads the "action" extra, builds a fetch URL and a
 * paging URL from it, and loads the first list through InviteSelectionAddCallback; for "apps" it
 * uses addMembers with InviteSelectionRefreshCallback instead. It then wires up paging, item
 * clicks and the done controls. Picks live in selectedUsers, keyed by user id, and submitSelection
 * turns them into result extras and finishes with result code 1.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Iterator;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so the zoom-in animation can use this activity as its listener; all
 * three callbacks are empty.
 */
public class InviteSelectionActivity extends FeedBaseActivity implements Animation.AnimationListener {
  EditText search;
  TextView info;
  TextView addInfo;
  private TextWatcher searchWatcher;
  private FeedScrollListener.FeedPagingState scrollState;
  ProgressBar progressBar;
  ListView inviteListView;
  View footer;
  View emptyList;

  ImageView inviteEmptyImage;
  /**
   * Passed by value into the paging state when that state is built, so later changes to this field
   * do not reach it.
   */
  boolean loading = false;
  InviteListAdapter adapter;
  String tab;
  String action;
  String url;
  String postUrl;
  String id;
  Animation zoomIn;
  /**
   * Selected users keyed by user id, so picking the same person twice keeps a single entry; the
   * count returned to the caller is read from the selectedCount text, not from this map's size.
   */
  HashMap<String, JSONObject> selectedUsers = new HashMap<String, JSONObject>();
  TextView selectedCount;
  /**
   * Set from the "count" extra, and only for the "event" action.
   */
  int count;
  RelativeLayout selectedCountLayout;
  String title;
  String appId;
  String reportId;

  /**
   * The search watcher is created here, before any views exist, and is attached to the search
   * field in onCreate.
   */
  public InviteSelectionActivity() {
    searchWatcher = new InviteSearchWatcher(this);
  }

  /**
   * Builds one of two result shapes. For event, poll, channel and group, ids and user objects go
   * into two parallel arrays together with the displayed count. For groupMembers and apps, only
   * the user objects go into "data". Any other action does nothing, and an empty selection shows a
   * toast and keeps the screen open.
   */
  final void submitSelection() {
    if (action.equalsIgnoreCase("event") || action.equalsIgnoreCase("poll")
        || action.equalsIgnoreCase("channel") || action.equalsIgnoreCase("group")) {
      if (selectedUsers.size() > 0) {
        JSONArray selectedId = new JSONArray();
        JSONArray selectedUsersList = new JSONArray();
        // Both arrays are filled in the same loop, so index i in selectedId matches index i in
        // selectedUsers, although HashMap iteration has no fixed order.
        Iterator<String> keys = selectedUsers.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          selectedId.put(key);
          selectedUsersList.put(selectedUsers.get(key));
        }

        Intent dataIntent = new Intent();
        dataIntent.putExtra("count", selectedCount.getText().toString());
        dataIntent.putExtra("selectedId", selectedId.toString());
        dataIntent.putExtra("selectedUsers", selectedUsersList.toString());
        // For groups, a displayed count of "0" blocks the result even when the map holds entries,
        // because the count text is checked on its own.
        if (action.equalsIgnoreCase("group")
            && selectedCount.getText().toString().trim().equals("0")) {
          Toast.makeText(getApplicationContext(), "select atleast 1 person", Toast.LENGTH_LONG)
              .show();
        } else {
          setResult(1, dataIntent);
          finish();
        }
      } else {
        Toast.makeText(getApplicationContext(), getString(R.string.empty_list_msg),
            Toast.LENGTH_LONG).show();
      }
    } else if (action.equalsIgnoreCase("groupMembers") || action.equalsIgnoreCase("apps")) {
      if (selectedUsers.size() > 0) {
        JSONArray newMembers = new JSONArray();
        Iterator<String> keys = selectedUsers.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          newMembers.put(selectedUsers.get(key));
        }

        Intent dataIntent = new Intent();
        dataIntent.putExtra("data", newMembers.toString());

        setResult(1, dataIntent);
        finish();
      } else {
        Toast.makeText(getApplicationContext(), getString(R.string.empty_list_msg),
            Toast.LENGTH_LONG).show();
      }
    }
  }

  private View.OnClickListener createToolbarListener() {
    return new InviteSelectionCloseListener(this);
  }

  @Override
  public String getScreenName() {
    return AppConstants.ModuleNames.feedsModule;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Finishes before setContentView when feeds are unavailable for this account, so none of the
    // view lookups below run.
    if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
      finish();
      return;
    }
    setContentView(R.layout.feed_invite_list_activity);

    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    // A "title" extra replaces the default title; the value is also kept so onCreateOptionsMenu
    // can style the action bar with it.
    if (getIntent().getStringExtra("title") != null) {
      setupToolbar(getIntent().getStringExtra("title"), createToolbarListener());
      title = getIntent().getStringExtra("title");
    } else {
      setupToolbar(getString(R.string.select_users), createToolbarListener());
      title = getString(R.string.select_users);
    }

    search = (EditText) findViewById(R.id.search);
    selectedCountLayout = (RelativeLayout) findViewById(R.id.selectedCountLayout);
    selectedCount = (TextView) findViewById(R.id.selectedCount);
    search.addTextChangedListener(searchWatcher);
    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    inviteListView = (ListView) findViewById(R.id.listView1);
    footer = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
    inviteEmptyImage = (ImageView) findViewById(R.id.emptyImage);
    info = (TextView) findViewById(R.id.info);
    addInfo = (TextView) findViewById(R.id.addInfo);

    emptyList = findViewById(R.id.empty_list);
    zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
    zoomIn.setAnimationListener(this);

    adapter = new InviteListAdapter(this, new JSONArray());
    // The footer is added before setAdapter, an order that older ListView versions require.
    inviteListView.addFooterView(footer);
    inviteListView.setAdapter(adapter);

    inviteEmptyImage.setImageResource(R.drawable.empty_users_vector);
    info.setText("");
    addInfo.setText("");

    // Restores an earlier selection from two parallel JSON arrays, pairing the i-th id with the
    // i-th user object; for example, ids ["a","b"] give two map entries and a count of 2. A parse
    // error is only logged, and the selection keeps whatever was read up to that point.
    if (getIntent().getStringExtra("selectedUserId") != null) {
      try {
        JSONArray ids = new JSONArray(getIntent().getStringExtra("selectedUserId"));
        JSONArray usersArray = new JSONArray(getIntent().getStringExtra("selectedUsers"));

        for (int i = 0; i < ids.length(); i++) {
          selectedUsers.put(ids.getString(i), usersArray.optJSONObject(i));
        }
        selectedCount.setText(ids.length() + "");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // The "action" extra must be present, since every branch below calls equalsIgnoreCase on it.
    action = getIntent().getStringExtra("action");
    // Non-app actions fetch from the account's choose-members endpoint. "apps" uses
    // get-assign-list instead and also reads appId and reportId, which addMembers puts into its
    // request.
    if (!action.equalsIgnoreCase("apps")) {
      url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/"
          + accountDetails.optString("userId") + "/choose-members/";
    } else {
      url = AppConstants.websiteUrl + "calrono/get-assign-list/";
      appId = getIntent().getStringExtra("appId");
      reportId = getIntent().getStringExtra("reportId");
    }
    tab = "following";

    // For poll and group, the first list is requested with the action as "type", and only poll
    // also sends its _id. Apps load through addMembers instead.
    if (action.equalsIgnoreCase("poll")
        || (action.equalsIgnoreCase("group") || action.equalsIgnoreCase("apps"))) {
      if (action.equalsIgnoreCase("apps")) {
        // Runs after appId and reportId have been read above, because the request includes both.
        addMembers();
        id = getIntent().getStringExtra("_id");
        postUrl = AppConstants.websiteUrl + "calrono/get-assign-list/";
      } else {
        id = getIntent().getStringExtra("_id");
        JSONObject dataObject = new JSONObject();
        JSONObject requestObject = new JSONObject();

        if (action.equalsIgnoreCase("poll")) {
          AppHelper.putJsonValue(dataObject, "_id", id);
        }
        AppHelper.putJsonValue(dataObject, "type", action);

        AppHelper.putJsonValue(requestObject, "data", dataObject);
        AppHelper.putJsonValue(requestObject, "url", url);

        ServerRequestTask serverRequestTask = new ServerRequestTask(getApplicationContext(),
            createRequestCallback(), 2, accountDetails.optString("accountId"));
        serverRequestTask.execute(requestObject);

        // The paging URL for poll and group uses "none" as its id segment, for example
        // .../choose-members/poll/none/.
        postUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/"
            + accountDetails.optString("userId") + "/choose-members/" + action + "/none/";
      }
    } else {
      id = getIntent().getStringExtra("_id");
      // For events, the preselected count comes from the "count" extra; Integer.parseInt throws if
      // that extra is missing or not a number.
      if (action.equalsIgnoreCase("event")) {
        selectedCount.setText(getIntent().getStringExtra("count"));
        count = Integer.parseInt(getIntent().getStringExtra("count"));
      }

      JSONObject dataObject = new JSONObject();
      JSONObject requestObject = new JSONObject();

      // groupMembers is sent to the server as type "group", together with the group's _id.
      if (action.equalsIgnoreCase("groupMembers")) {
        AppHelper.putJsonValue(dataObject, "type", "group");
      } else {
        AppHelper.putJsonValue(dataObject, "type", action);
      }
      AppHelper.putJsonValue(dataObject, "_id", id);

      AppHelper.putJsonValue(requestObject, "data", dataObject);
      AppHelper.putJsonValue(requestObject, "url", url);

      ServerRequestTask serverRequestTask = new ServerRequestTask(getApplicationContext(),
          createRequestCallback(), 2, accountDetails.optString("accountId"));
      serverRequestTask.execute(requestObject);

      // A groupMembers screen with id g1 pages from .../choose-members/group/g1/, and an event
      // with id e1 pages from .../choose-members/event/e1/.
      if (action.equalsIgnoreCase("groupMembers")) {
        postUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/"
            + accountDetails.optString("userId") + "/choose-members/group/" + id + "/";
      } else {
        postUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/"
            + accountDetails.optString("userId") + "/choose-members/" + action + "/" + id + "/";
      }
    }

    inviteListView.setOnItemClickListener(new InviteItemClickListener(this));

    // Apps get no paging. Other actions get a FeedScrollListener that fetches further pages from
    // postUrl through FeedPageCallback.
    if (!action.equalsIgnoreCase("apps")) {
      FeedPageCallback callback = new FeedPageCallback(adapter, footer, "", "");

      scrollState = new FeedScrollListener.FeedPagingState(callback, loading, inviteListView, adapter,
          postUrl, accountDetails.optString("userId"));
      // The callback and the paging state refer to each other, so they are linked right after the
      // state is built and before the scroll listener is attached.
      callback.setPagingState(scrollState);
      inviteListView.setOnScrollListener(new FeedScrollListener(getApplicationContext(), scrollState,
          footer));
    }

    selectedCountLayout.setOnClickListener(new InviteDoneClickListener(this));
  }

  /**
   * The button label defaults to the invite text. groupMembers always shows the add text;
   * otherwise the "button_text" extra is used first, then "doneBtn". This reads action, so it
   * depends on onCreate having set it.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.filter_page_menu, menu);
    View menuDone = menu.findItem(R.id.action_done).getActionView();
    TextView menuItemText = (TextView) menuDone.findViewById(R.id.menuItemText);

    menuItemText.setText(getString(R.string.invite));
    if (action.equalsIgnoreCase("groupMembers")) {
      menuItemText.setText(getString(R.string.add));
    } else if (getIntent().getStringExtra("button_text") != null) {
      menuItemText.setText(getIntent().getStringExtra("button_text"));
    } else if (getIntent().getStringExtra("doneBtn") != null) {
      menuItemText.setText(getIntent().getStringExtra("doneBtn"));
    }

    menuItemText.setTextColor(imageLoader.textColor);
    menuItemText.setOnClickListener(new InviteClickListener(this));

    getActionBarHelper().setTitleStyled(title);
    return super.onCreateOptionsMenu(menu);
  }

  public ResponseCallback createRequestCallback() {
    return new InviteSelectionAddCallback(this);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  /**
   * Fetches the assign list for an app report, sending the account, user, report and app ids with
   * action add_members; InviteSelectionRefreshCallback handles the reply. It reads search, url,
   * appId and reportId, so it must run after onCreate has set all four.
   */
  public void addMembers() {
    JSONObject dataObject = new JSONObject();
    JSONObject requestObject = new JSONObject();

    AppHelper.putJsonValue(dataObject, "accountId", accountDetails.optString("accountId"));
    AppHelper.putJsonValue(dataObject, "userId", accountDetails.optString("userId"));
    AppHelper.putJsonValue(dataObject, "reportId", reportId);
    AppHelper.putJsonValue(dataObject, "action", "add_members");
    AppHelper.putJsonValue(dataObject, "appId", appId);

    // Filter by the typed search text, if any
    if (!search.getText().toString().trim().equals("")) {
      AppHelper.putJsonValue(dataObject, "name", search.getText().toString());
    }

    AppHelper.putJsonValue(requestObject, "url", url);
    AppHelper.putJsonValue(requestObject, "data", dataObject);

    ServerRequestTask serverRequestTask = new ServerRequestTask(getApplicationContext(),
        new InviteSelectionRefreshCallback(this), 2, accountDetails.optString("accountId"));
    serverRequestTask.execute(requestObject);
  }
}
