/*
 * Screen that wires up a styled toolbar and prepares inventory data from fixed inputs. onCreate
 * builds an InventoryCart from an inline configuration, reads field definitions from a raw
 * resource, parses the embedded sample product and turns it into a row map with
 * populateItemAdapter. readRawText supplies the raw text. populateItemAdapter formats each of the
 * first four field definitions against the product's category object. The store and the cart are
 * replaced with new objects on each onCreate.
 */
package mobi.calrono.app.KURVZInventory;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.InventoryCart;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FieldValueFormatter;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewInventoryActivity extends BaseCalronoActivity {
    /**
     * Set by initToolbar from the inflated layout, so it is null until onCreate has run that step.
     */
    Toolbar toolbar;
    public InventoryCart inventoryConfig;
    public ArrayList<String> fields = new ArrayList<>();
    public ArrayList<String> selectedFields = new ArrayList<>();

    /**
     * Returns a map with _id, the whole product serialized under product, and value1 to value4
     * from the first four field definitions. With five definitions the fifth is skipped; with two,
     * only value1 and value2 are set.
     */
    private HashMap<String, String> populateItemAdapter(JSONObject resultsJson, JSONArray multiFields) {
        FieldValueFormatter formatter = new FieldValueFormatter("summary_fields");
        HashMap<String, String> data = new HashMap<>();
        data.put("_id", resultsJson.optString("_id"));
        data.put("product", resultsJson.toString());

        // Each field definition is formatted against this category object; optJSONObject gives
        // null when the product has no category object.
        JSONObject category = resultsJson.optJSONObject("category");

        for (int fieldIndex = 0; fieldIndex < multiFields.length(); fieldIndex++) {
            JSONObject multiField = multiFields.optJSONObject(fieldIndex);
            Object fieldValue = formatter.convertCombined(multiField, category);
            // Formatted values are trimmed before being stored, so surrounding spaces never reach
            // the row map.
            String value = fieldValue.toString().trim();
            if (fieldIndex == 0) {
                data.put("value1", value);
            } else if (fieldIndex == 1) {
                data.put("value2", value);
            } else if (fieldIndex == 2) {
                data.put("value3", value);
            } else if (fieldIndex == 3) {
                data.put("value4", value);
            }
        }
        return data;
    }

    /**
     * Reads a raw resource completely and decodes it as UTF-8, sizing the buffer from available()
     * and filling it with a single read.
     */
    private String readRawText(int fileId) {
        Resources resources = this.getResources();

        // Stays null when opening or reading throws an IOException, which is printed and not
        // rethrown, so callers receive null.
        String reply = null;
        try {
            InputStream raw = resources.openRawResource(fileId);
            byte[] buffer = new byte[raw.available()];
            raw.read(buffer);
            raw.close();
            reply = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return reply;
    }

    /**
     * Must run after setContentView, since the toolbar is looked up in the inflated layout. The
     * styler is stored in the inherited actionBarHelper before the toolbar becomes the support
     * action bar.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        FormTheme formTheme = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, formTheme);
        setSupportActionBar(toolbar);
    }

    public ArrayList<InventoryItem> items = new ArrayList<>();
    public ArrayList<InventoryItem> selectedItems = new ArrayList<>();
    /**
     * Created fresh in onCreate, so any products or counts from an earlier instance are not
     * carried over.
     */
    public InventoryStore inventoryStore;

    /**
     * Sample product JSON. Besides its own _id and name, its category object holds entries keyed
     * by field id, whose values are option objects with _id, id, name and data, or a bare string
     * such as 66.
     */
    String sampleProduct = "{\n" +
            "        \"_id\": \"5b851e67c20a6b3c1d6d509a\",\n" +
            "        \"media\": [\n" +
            "          {\n" +
            "            \"type\": \"image\",\n" +
            "            \"relativePath\": \"5b55eccfc20a6b2efa6610ee/inventory/products/729-breaking-bad-remember-my-name.jpg\",\n" +
            "            \"filepath\": \"https://s3-ap-southeast-1.amazonaws.com/sample-bucket/5b55eccfc20a6b2efa6610ee/inventory/products/729-breaking-bad-remember-my-name.jpg\",\n" +
            "            \"filename\": \"729-breaking-bad-remember-my-name.jpg\",\n" +
            "            \"id\": \"5b851e65c20a6b3c1d6d5097\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"type\": \"image\",\n" +
            "            \"relativePath\": \"5b55eccfc20a6b2efa6610ee/inventory/products/22904-flash-logo-1920x1080-comic-wallpaper.jpg\",\n" +
            "            \"filepath\": \"https://s3-ap-southeast-1.amazonaws.com/sample-bucket/5b55eccfc20a6b2efa6610ee/inventory/products/22904-flash-logo-1920x1080-comic-wallpaper.jpg\",\n" +
            "            \"filename\": \"22904-flash-logo-1920x1080-comic-wallpaper.jpg\",\n" +
            "            \"id\": \"5b851e66c20a6b3c1d6d5098\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"dp\": \"https://s3-ap-southeast-1.amazonaws.com/sample-bucket/5b55eccfc20a6b2efa6610ee/inventory/products/t/729-breaking-bad-remember-my-name.jpg\",\n" +
            "        \"type\": \"product\",\n" +
            "        \"item\": \"product\",\n" +
            "        \"sku\": \"SKU\",\n" +
            "        \"stock\": 0,\n" +
            "        \"name\": \"multi image\",\n" +
            "        \"category\": {\n" +
            "          \"_id\": \"5b63db39c20a6b02034abf84\",\n" +
            "          \"name\": \"Some category\",\n" +
            "          \"598319016b1d07edfcc558e2\": {\n" +
            "            \"_id\": \"5b4c813f089097ac13d111be\",\n" +
            "            \"id\": \"5b4c813f089097ac13d111be\",\n" +
            "            \"name\": \"Strawberry\",\n" +
            "            \"data\": \"Strawberry\"\n" +
            "          },\n" +
            "          \"5b63db39c20a6b02034abf7a\": {\n" +
            "            \"_id\": \"5b63dc5bc20a6b02034ac209\",\n" +
            "            \"id\": \"5b63dc5bc20a6b02034ac209\",\n" +
            "            \"name\": \"Y-FRONT\",\n" +
            "            \"data\": \"Y-FRONT\"\n" +
            "          },\n" +
            "          \"5b63db39c20a6b02034abf7c\": {\n" +
            "            \"_id\": \"5b63dc68c20a6b02034ac5c1\",\n" +
            "            \"id\": \"5b63dc68c20a6b02034ac5c1\",\n" +
            "            \"name\": \"SAMPLEBRAND\",\n" +
            "            \"data\": \"SAMPLEBRAND\"\n" +
            "          },\n" +
            "          \"5b63db39c20a6b02034abf7e\": {\n" +
            "            \"_id\": \"5b63dc59c20a6b02034ac0f9\",\n" +
            "            \"id\": \"5b63dc59c20a6b02034ac0f9\",\n" +
            "            \"name\": \"ELEGANT\",\n" +
            "            \"data\": \"ELEGANT\"\n" +
            "          },\n" +
            "          \"5b63db39c20a6b02034abf80\": {\n" +
            "            \"_id\": \"5b63dc59c20a6b02034ac0f8\",\n" +
            "            \"id\": \"5b63dc59c20a6b02034ac0f8\",\n" +
            "            \"name\": \"W\",\n" +
            "            \"data\": \"W\"\n" +
            "          },\n" +
            "          \"5b63dbebc20a6b02034abfad\": \"66\"\n" +
            "        },\n" +
            "        \"totalStock\": 0,\n" +
            "        \"batches\": [\n" +
            "          \n" +
            "        ],\n" +
            "        \"minSellingCost\": 0,\n" +
            "        \"maxSellingCost\": 0,\n" +
            "        \"minCost\": 0,\n" +
            "        \"maxCost\": 0,\n" +
            "        \"sequence\": \"5b851e67c20a6b3c1d6d509a\"\n" +
            "      }";

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because initToolbar looks up the toolbar view in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_inventory);

        inventoryStore = new InventoryStore();

        // Fixed sell-type supply-chain configuration with direct mode and discounts enabled,
        // parsed and wrapped in the cart object.
        String dummyConfig = "{\"_id\":\"5b9f973dc20a6b165defd370\",\"type\":\"supplyChain\",\"appid\":\"5b9f9450c20a6b1503020590\",\"prefix_id\":\"\",\"lbl\":\"Inventory\",\"stage_id\":\"5b9f9450c20a6b1503020592\",\"enableDiscount\":true,\"mode\":[\"direct\"],\"inventoryType\":\"sell\",\"pageid\":\"5b9f9450c20a6b1503020591\",\"rootSupplyChainComponent\":true,\"required\":true,\"placeholder\":\"Supply Chain\",\"demised\":false,\"summary_fields_objs\":{},\"pick_summary_fields_objs\":true}";
        inventoryConfig = new InventoryCart(AppHelper.parseJsonObject(dummyConfig));
        initToolbar();

        // Field definitions come from the bundled raw resource; a failed read yields null here.
        String fields = readRawText(R.raw.fields);
        JSONArray fieldsJson = AppHelper.parseJsonArray(fields);

        JSONObject productJson = AppHelper.parseJsonObject(sampleProduct);
        // Maps the sample product against the field definitions just read.
        populateItemAdapter(productJson, fieldsJson);
    }
}
