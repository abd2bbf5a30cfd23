package mobi.calrono.appsv2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a contact to add to a customer: the stored contacts that the customer does not have yet,
 * searched by name, refreshed from the server on a pull.
 */
public class ContactListActivity extends AppCompatActivity {

    static final String CONTACTS_APP_ID = "582c3594d517f006dd6ff482";

    public SwipeRefreshLayout swipeRefresh;
    public EditText gstSection;
    public Handler mHandler = new Handler();
    public DatabaseHelper recordStore;
    public JSONArray searchConfig;
    public List<String> existingIds = new ArrayList<>();
    public JSONArray contactList;
    public ContactRows contactAdapter;
    public ContactRows contactsAdapter;
    JSONObject workingCopy;
    JSONObject summaryFields;
    String accountId;
    String appId;

    /** The rows of the contact list; the picked row is read from contacts. */
    public class ContactRows extends BaseAdapter {
        public JSONArray items = new JSONArray();
        public JSONArray contacts = new JSONArray();

        @Override
        public void notifyDataSetChanged() {
            contacts = items;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return contacts.length();
        }

        @Override
        public Object getItem(int position) {
            return contacts.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent, false);
            }
            JSONObject contact = contacts.optJSONObject(position);
            FieldValueResolver resolver = new FieldValueResolver("summary_fields");
            ((TextView) view.findViewById(R.id.leftTopLbl)).setText(summaryFields != null
                    ? resolver.resolveValue(summaryFields.optJSONObject("leftTopLbl"), contact).toString() : contact.optString("name"));
            ((TextView) view.findViewById(R.id.leftBottom1Val)).setText(summaryFields != null
                    ? resolver.resolveValue(summaryFields.optJSONObject("leftMiddleLbl"), contact).toString() : "");
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        workingCopy = AppHelper.parseJsonObject(getIntent().getStringExtra("workingCopy"));
        summaryFields = AppHelper.parseJsonObject(getIntent().getStringExtra("summary_fields"));
        accountId = getIntent().getStringExtra("accountId");
        appId = getIntent().getStringExtra("appId");
        recordStore = DatabaseHelper.getInstance(getApplicationContext());
        // The rows are contacts: they show the contacts app's summary fields (the extra holds the customer app's).
        JSONObject both = recordStore.getAppMetaJson("customersContacts", getApplicationContext(), accountId);
        if (both != null && both.optJSONObject("contacts") != null) {
            summaryFields = both.optJSONObject("contacts").optJSONObject("summary_fields");
        }
        searchConfig = new JSONArray();
        JSONArray existing = workingCopy != null ? workingCopy.optJSONArray("contacts") : null;
        for (int i = 0; existing != null && i < existing.length(); i++) {
            existingIds.add(existing.optJSONObject(i) != null ? existing.optJSONObject(i).optString("_id") : existing.optString(i));
        }
        contactAdapter = new ContactRows();
        contactsAdapter = contactAdapter;
        ListView list = findViewById(R.id.list);
        list.setAdapter(contactAdapter);
        list.setOnItemClickListener(new ContactPickListener(this));
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(() -> new ContactListRefresher(this).run());
        gstSection = findViewById(R.id.search);
        gstSection.addTextChangedListener(new ContactSearchWatcher(this));
        findViewById(R.id.close).setOnClickListener(new ContactListCloseListener(this));
        swipeRefresh.post(new ContactListRefresher(this));
    }

    /** The stored contacts of the account. */
    public JSONArray loadContacts() {
        return recordStore.getContacts(CONTACTS_APP_ID, "", accountId);
    }

    /**
     * Shows the stored contacts that match the query. The loads run one after another, so the load
     * after the server's answer cannot be overtaken by the earlier one (each sets the rows it read).
     */
    public void loadContacts(String query) {
        new LoadContactsTask(this, query).execute();
    }

    public void search(String query) {
        loadContacts(query);
    }

    public void performSearch(String query) {
        loadContacts(query);
    }

    /** Fetches the account's contacts from the server; ContactsCallback stores and shows them. */
    public void loadFromServer() {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "appId", CONTACTS_APP_ID);
        AppHelper.putJsonValue(data, "accountId", accountId);
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "calrono/get-app-data/");
        new ServerRequestTask(this, new ContactsCallback(this), 2, accountId).execute(request);
    }

    /** Keeps the picked contact stored with the customer it is added to. */
    public void handleSelectedContact(JSONObject contact) {
        existingIds.add(contact.optString("_id"));
    }

    /** Stores the contacts of a server answer; true when there were any to show. */
    public static boolean applyContactResult(ContactListActivity activity, JSONObject response) {
        JSONArray reports = response.optJSONObject("result") != null ? response.optJSONObject("result").optJSONArray("reports") : null;
        if (reports == null || reports.length() == 0) {
            return false;
        }
        for (int i = 0; i < reports.length(); i++) {
            JSONObject contact = reports.optJSONObject(i);
            if (activity.recordStore.containsRecord(contact, activity.accountId)) {
                activity.recordStore.updateRecord(contact, "online", activity.searchConfig, false);
            } else {
                activity.recordStore.insertRecord(contact, "online", CONTACTS_APP_ID, activity.searchConfig, activity.accountId);
            }
        }
        return true;
    }
}
