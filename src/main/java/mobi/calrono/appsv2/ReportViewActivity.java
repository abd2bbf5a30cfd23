/*
 * Displays one report working copy passed in the launching intent. In search mode it installs the
 * working copy on the activity and opens the comment page when the copy has stage actions.
 * Otherwise it places a ReportViewFragment, flagged as a conflict report, in the activity's
 * container.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fieldviews.ReportViewFragment;

import org.json.JSONObject;

public class ReportViewActivity extends AppActivity {

    boolean searchMode;

    JSONObject intentWorkingCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_view);

        searchMode=getIntent().getBooleanExtra("search",false);

        intentWorkingCopy= AppHelper.parseJsonObject(getIntent().getStringExtra("workingCopy"));

        // These arguments are used only by the fragment in the non-search branch.
        Bundle arguments=new Bundle();

        arguments.putBoolean("conflict_report",true);
        arguments.putString("appId",getIntent().getStringExtra("appId"));
        arguments.putString("workingCopy",intentWorkingCopy.toString());

        if (searchMode)
        {
            setWorkingCopy(intentWorkingCopy);

            if (intentWorkingCopy.has("stageActions") && intentWorkingCopy.optJSONArray("stageActions").length() > 0) {
                // Passes a fresh object parsed from the string, not intentWorkingCopy itself.
                openCommentPage(AppHelper.parseJsonObject(intentWorkingCopy.toString()), false);
            }

        }
        else {
            FragmentTransaction currentFragmentTransaction =getSupportFragmentManager().beginTransaction();
            ReportViewFragment formFragment = new ReportViewFragment();
            formFragment.setArguments(arguments);
            // replace swaps out whatever fragment is already in the container, such as one
            // restored after recreation, instead of stacking a second one.
            currentFragmentTransaction.replace(R.id.activity_report_view, formFragment, "reportViewPage");
            currentFragmentTransaction.commit();
        }


    }
}
