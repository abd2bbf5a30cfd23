/*
 * Hosts a NewChannelFragment in R.id.holder under the tag "channel_details" and passes the
 * launching intent's "mode" and "_id" extras to it as fragment arguments.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

public class NewChannelActivity extends BaseCalronoActivity {

    LinearLayout holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);
        holder = (LinearLayout)findViewById(R.id.holder);
        Fragment newChannelFragment = new NewChannelFragment();
        Bundle fragmentArgs = new Bundle();
        // A missing extra is stored as null, so the fragment finds the key present with a null
        // value, and getString returns null just as it would for an absent key.
        fragmentArgs.putString("mode", getIntent().getStringExtra("mode"));
        fragmentArgs.putString("_id", getIntent().getStringExtra("_id"));
        newChannelFragment.setArguments(fragmentArgs);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.holder, newChannelFragment, "channel_details");
        fm.commit();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
