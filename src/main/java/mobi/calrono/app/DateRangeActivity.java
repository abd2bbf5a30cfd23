/*
 * Lets the user choose a date range, either as a preset of 7, 30 or 60 days or as a custom from/to
 * pair of dd-MM-yyyy strings. onCreate restores the incoming choice from the time_delta, from_date
 * and to_date extras. buildResultIntent writes the current choice back under the same keys, so the
 * two stay in step. validateSelection checks the choice before it is returned. onCreate attaches
 * listener objects, built with this activity, to back, done, both date sections and the custom
 * radio.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

public class DateRangeActivity extends Activity{

    ImageView backButton;
    TextView titleText;
    TextView doneButton;
    TextView toDateText;
    TextView fromDateText;

    LinearLayout fromDateSection;
    LinearLayout fromToDateSection;
    LinearLayout toDateSection;

    RadioButton last7DaysRadio;
    RadioButton last30DaysRadio;
    RadioButton last60DaysRadio;
    RadioButton customRadio;
    RadioGroup radioGroup;

    /**
     * Locale.US fixes how the pattern is parsed and formatted, whatever the device locale is.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    private void selectPresetRange(){
        // A missing extra reads as 0 and falls through to the custom-date branch.
        int timePeriod = getIntent().getIntExtra("time_delta", 0);
        switch (timePeriod) {
            case 7:
                last7DaysRadio.setChecked(true);
                break;
            case 30:
                last30DaysRadio.setChecked(true);
                break;
            case 60:
                last60DaysRadio.setChecked(true);
                break;
            // Any value other than 7, 30 or 60, including 0, lands here. Either custom date checks
            // the custom radio and shows the from/to section. With neither date present, no radio
            // is checked.
            default:
                if(getIntent().getStringExtra("from_date") != null){
                    fromDateText.setText(getIntent().getStringExtra("from_date"));
                    customRadio.setChecked(true);
                    fromToDateSection.setVisibility(View.VISIBLE);
                }
                if(getIntent().getStringExtra("to_date") != null){
                    toDateText.setText(getIntent().getStringExtra("to_date"));
                    customRadio.setChecked(true);
                    fromToDateSection.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public View.OnClickListener createDateClickListener(){
        return new DateRangePickerListener(this);
    }

    /**
     * At most one branch runs, so a preset carries no dates. If no radio is checked, the intent
     * has no extras.
     */
    public Intent buildResultIntent(){
        Intent data = new Intent();
        if(last7DaysRadio.isChecked()){
            data.putExtra("time_delta", 7);
        } else if(last30DaysRadio.isChecked()){
            data.putExtra("time_delta", 30);
        } else if(last60DaysRadio.isChecked()){
            data.putExtra("time_delta", 60);
        } else if(customRadio.isChecked()) {
            data.putExtra("from_date", fromDateText.getText().toString());
            data.putExtra("to_date", toDateText.getText().toString());
        }
        return data;
    }

    public boolean validateSelection(){
        // No choice at all gives a toast and a failed check.
        if(!last7DaysRadio.isChecked() && !last30DaysRadio.isChecked() && !last60DaysRadio.isChecked() && !customRadio.isChecked()){
            Toast.makeText(getApplicationContext(), R.string.select_date_range, Toast.LENGTH_LONG).show();
            return false;
        }
        if(customRadio.isChecked()){
            try {
                // Only the from date is tested for emptiness. An empty or malformed to date makes
                // parse throw ParseException, which returns false with no toast.
                if (!fromDateText.getText().toString().equals("")) {
                    // after is strict, so the same day for both from and to passes.
                    if (dateFormat.parse(fromDateText.getText().toString()).after(dateFormat.parse(toDateText.getText().toString()))) {
                        Toast.makeText(getApplicationContext(), R.string.from_date_should_be_before_to_date, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.select_from_date, Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch(ParseException parseException){
                parseException.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range);
        fromDateSection = (LinearLayout)findViewById(R.id.fromDateSection);
        fromToDateSection = (LinearLayout)findViewById(R.id.fromToDateSection);
        fromDateText = (TextView)findViewById(R.id.tvFromDate);
        toDateSection = (LinearLayout)findViewById(R.id.toDateSection);
        toDateText = (TextView)findViewById(R.id.tvToDate);
        backButton = (ImageView)findViewById(R.id.backBtn);
        titleText = (TextView)findViewById(R.id.title);
        doneButton = (TextView)findViewById(R.id.doneBtn);

        last7DaysRadio = (RadioButton)findViewById(R.id.last7days);
        last30DaysRadio = (RadioButton)findViewById(R.id.last30days);
        last60DaysRadio = (RadioButton)findViewById(R.id.last60days);
        customRadio = (RadioButton)findViewById(R.id.customDays);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        titleText.setText(R.string.date_range);
        // Must run after every view is found, since it checks radios and sets texts.
        selectPresetRange();

        backButton.setOnClickListener(new DateRangeCloseListener(this));
        doneButton.setOnClickListener(new DateRangeApplyListener(this));
        // The tags let the shared picker listener type tell the from section from the to section.
        // Each section gets its own instance.
        fromDateSection.setTag("from");
        toDateSection.setTag("to");
        fromDateSection.setOnClickListener(createDateClickListener());
        toDateSection.setOnClickListener(createDateClickListener());
        // Attached after selectPresetRange, so restoring the custom radio does not fire this
        // listener. That is why selectPresetRange shows fromToDateSection itself.
        customRadio.setOnCheckedChangeListener(new DateRangeVisibilityListener(this));
    }
}
