/*
 * Screen with three image and progress-bar pairs, whose containers are original, filtered and
 * snapped, under a toolbar titled Static Maps. onCreate inflates the layout, binds the views and
 * parses the map extra that OpenMapListener sends.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;

public class StaticMapActivity extends AppCompatActivity {
    private ImageView originalImage;
    private ImageView filteredImage;
    private ImageView snappedImage;
    private ProgressBar originalProgress;
    private ProgressBar filteredProgress;
    private ProgressBar snappedProgress;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.fragment_static_map);
        View originalView = findViewById(R.id.original);
        // The toolbar gets its title before it becomes the support action bar.
        this.toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        this.toolbar.setTitle("Static Maps");
        setSupportActionBar(this.toolbar);
        this.originalImage = (ImageView) findViewById(R.id.imageView);
        this.originalProgress = (ProgressBar) originalView.findViewById(R.id.progress);
        View filteredView = findViewById(R.id.filtered);
        // The filtered and snapped panels reuse the child ids imageView and progress, so each is
        // looked up inside its own container view.
        this.filteredImage = (ImageView) filteredView.findViewById(R.id.imageView);
        this.filteredProgress = (ProgressBar) filteredView.findViewById(R.id.progress);
        View snappedView = findViewById(R.id.snapped);
        this.snappedImage = (ImageView) snappedView.findViewById(R.id.imageView);
        this.snappedProgress = (ProgressBar) snappedView.findViewById(R.id.progress);
        try {
            // The map extra holds the JSON array text; a JSONException is printed and onCreate
            // still finishes.
            new JSONArray(getIntent().getStringExtra("map"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
