/*
 * Activity that only inflates the text-post detail layout, with no data binding or logic.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.svasa.R;

public class FeedsTextPostDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feeds_text_post_detail);
    }
}
