/*
 * Collects a phone number and a country before moving to the OTP screen. On creation it asks for
 * READ_PHONE_STATE with request code 103. If that is granted, the SIM's country fills in the
 * dialing code; if it is refused, the country list opens with request code 101 so the user picks
 * one. A pick returned in onActivityResult overwrites countryCode and dialingCode. goToOtpScreen
 * passes the trimmed number and both codes to OTPActivity. The click and editor-action listeners
 * are built with this activity as their owner.
 */
package mobi.calrono.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.login.CountryCodesListActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.TelephonyInfo;

import org.json.JSONObject;

public class AppLoadingActivity extends BaseCalronoActivity {

    @Override
    public String getScreenName() {
        return null;
    }
    EditText mobileInput;
    TextView countryCodeView;
    ImageView pickCountryButton;
    /**
     * Both codes start empty, so isInputValid rejects the form until the SIM lookup or the country
     * list fills countryCode.
     */
    String countryCode = "";
    String dialingCode = "";

    private void requestPhonePermission(){
        // When the permission is already held, no dialog appears and the SIM country is read at
        // once.
        if(androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 103);
        } else{
            loadPhoneNumber();
        }
    }
    /**
     * One listener instance is shared by the country code text and the picker button, so both
     * react to a tap in the same way.
     */
    View.OnClickListener countryClickListener = new AppLoadingCountryListener(this);

    private void loadPhoneNumber(){
        String simCountryCode = TelephonyInfo.getSimCountryCode(getApplicationContext());
        // A null or empty SIM country leaves the earlier codes and the label untouched, so the
        // user has to use the list instead.
        if(simCountryCode != null && !simCountryCode.equals("")){
            this.countryCode = simCountryCode;
            this.dialingCode = TelephonyInfo.getCountryCallingCode(this.countryCode);
            countryCodeView.setText(this.dialingCode);
        }
    }

    final void openCountryList(){
        Intent intent = new Intent(getApplicationContext(), CountryCodesListActivity.class);
        // Request code 101 is the one onActivityResult checks before reading the picked country.
        startActivityForResult(intent, 101);
    }
    final void goToOtpScreen(){
        Intent intent = new Intent(this, OTPActivity.class);
        // The number is trimmed the same way as in isInputValid, so the string that was validated
        // is the one that is sent.
        intent.putExtra("phone",mobileInput.getText().toString().trim());
        intent.putExtra("country_code",countryCode);
        intent.putExtra("country_code_no",dialingCode);
        startActivity(intent);
    }
    private void applyTransparentStatusBar(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets constant. Together with the transparent color below, the layout shows
            // through the status bar. Both calls run only on API 21 and later, where
            // setStatusBarColor exists.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    final boolean isInputValid(){
        // The number is checked first, and the country only when the number passes, so at most one
        // toast shows per attempt.
        if(!Patterns.PHONE.matcher(mobileInput.getText().toString().trim()).matches()){
            Toast.makeText(getApplicationContext(), R.string.invalid_number, Toast.LENGTH_LONG).show();
            return false;
        }else if(countryCode == null || countryCode.trim().equals("")){
            Toast.makeText(getApplicationContext(), R.string.invalid_country_code, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // The picked country arrives as a JSON string under countryJson. A null parse result
            // or an empty country_code keeps the previous choice. dialling_code is taken as it is,
            // even if empty.
            JSONObject children = AppHelper.parseJsonObject(data.getStringExtra("countryJson"));
            if (children != null && !children.optString("country_code").equals("")) {
                this.countryCode = children.optString("country_code");
                this.dialingCode = children.optString("dialling_code");
                countryCodeView.setText(children.optString("dialling_code"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mobileInput = (EditText)findViewById(R.id.mobileNo);
        countryCodeView = (TextView)findViewById(R.id.countryCode);
        RelativeLayout getOtpButton = (RelativeLayout)findViewById(R.id.continueButton);
        pickCountryButton = (ImageView)findViewById(R.id.pickCountryCodeManually);
        countryCodeView.setOnClickListener(countryClickListener);
        pickCountryButton.setOnClickListener(countryClickListener);
        // Must come after the views are found, because a granted permission calls loadPhoneNumber
        // straight away, and that method writes to countryCodeView.
        requestPhonePermission();
        getOtpButton.setOnClickListener(new AppLoadingGetOtpListener(this));
        mobileInput.setOnEditorActionListener(new AppLoadingEditorActionListener(this));
        applyTransparentStatusBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted result for code 101 goes straight to the OTP screen. A granted 103 reads the
        // SIM country, and a refused 103 opens the country list so a country can still be chosen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(requestCode ==  101){
                goToOtpScreen();
            } else if(requestCode ==  103){
                loadPhoneNumber();
            }
        } else if(requestCode ==  103){
            openCountryList();
        }
    }
}
