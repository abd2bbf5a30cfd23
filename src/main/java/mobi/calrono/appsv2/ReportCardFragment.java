/*
 * Shows one report as a card with author photo, name, designation, relative modified time and
 * stage label. The report is taken from the hosting AppActivity's working copy: the last saved
 * revision if any, otherwise the node with that id. Tapping the card's top layout is handled by
 * ReportCallbackHolder with the same report object, which can be null.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportCardFragment extends Fragment {
    View cardView;
    AppActivity activity;
    /** The id of the node the card stands for: the report id it shows. */
    String node;
    String reportId;
    private TextView nameView;
    private TextView designationView;
    private TextView commentView;
    private TextView dateView;
    private TextView stageView;
    private View profilePicSection;
    RelativeLayout topLayout;
    StageFlow stageFormatter;
    /**
     * Fixed locale keeps parsing independent of the device language; the pattern must match
     * FeedDateUtils.convertDate output.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
            Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied.
        cardView = inflater.inflate(R.layout.card_item, null, false);
        activity = (AppActivity) getActivity();
        // Stage labels are looked up from the app data of the hosting activity, which must be an
        // AppActivity.
        stageFormatter = new StageFlow(activity.getAppData());
        nameView = cardView.findViewById(R.id.name);
        designationView = cardView.findViewById(R.id.desig);
        commentView = cardView.findViewById(R.id.comment);
        dateView = cardView.findViewById(R.id.date);
        stageView = cardView.findViewById(R.id.stageName);
        topLayout = cardView.findViewById(R.id.card_top_layout);
        profilePicSection = cardView.findViewById(R.id.profilePicSection);
        readReportId();
        JSONObject report = findSavedReport();
        // With no report found, the card keeps the layout's default texts.
        if (report != null) {
            JSONObject user = report.optJSONObject("user");
            FeedUtils.bindProfilePic(profilePicSection, user);
            nameView.setText(user.optString("name"));
            designationView.setText(user.optString("designations"));
            // The raw timestamp is shown first. If parsing fails, it stays in place of the
            // relative time.
            dateView.setText(report.optString("modified_on"));
            try {
                dateView.setText(DateFormatter.formatRelative(dateFormat.parse(FeedDateUtils.convertDate(report.optString("modified_on")))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            stageView.setText(stageFormatter.getStageLabel(report.optString("stageId")));
        }
        topLayout.setOnClickListener(new ReportCallbackHolder(this, report));
        return cardView;
    }

    /**
     * The fragment must be created with an arguments bundle containing reportId.
     */
    private void readReportId() {
        Bundle bundle = getArguments();
        reportId = bundle.getString("reportId");
        node = reportId;
    }

    /**
     * Takes the last entry of savedReports[reportId]. For example, {"savedReports":{"r1":[a,b]}}
     * gives b for r1. When no saved entry exists, it returns nodes[reportId], or null when the id
     * is absent.
     */
    private JSONObject findSavedReport() {
        if (activity.getWorkingCopy().optJSONObject("savedReports") != null) {
            JSONArray savedReports = activity.getWorkingCopy().optJSONObject("savedReports").optJSONArray(reportId);
            if (savedReports != null) {
                return savedReports.optJSONObject(savedReports.length() - 1);
            }
        }

        return activity.getWorkingCopy().optJSONObject("nodes").optJSONObject(reportId);
    }
}
