/*
 * Shows a report's workflow stages: onCreate reads appData, stageActions, workingCopy, appId and
 * the parcelable reportDetails from the launching intent, builds a StageFlow from appData and sets
 * up the RecyclerView with a linear layout and the default item animator. The name and repId
 * extras fill the two header texts, and the action image is bound to BackClickListener.
 */
package mobi.calrono.app;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.StageFlow;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportWorkFlowActivity extends AppCompatActivity {
    JSONArray stageActions;
    public JSONObject workingCopy;
    public StageFlow workflowModel;
    private JsonPair reportDetails;
    TextView nameText, repIdText;
    RecyclerView stagesList;
    WorkflowAdapter stagesAdapter;
    private String appId;
    ImageView actionButton;
    public JSONObject appData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_report);
        stagesList = (RecyclerView)findViewById(R.id.recyclerView);
        nameText = (TextView)findViewById(R.id.name);
        repIdText = (TextView)findViewById(R.id.id);
        actionButton = (ImageView)findViewById(R.id.imageView1);

        // appData must be parsed before StageFlow is built from it.
        appData = AppHelper.parseJsonObject(getIntent().getStringExtra("appData"));
        workflowModel = new StageFlow(appData);
        // With no orientation given, LinearLayoutManager lays the stages out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        stagesList.setLayoutManager(layoutManager);
        stagesList.setItemAnimator(new DefaultItemAnimator());
        stageActions = AppHelper.parseJsonArray(getIntent().getStringExtra("stageActions"));
        workingCopy = AppHelper.parseJsonObject(getIntent().getStringExtra("workingCopy"));
        appId = getIntent().getStringExtra("appId");
        // reportDetails arrives as a Parcelable, unlike the other extras, which are JSON strings
        // parsed with AppHelper.
        reportDetails = getIntent().getParcelableExtra("reportDetails");
        stagesList.setAdapter(stagesAdapter);

        nameText.setText(getIntent().getStringExtra("name"));
        repIdText.setText(getIntent().getStringExtra("repId"));
        actionButton.setOnClickListener(new BackClickListener(this));
    }
}
