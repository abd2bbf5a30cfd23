/*
 * Full-screen swipeable viewer for image URLs passed as a JSON array. For invoices it adds send,
 * print and share buttons. Each URL becomes an ImageDetailFragment held by ImagePagerAdapter, and
 * saving reads the bitmap of the current page's fragment. Printing uses a static Bluetooth socket
 * that every instance of the screen shares. When no socket is open, BTDeviceList is started for
 * result and its socket is picked up on return. sendToPrinter then writes the print text, and
 * onDestroy closes the socket and stream.
 */
package mobi.calrono.app.feeds;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.StatusBarColorizer;
import mobi.calrono.appsv2.printerutility.BTDeviceList;

import org.json.JSONArray;
import org.json.JSONException;

public class FullScreenImageDisply extends AppCompatActivity {
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    int startPosition;
    boolean isLocal;
    boolean mode;
    RelativeLayout parentLayout;
    /**
     * These are static, so an open printer connection outlives a single screen and is reused by
     * the next one.
     */
    private static OutputStream printerStream;
    public static BluetoothSocket printerSocket;
    /**
     * The n byte of the ESC ! command that sendToPrinter sends before the text.
     */
    byte printFontMode;
    boolean isInvoice,isInventory;
    LinearLayout titleLayout;
    TextView shareButton;
    TextView sendButton,printButton;
    String printText;
    JSONArray imageList = new JSONArray();

    /**
     * Uses the thread-pool executor, so a save runs in parallel instead of queuing behind other
     * AsyncTasks.
     */
    private void saveBitmapAsync(String imageUrl,Bitmap bitmap) {
        ImageSaveTask task = new ImageSaveTask(this, imageUrl,bitmap);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds one fragment per URL and gives each its URL and its index in the list.
     */
    private List<ImageDetailFragment> buildImageItems() {
        List<ImageDetailFragment> images = new ArrayList<>();
        for (int i = 0; i < imageList.length(); i++) {
            ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
            imageDetailFragment.imageUrl = imageList.optString(i);
            imageDetailFragment.imageIndex = i;
            images.add(imageDetailFragment);
        }

        return images;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = Color.parseColor("#000000");
        // A recreated instance is not rebuilt. The app restarts at StartActivity in a new, cleared
        // task, and this screen closes.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        final View v;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v = getWindow().getDecorView();
            if (v == null) {
                return;
            }
            // The enter transition is postponed. The pre-draw listener is given the decor view.
            postponeEnterTransition();
            v.getViewTreeObserver().addOnPreDrawListener(new ImageDisplayPreDrawListener(this, v));
        }
        setContentView(R.layout.feed_activity_fullscreen_image);
        new StatusBarColorizer().setStatusBarColor(color, this);
        try {
            viewPager = findViewById(R.id.viewPager);
            sendButton = findViewById(R.id.sendBtn);
            printButton = findViewById(R.id.printBtn);
            parentLayout = findViewById(R.id.pieChart_parentLayout);
            titleLayout = findViewById(R.id.title);
            shareButton = findViewById(R.id.shareBtn);

            viewPager.setClipToPadding(false);
            // The 12 px page margin and the offscreen limit of 5 keep up to five pages on each
            // side alive, so nearby images do not reload while swiping.
            viewPager.setPageMargin(12);
            viewPager.setOffscreenPageLimit(5);

            isLocal = getIntent().getBooleanExtra("isLocal", false);
            mode = getIntent().getBooleanExtra("mode", false);
            // If the images extra does not parse, the JSONException skips the pager setup below,
            // leaving the screen without an adapter.
            imageList = new JSONArray(getIntent().getStringExtra("images"));
            startPosition = getIntent().getIntExtra("position", 0);
            isInvoice = getIntent().getBooleanExtra("invoice",false);
            isInventory = getIntent().getBooleanExtra("inventory",false);
            printText = getIntent().getStringExtra("print_text");
            // Must run after isInvoice is read, since it decides whether the action buttons are
            // shown.
            setupActionButtons();

            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), buildImageItems());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true,new ScalePageTransformer());
            // If the start position is out of range, ViewPager clamps it to a valid page.
            viewPager.setCurrentItem(startPosition);
            // Inventory images can still be shared, but the send and print buttons are hidden.
            if(isInventory){
                sendButton.setVisibility(View.GONE);
                printButton.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocks the calling thread for one second before writing. It writes the mode command, then
     * the text in the platform's default charset, then three carriage returns (13), then flushes.
     */
    private void sendToPrinter(){
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            printerStream = printerSocket.getOutputStream();
            // ESC ! n: select the print mode before sending the text
            byte[] format = {27, 33, printFontMode};
            printerStream.write(format);
            printerStream.write(printText.getBytes());
            printerStream.write(13);
            printerStream.write(13);
            printerStream.write(13);
            printerStream.flush();
        }catch (IOException e){
            try {
                printerSocket.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            // After a write failure, the socket is closed and cleared, so the next connectAndPrint
            // goes back through device selection.
            printerSocket = null;
            e.printStackTrace();
        }
    }

    /**
     * Shows the title bar with its buttons only for invoices. In invoice preview, send stays
     * invisible but still takes up its space.
     */
    private void setupActionButtons(){
        if(isInvoice) {
            titleLayout.setVisibility(View.VISIBLE);
            if(getIntent().getBooleanExtra("invoicePreview",false)){
                sendButton.setVisibility(View.INVISIBLE);
            }
            sendButton.setOnClickListener(new ImageDisplayCloseListener(this));
            printButton.setOnClickListener(new ImageDisplayActionListener(this));
            shareButton.setOnClickListener(new StoragePermissionClickListener(this));
        }
        else{
            titleLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The bitmap is null until the current page's image has loaded. In that case a preview error
     * is shown and nothing is saved.
     */
    final void saveCurrentImage(){
        Bitmap bitmap = pagerAdapter.items.get(viewPager.getCurrentItem()).bitmap;
        String imageUrl = pagerAdapter.items.get(viewPager.getCurrentItem()).imageUrl;
        if (bitmap != null) {
            saveBitmapAsync(imageUrl,bitmap);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.preview_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no socket open, the device picker is started for result with code 8960. Otherwise the
     * socket's stream is stored in the static field and the text is printed at once.
     */
    protected void connectAndPrint(){
            if (printerSocket == null) {
                startActivityForResult(new Intent(getApplicationContext(),BTDeviceList.class), 8960);
            } else {
                OutputStream printerStream = null;
                try {
                    printerStream = printerSocket.getOutputStream();
                }catch (IOException e){
                    e.printStackTrace();
                }
                FullScreenImageDisply.printerStream = printerStream;
                sendToPrinter();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 8960){
            try {
                // The socket chosen in BTDeviceList is picked up. If one was opened, the text
                // prints and the screen closes. If not, the screen stays open.
                FullScreenImageDisply.printerSocket = BTDeviceList.getSocket();
                if(printerSocket!= null){
                    sendToPrinter();
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Only a non-null socket triggers the close. Because the socket is static, destroying
            // any instance closes the connection for all of them.
            if (printerSocket != null) {
                printerStream.close();
                printerSocket.close();
                printerSocket = null;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 180 is the storage-permission request. The current image is saved only if
        // it is granted.
        if(requestCode == 180){
            if(grantResults.length > 0 && grantResults[0] == 0){
                saveCurrentImage();
            }
        }
    }

    /**
     * Writes the bitmap to filePath as a JPEG at quality 100, replacing any existing file.
     * Failures are only printed.
     */
    public void saveBitmapToFile(String filePath, Bitmap bitmap){
        FileOutputStream fileOutputStream;
        try{
            fileOutputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Serves the fragments built in buildImageItems, with one page per image URL.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<ImageDetailFragment> items;

        public ImagePagerAdapter(FragmentManager fm, List<ImageDetailFragment> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same pre-built instance for each position, instead of creating a new
            // fragment.
            return items.get(position);
        }

    }
}
