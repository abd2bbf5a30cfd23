/*
 * Shows one person card in the OrgChartTest pager. The name, the designations and, when present, a
 * small profile thumbnail are all read from userData when the view is created.
 */
package mobi.calrono.app.feeds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class OrgChartFragment extends Fragment {
    /**
     * Read only in onCreateView, so a later change is not shown until the view is built again.
     */
    JSONObject userData;
    int tabIndex;
    int pageIndex;
    OrgChartTest activity;
    CircularImageView profileImage;
    TextView nameView,designationView;
    public OrgChartFragment()
    {
        // Starts empty, so the optString reads below give empty text rather than failing.
        userData=new JSONObject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("start","create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("start","view");
        activity=(OrgChartTest)getActivity();

        View view=inflater.inflate(R.layout.fragment_org_chart, container, false);
        profileImage=(CircularImageView)view.findViewById(R.id.profile);
        nameView=(TextView)view.findViewById(R.id.name);
        designationView=(TextView)view.findViewById(R.id.desig);
        nameView.setText(userData.optString("name"));
        designationView.setText(userData.optString("designations"));
        // An empty thumbnail URL skips the loader and leaves the image view as inflated.
        if(!userData.optString("profile_pic_thumbnail").equals(""))
            ImageLoader.loadSmallThumbnail(userData.optString("profile_pic_thumbnail"), profileImage);

        // A click anywhere on the card goes to OrgChartClickListener with this fragment.
        view.setOnClickListener(new OrgChartClickListener(this));
        return view;
    }


}
