package mobi.calrono.app.systemapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;

/**
 * A page that collects files for a media field: pictures taken with the camera or picked from the
 * gallery are listed in a grid (a tap opens them full screen); "Done" closes the page.
 */
public class FileInputPage extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /** This page, for the listeners that need the activity. */
    Activity activity;
    /** The collected files, as URI texts. */
    final List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** Where the camera writes the picture; with EXTRA_OUTPUT set its result carries no URI. */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList("items");
            if (saved != null) {
                items.addAll(saved);
            }
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button camera = new Button(this);
        camera.setText("Camera");
        camera.setOnClickListener(new RefreshClickListener(this));
        Button gallery = new Button(this);
        gallery.setText("Gallery");
        gallery.setOnClickListener(new SecondaryClickListener(this));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new FinishClickListener(this));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new GridItemClickListener(this));
        root.addView(camera);
        root.addView(gallery);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("items", new ArrayList<>(items));
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /** Takes a picture with the camera app. */
    void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraImageUri = FeedUtils.createImageUri(getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** Picks a picture from the gallery. */
    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CAMERA || data != null && requestCode == REQUEST_GALLERY)) {
            Uri uri = requestCode == REQUEST_CAMERA ? cameraImageUri : data.getData();
            if (uri != null) {
                items.add(uri.toString());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
