/*
 * Reads the field, the edit flag and the stored list from intent extras, then runs InitLoadTask on
 * the thread pool. setupRecycler creates the adapter, and until it exists picked files are ignored
 * and finishWithFiles returns initialData unchanged. Gallery and file picks come back in
 * onActivityResult, and each uri becomes a new entry appended to the adapter's items.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The files of a media field: shows the stored ones, adds images from the gallery and documents
 * from the file picker when the form is editable, and returns the list under "data" with the
 * field's "_id".
 */
public class MediaFieldActivity extends AppCompatActivity {

    /**
     * onActivityResult uses these request codes to tell images from documents. Any other code is
     * ignored there.
     */
    public static final int galleryRequestCode = 31;
    public static final int fileRequestCode = 32;

    public boolean isEditable;
    public JSONArray initialData;
    JSONObject field;
    MediaFieldAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_field);
        field = AppHelper.parseJsonObject(getIntent().getStringExtra("appData"));
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        // A missing data extra starts an empty list.
        initialData = getIntent().getStringExtra("data") != null ? AppHelper.parseJsonArray(getIntent().getStringExtra("data")) : new JSONArray();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.addImage).setOnClickListener(new MediaReadPermissionClickListener(this));
        findViewById(R.id.addFile).setOnClickListener(new MediaWritePermissionClickListener(this));
        findViewById(R.id.done).setOnClickListener(v -> finishWithFiles());
        // The load runs on the shared thread pool rather than the serial AsyncTask executor.
        new InitLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Shows the files once their attributes are read. */
    public void setupRecycler() {
        adapter = new MediaFieldAdapter(this, initialData);
        recyclerView.setAdapter(adapter);
    }

    void finishWithFiles() {
        Intent result = new Intent();
        result.putExtra("_id", field.optString("_id"));
        // Before the adapter exists, the unchanged initialData is returned.
        result.putExtra("data", (adapter != null ? adapter.items : initialData).toString());
        // Result code 1, not RESULT_OK (-1), so the caller has to check for 1.
        setResult(1, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An editable field returns its list on back, so picked files are kept. A read-only field
        // closes with no result.
        if (isEditable) {
            finishWithFiles();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results without data, and picks that arrive before the adapter is ready
        // are all dropped.
        if (resultCode != RESULT_OK || data == null || adapter == null) {
            return;
        }
        if (requestCode == galleryRequestCode || requestCode == fileRequestCode) {
            // A multi-select picker returns ClipData, and a single pick comes as getData. Each uri
            // adds one entry, and a single notifyDataSetChanged then refreshes the grid.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addFile(data.getClipData().getItemAt(i).getUri(), requestCode == galleryRequestCode);
                }
            } else if (data.getData() != null) {
                addFile(data.getData(), requestCode == galleryRequestCode);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void addFile(Uri uri, boolean image) {
        JSONObject entry = new JSONObject();
        // filepath and localFilePath both hold the uri string.
        AppHelper.putJsonValue(entry, "filepath", uri.toString());
        AppHelper.putJsonValue(entry, "localFilePath", uri.toString());
        AppHelper.putJsonValue(entry, "filename", uri.getLastPathSegment());
        AppHelper.putJsonValue(entry, "type", image ? "image" : "file");
        // A new file is sent with the record (MediaFieldHandler sends the entries in mode "new").
        AppHelper.putJsonValue(entry, "mode", "new");
        // Only documents get updateFileAttributes. Images keep just the path, name, type and mode.
        if (!image) {
            AppHelper.updateFileAttributes(entry, getApplicationContext());
        }
        adapter.addItem(entry);
    }
}
