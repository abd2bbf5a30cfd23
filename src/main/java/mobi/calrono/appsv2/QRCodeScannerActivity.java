/*
 * Camera screen that scans one barcode and returns it to the caller as an activity result.
 * onCreate binds the views, reads the intent extras and then builds the theme and toolbar styler;
 * the toolbar title and back action are set only when the options menu is created. Each resume
 * checks the camera permission and arms a single decode through a callback built with this
 * activity. The reply holds only the code when launched with source "dd", and otherwise also the
 * field id and the barcode format.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.FormTheme;

public class QRCodeScannerActivity extends BaseCalronoActivity {

    public FormTheme themeConfig;
    public Toolbar toolbar;
    CompoundBarcodeView barcodeView;
    /**
     * Starts empty; handleScanResult returns whatever this holds under the "qrCode" key.
     */
    String qrCode = "";
    String title;
    String fieldId;
    String source;

    /**
     * Built during field initialisation with this activity, so it already exists when onResume
     * first passes it to decodeSingle.
     */
    private com.journeyapps.barcodescanner.BarcodeCallback barcodeCallback = new BarcodeResultCallback(this);

    private void readIntentExtras() {
        fieldId = getIntent().getStringExtra("fieldId");
        source = getIntent().getStringExtra("dd");
        // Uses the default scanner title string when the caller sent no "title" extra.
        title = (getIntent().getStringExtra("title") == null) ? getString(R.string.scanner_activity_default_title) : getIntent().getStringExtra("title");
    }

    private void bindViews() {
        barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        toolbar = findViewById(R.id.tool_bar);
        // onCreate calls this before initTheme because the ToolbarStyler needs the bound toolbar,
        // and with a null toolbar it skips colouring the background.
        setSupportActionBar(toolbar);
    }

    private void setupToolbar() {
        // set title, icon colors
        getActionBarHelper()
                .setNavigationIconTinted(ContextCompat.getDrawable(QRCodeScannerActivity.this, R.drawable.icon_back));
        getActionBarHelper().setTitleStyled(title);
        toolbar.setNavigationOnClickListener(new QrCloseClickListener(this));
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.calronoModule;
    }

    public void initTheme() {
        themeConfig = new FormTheme(getApplicationContext());
        // The theme must exist first, because the styler's constructor reads the theme's
        // background colour.
        actionBarHelper = new ToolbarStyler(toolbar, themeConfig);
        getToolbar().setTitleTextColor(themeConfig.primaryColor);
        setStatusAndNavBarColor(themeConfig.surfaceColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        bindViews();
        // The title read here is not used until setupToolbar runs when the menu is created.
        readIntentExtras();
        initTheme();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Title and navigation are configured here and not in onCreate, so they run each time the
        // menu is created; returning true lets the menu show.
        setupToolbar();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera preview while the screen is hidden; onResume starts it again.
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 121 marks this permission request; scanning is resumed below without
            // waiting for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 121);
        }

        barcodeView.resume();
        // decodeSingle delivers one result, so each return to the screen arms a fresh single scan.
        barcodeView.decodeSingle(barcodeCallback);
    }

    final void handleScanResult(com.journeyapps.barcodescanner.BarcodeResult result) {
        // The null check comes first because the "dd" extra may be absent.
        if (source != null && source.equals("dd")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("qrCode", qrCode);
            setResult(RESULT_OK, returnIntent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("qrCode", qrCode);
            returnIntent.putExtra("fieldId", fieldId);
            // The format name comes from the scan result, for example QR_CODE for a QR code.
            returnIntent.putExtra("format", result.getBarcodeFormat().toString());
            // This records the reply but does not finish the activity itself.
            setResult(RESULT_OK, returnIntent);
        }
    }
}
