/*
 * Shows one customer or contact record as a scrolling list of field rows, and lets the user edit
 * it, add contacts to it or export it to the device address book. onCreateView wires everything
 * once: it reads the arguments, builds a ContactSectionAdapter and fills it through loadItems,
 * whose branch depends on appCode. The adapter holds two JSON arrays side by side: items are the
 * rows shown, and pendingItems are the data objects those rows point to through a dataPosition
 * index. Record data is read from and written to the host AppActivity's current node (peekNode),
 * which addContact also extends when a new contact comes back from another screen.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerDetailsFragment extends Fragment {

    /**
     * Inflated once and kept, so a later onCreateView reuses it and only refreshes the adapter
     * data.
     */
    View rootView;
    RecyclerView recyclerView;
    AppActivity hostActivity;
    LinearLayout addSectionLayout;
    public ContactSectionAdapter adapter;
    public String appCode;
    /**
     * Holds the composite header field found by findCompositeHeader; stays null when no field
     * matches.
     */
    JSONObject compositeObject;
    String accountId;
    String source;

    /**
     * Fills adapter.items and adapter.pendingItems by appending to them, so callers must hand in
     * empty arrays (setupRecyclerView and resetData do). For customers, each contact gets its
     * visible field rows and then its own pendingItems entry. A field's dataPosition is read
     * before the contact is added, so it equals the index the contact is about to take. For
     * example, with a header at index 0, the first contact's fields get dataPosition 1 and the
     * contact lands at 1.
     */
    private void loadItems() {
        // Runs for every appCode, but the contacts and customerDetails branches then assign a new
        // items array, which drops any header row added here while its pendingItems entry stays.
        findCompositeHeader();
        if(appCode.equals("customers")){
            JSONArray contactsArray = hostActivity.peekNode().optJSONArray("contacts");
            if(contactsArray!=null){
                for(int i=0;i< contactsArray.length();i++){
                    // The visible field list is fetched and filtered again for each contact,
                    // because filterVisibleFields decides per contact object.
                    JSONArray fieldsArray = hostActivity.getFieldsForApp("582c3594d517f006dd6ff482");
                    fieldsArray = hostActivity.filterVisibleFields(fieldsArray,contactsArray.optJSONObject(i));
                    for(int j = 0;j<fieldsArray.length();j++){
                        AppHelper.putJsonValue(fieldsArray.optJSONObject(j),"dataPosition",adapter.pendingItems.length());
                        adapter.items.put(fieldsArray.optJSONObject(j));
                    }
                    AppHelper.putJsonValue(contactsArray.optJSONObject(i),"dataPosition",adapter.pendingItems.length());
                    adapter.pendingItems.put(contactsArray.optJSONObject(i));
                    // contacts are separated by a line row; the last one is flagged instead
                    if(i!= contactsArray.length()-1){
                        JSONObject lineView = new JSONObject();
                        AppHelper.putJsonValue(lineView,"type","line");
                        // At this point the current contact is already stored, so the line's
                        // dataPosition is the index the next contact will take.
                        AppHelper.putJsonValue(lineView,"dataPosition",adapter.pendingItems.length());
                        adapter.items.put(lineView);
                    }else {
                        AppHelper.putJsonValue(contactsArray.optJSONObject(i),"firstItem",true);
                    }
                }
            }
        }else if(appCode.equals("contacts")){
            adapter.items = hostActivity.buildRepeatingFields(hostActivity.defaultFields,hostActivity.peekNode());
            addSectionLayout.setVisibility(View.GONE);
            recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if(appCode.equals("customerDetails")){
            // The customer field set is used only when the source argument is "newContacts"; if
            // getCustomerFields returns null, items keep whatever findCompositeHeader put there.
            if(source!=null && source.equals("newContacts")){
                JSONArray customerFields = hostActivity.getCustomerFields();
                if(customerFields!=null){
                    adapter.items = hostActivity.buildRepeatingFields(customerFields,hostActivity.peekNode());
                }
            }else {
                adapter.items = hostActivity.buildRepeatingFields(hostActivity.defaultFields,hostActivity.peekNode());
            }
            addSectionLayout.setVisibility(View.GONE);
            recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Assumes the fragment was created with arguments, since getArguments is dereferenced
     * directly. source is assigned only when present, so without it the field keeps its earlier
     * value.
     */
    private void readArguments(){
        Bundle arguments = getArguments();
        appCode = arguments.getString("app_code");
        accountId = arguments.getString("accountId");
        if(arguments.getString("source")!=null){
            source = arguments.getString("source");
        }
    }

    /**
     * Request code 179 must match the check in onRequestPermissionsResult, which runs the export
     * once permission is granted.
     */
    private void checkContactsPermission(){
        if(ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},179);
        }else {
            exportContact();
        }
    }

    private void bindViews(){
        recyclerView = rootView.findViewById(R.id.recyclerView);
        addSectionLayout = rootView.findViewById(R.id.addSection);
        // Must run before any step that uses hostActivity, which is why onCreateView calls it
        // first.
        hostActivity = (AppActivity)getActivity();
    }

    private void setListeners(){
        hostActivity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });

        addSectionLayout.setOnClickListener(new ContactListClickListener(this));
    }

    /**
     * Builds an ACTION_INSERT intent for a new raw contact from the current node, using key paths
     * from the app's import_conf. A dotted setting such as "name.first" is split so that "name"
     * picks the node entry and "first" the field inside it. The last name is read from that same
     * entry, using only the part after the dot. A path without a dot makes the [1] index throw.
     * Phone and email use the whole setting as the node key and read its "data" array.
     */
    void exportContact() {
        JSONObject importConf = hostActivity.getAppData().optJSONObject("import_conf");
        String firstName = importConf.optString("firstname").split("\\.")[0];
        String firstNameKey = importConf.optString("firstname").split("\\.")[1];
        String lastNameKey = importConf.optString("lastname").split("\\.")[1];
        String phoneKey = importConf.optString("phone");
        String emailKey = importConf.optString("email");
        String imageKey = importConf.optString("image").split("\\.")[1];
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if(hostActivity.peekNode().has(firstName)){
            String name = hostActivity.peekNode().optJSONObject(firstName).optString(firstNameKey)+" "+
                    hostActivity.peekNode().optJSONObject(firstName).optString(lastNameKey);
            i.putExtra(ContactsContract.Intents.Insert.NAME,name);
        }
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();
        if(hostActivity.peekNode().has(phoneKey)){
            JSONArray phoneNumbers = hostActivity.peekNode().optJSONObject(phoneKey).optJSONArray("data");
            // Each array index becomes the position argument, which decides the phone type label.
            for(int j=0,size = phoneNumbers.length();j<size;j++){
                String phone = phoneNumbers.optString(j);
                addPhoneEntry(data,phone,j);
            }
        }
        if(hostActivity.peekNode().has(emailKey)){
            JSONArray emails = hostActivity.peekNode().optJSONObject(emailKey).optJSONArray("data");
            for(int j=0,size = emails.length();j<size;j++){
                String email = emails.optString(j);
                addEmailEntry(data,email,j);
            }
        }
        // The DATA extra is attached only when at least one phone or email row was built.
        if(!data.isEmpty()){
            i.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,data);
        }
        hostActivity.startActivity(i);
    }

    /**
     * Builds one phone data row for the insert intent. The switch sets the final type from
     * position: 0 is home, 1 mobile, 2 work and 3 or more other, so the type put just before it is
     * replaced.
     */
    private void addPhoneEntry(ArrayList<ContentValues> data, String phone,int postion) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        switch (postion){
            case 0:
                row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                break;
            case 1:
                row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                break;
            case 2:
                row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                break;
            default:
                row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                break;
        }

        data.add(row);
    }

    /**
     * Same as addPhoneEntry for email: position 0 is home, 1 work, and 2 or more other.
     */
    private void addEmailEntry(ArrayList<ContentValues> data,String email,int postion){
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        row.put(ContactsContract.CommonDataKinds.Email.DATA, email);
        switch (postion){
            case 0:
                row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                break;
            case 1:
                row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                break;
            case 2:
                row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                break;
            default:
                row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                break;
        }
        data.add(row);
    }

    /**
     * Opens the edit form in place of this fragment. Setting pendingRefresh tells the activity the
     * data may change.
     */
    public void openEditPage(){
        hostActivity.pendingRefresh = true;
        // Pushes a copy of the root node, made by a round trip through its JSON text, so the form
        // edits the copy on top of nodeStack.
        hostActivity.nodeStack.add(AppHelper.parseJsonObject(hostActivity.nodeStack.get(0).toString()));
        Bundle args = new Bundle();
        args.putBoolean("firstPage",true);
        args.putBoolean("editContact",true);
        args.putString("mode","edit");
        args.putString("fieldId",hostActivity.getAppData().optString("linked_page"));
        Fragment appFormFragment = new AppFormFragment();
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        appFormFragment.setArguments(args);
        transaction.replace(R.id.layout, appFormFragment, "appPage");
        // Adding to the back stack lets Back return here, where onCreateView then rebuilds the
        // rows from the cached view.
        transaction.addToBackStack(AppConstants.tempKey);
        transaction.commit();
    }

    public void setupRecyclerView(){
        // A fresh adapter with empty arrays, which loadItems then appends to.
        adapter = new ContactSectionAdapter(new JSONArray(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(hostActivity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both arrays are replaced before loadItems because loadItems only appends; without this, rows
     * and data would be doubled.
     */
    public void resetData(){
        adapter.items = new JSONArray();
        adapter.pendingItems = new JSONArray();
        loadItems();
    }

    /**
     * Looks for the first field of the current app whose type is "composite" and whose headerType
     * is "customers". That field becomes a row, and a wrapper object mapping the field's _id to
     * the node's value under that id goes to pendingItems. The return stops at the first match, so
     * at most one header is added.
     */
    public void findCompositeHeader(){
        JSONArray fieldsArray = hostActivity.getFieldsForApp(hostActivity.getAppId());
        if(fieldsArray!=null){
            for(int i=0;i< fieldsArray.length();i++){
                JSONObject fieldObject = fieldsArray.optJSONObject(i);
                if(fieldObject.optString("type").equals("composite") && fieldObject.optString("headerType").equals("customers")){
                    compositeObject = fieldObject;
                    adapter.items.put(fieldObject);
                    JSONObject compositeDataObject = new JSONObject();
                    AppHelper.putJsonValue(compositeDataObject,fieldObject.optString("_id"), hostActivity.peekNode().optJSONObject(fieldObject.optString("_id")));
                    adapter.pendingItems.put(compositeDataObject);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both request code and result code are 1. The returned contact is shown
        // and stored, the node's summary fields are saved with the search_fields config, and the
        // returned contacts array is passed to sendContacts.
        if(requestCode== 1 && resultCode== 1){
            addContact(AppHelper.parseJsonObject(data.getStringExtra("data")));
            JSONArray searchFields = hostActivity.getAppData().optJSONArray("search_fields");
            DatabaseHelper.getInstance(hostActivity.getApplicationContext()).saveSummaryFields(hostActivity.peekNode(),"offline",searchFields,false);
            hostActivity.sendContacts(AppHelper.parseJsonArray(data.getStringExtra("contacts")),false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.customer_details,menu);
        hostActivity.getActionBarHelper().applyMenu(menu);
        hostActivity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(hostActivity,R.drawable.icon_back));
        // Edit is offered only when the working copy's userId equals the host's userId.
        if(hostActivity.getWorkingCopy().optString("userId").equals(hostActivity.userId)){
            menu.findItem(R.id.edit).setVisible(true);
        }else {
            menu.findItem(R.id.edit).setVisible(false);
        }
        // Uses the host activity's appCode, not this fragment's, to pick the title and export
        // visibility; any other code leaves both unchanged.
        if(hostActivity.appCode.equals("contacts")){
            hostActivity.getToolbar().setTitle(getString(R.string.contacts));
            menu.findItem(R.id.export).setVisible(true);
        }else if(hostActivity.appCode.equals("customers")){
            menu.findItem(R.id.export).setVisible(false);
            hostActivity.getToolbar().setTitle(getString(R.string.customers));
        }

        // Checked last so it overrides the choices above: records opened from "newContacts" show
        // neither edit nor export.
        if(source!=null && source.equals("newContacts")){
            menu.findItem(R.id.edit).setVisible(false);
            menu.findItem(R.id.export).setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView ==null){
            rootView = inflater.inflate(R.layout.customer_detail_fragment,null,false);
            bindViews();
            // Order matters: readArguments sets appCode before loadItems uses it, and
            // setupRecyclerView creates the adapter loadItems writes into.
            setHasOptionsMenu(true);
            hostActivity.pageConfig = hostActivity.getAppData().optJSONObject("contacts_summary_fields");
            readArguments();
            setupRecyclerView();
            loadItems();
            setListeners();
        }else {
            // On a return to this fragment, only customers rebuild both arrays through resetData;
            // every other code rebuilds items from defaultFields and keeps pendingItems.
            if(!hostActivity.appCode.equals("customers")){
                adapter.items = hostActivity.buildRepeatingFields(hostActivity.defaultFields,hostActivity.peekNode());
            }else {
                resetData();
            }
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.edit:
                openEditPage();
                break;
            case R.id.export:
                checkContactsPermission();
                break;
            // Any item other than edit or export closes the host activity.
            default:
                hostActivity.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grandResults);
        // Only a granted first result for request 179 starts the export; a denial does nothing.
        if(grandResults.length>0 && grandResults[0] == PackageManager.PERMISSION_GRANTED && requestCode== 179){
            exportContact();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard left open by the focused view, for example after coming back
        // from the edit form.
        View view = hostActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a newly returned contact and appends it to the node's contacts array, creating that
     * array when it is absent. A separator line is added first unless the current row count equals
     * the visible field count minus one. As in loadItems, the line and field rows take
     * dataPosition equal to the index the contact gets in pendingItems.
     */
    private void addContact(JSONObject jsonObject){
        JSONArray contactFields = hostActivity.getFieldsForApp("582c3594d517f006dd6ff482");
        JSONArray fieldsArray = hostActivity.filterVisibleFields(contactFields,jsonObject);
        if(adapter.items.length()!= fieldsArray.length()-1){
            JSONObject lineView = new JSONObject();
            AppHelper.putJsonValue(lineView,"type","line");
            AppHelper.putJsonValue(lineView,"dataPosition",adapter.pendingItems.length());
            adapter.items.put(lineView);
        }

        for(int i=0;i<fieldsArray.length();i++){
            AppHelper.putJsonValue(fieldsArray.optJSONObject(i),"dataPosition",adapter.pendingItems.length());
            adapter.items.put(fieldsArray.optJSONObject(i));
        }
        AppHelper.putJsonValue(jsonObject,"dataPosition",adapter.pendingItems.length());
        adapter.pendingItems.put(jsonObject);
        adapter.notifyDataSetChanged();
        // Scrolls to the last row so the added contact is visible.
        recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
        if(hostActivity.peekNode().optJSONArray("contacts")==null){
            AppHelper.putJsonValue(hostActivity.peekNode(),"contacts",new JSONArray());
        }
        hostActivity.peekNode().optJSONArray("contacts").put(jsonObject);
    }

}
