/*
 * Watches a Firestore query for documents marked unsynced and refreshes the matching dashboard
 * items. For each changed document whose synced field is false, it asks the adapter to fetch
 * details by the document's _id and type. On an HTTP 200 response whose JSON has success and a
 * result object, and only while the adapter's fragment is still added, the adapter updates its
 * model and the document is written back with synced set to true.
 */
package mobi.calrono.app.myday.adapter;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.net.HttpURLConnection;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class SyncSnapshotListener implements EventListener<QuerySnapshot> {
    final MyDayAdapter fragment;

    SyncSnapshotListener(MyDayAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
        if (e == null && value != null) {
            for (DocumentChange change : value.getDocumentChanges()) {

                // Documents without a synced field are skipped; contains is checked first because
                // getBoolean returns a nullable Boolean, and unboxing null would throw.
                if (change.getDocument().contains("synced") && !change.getDocument().getBoolean("synced")) {
                    String type = (String) change.getDocument().getData().get("type");
                    String id = (String) change.getDocument().getData().get("_id");
                    // Without a type the fetch is skipped and the document stays unsynced.
                    if (type == null)
                        continue;

                    // fetch
                    fragment.fetchItemDetails(id, type,
                            (response, statusCode) -> {
                                if (statusCode == HttpURLConnection.HTTP_OK) {
                                    JSONObject jsonObject = AppHelper.parseJsonObject(response);
                                    if (jsonObject.optBoolean("success") && jsonObject.optJSONObject("result") != null) {

                                        // Keeps a late response from updating a fragment that is
                                        // no longer added; in that case the document stays
                                        // unsynced.
                                        if (fragment.fragment.isAdded()) {
                                            fragment.updateModel(jsonObject.optJSONObject("result"));

                                            // mark the document as synced
                                            Map<String, Object> data = change.getDocument().getData();
                                            data.put("synced", true);
                                            // set overwrites the whole document with its old data
                                            // plus synced true; the write raises another snapshot,
                                            // which the synced check then skips.
                                            fragment.query.document(change.getDocument().getId()).set(data);

                                        }
                                    }
                                }
                            }
                    );
                }
            }
        }
    }
}
