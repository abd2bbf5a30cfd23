/*
 * Shared helpers for the reimbursement screens. Category icons are loaded once into static fields
 * and reused, while category colors are parsed from string resources on every call. Fixed site
 * URLs and the expense mode enum live here too. Two page lookups walk a travel details page's
 * pages array through linked_page ids: one flattens linked reimbursement pages, and the other
 * finds a page by id or by type.
 */
package mobi.calrono.app.systemapps.icons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReimbursementUtils {

    /**
     * Each icon is cached for the life of the class, loaded with whatever context first asks for
     * it. Every caller gets the same Drawable object for a type.
     */
    private static Drawable autoIcon;
    private static Drawable twoWheelerIcon;
    private static Drawable cabIcon;
    private static Drawable trainIcon;
    private static Drawable hotelIcon;
    private static Drawable restaurantIcon;
    private static Drawable busIcon;
    private static Drawable phoneIcon;
    private static Drawable flightIcon;
    private static Drawable miscellaneousIcon;
    private static Drawable tripIcon;
    private static Drawable defaultIcon;

    /**
     * Built once at class load by appending fixed paths to AppConstants.websiteUrl.
     */
    public static final String reportsUrl = AppConstants.websiteUrl + "reimbursement/user/reports/";
    public static final String manageReportUrl = AppConstants.websiteUrl + "reimbursement/user/manage-report/";
    public static final String managerReportsUrl = AppConstants.websiteUrl + "reimbursement/manager/reports/";
    public static final String reportUrl = AppConstants.websiteUrl + "reimbursement/report/";
    public static final String managerActionUrl = AppConstants.websiteUrl + "reimbursement/manager/action/";
    public static final String userActionUrl = AppConstants.websiteUrl + "reimbursement/user/action/";

    /**
     * Read once when the class loads, so CalronoApplication must already exist. The title keeps
     * the app name from that moment.
     */
    public static final String appTitle = CalronoApplication.getInstance().getString(R.string.app_name) + " Reimbursement";

    /**
     * The adapter and its rows treat READ_EXPENSE as view only; the other two modes both allow
     * selection.
     */
    public enum ExpenseMode {
        ADD_EXPENSE,
        UPDATE_EXPENSE,
        READ_EXPENSE
    }

    /**
     * A switch on a String throws NullPointerException for a null itemType.
     */
    public static Drawable getCategoryIcon(String itemType, Context context) {

        switch (itemType) {
            case "auto":
                if (autoIcon == null) {
                    autoIcon = ContextCompat.getDrawable(context, R.drawable.rmb_auto_icon);
                }
                return autoIcon;
            case "two_wheeler":
                if (twoWheelerIcon == null) {
                    twoWheelerIcon = ContextCompat.getDrawable(context, R.drawable.rmb_2wheeler_icon);
                }
                return twoWheelerIcon;
            case "cab":
                if (cabIcon == null) {
                    cabIcon = ContextCompat.getDrawable(context, R.drawable.rmb_car_icon);
                }
                return cabIcon;
            case "train":
                if (trainIcon == null) {
                    trainIcon = ContextCompat.getDrawable(context, R.drawable.rmb_train_icon);
                }
                return trainIcon;
            case "hotel":
                if (hotelIcon == null) {
                    hotelIcon = ContextCompat.getDrawable(context, R.drawable.rmb_hotel_icon);
                }
                return hotelIcon;
            case "restaurant":
                if (restaurantIcon == null) {
                    restaurantIcon = ContextCompat.getDrawable(context, R.drawable.rmb_restaurant_icon);
                }
                return restaurantIcon;
            case "bus":
                if (busIcon == null) {
                    busIcon = ContextCompat.getDrawable(context, R.drawable.rmb_bus_icon);
                }
                return busIcon;
            case "phone":
                if (phoneIcon == null) {
                    phoneIcon = ContextCompat.getDrawable(context, R.drawable.rmb_phone_icon);
                }
                return phoneIcon;
            case "flight":
                if (flightIcon == null) {
                    flightIcon = ContextCompat.getDrawable(context, R.drawable.rmb_flight_icon);
                }
                return flightIcon;
            case "miscellaneous":
                if (miscellaneousIcon == null) {
                    miscellaneousIcon = ContextCompat.getDrawable(context, R.drawable.rmb_misc_icon);
                }
                return miscellaneousIcon;
            case "trip":
                if (tripIcon == null) {
                    tripIcon = ContextCompat.getDrawable(context, R.drawable.rmb_trip_vector);
                }
                return tripIcon;
            default:
                // Unknown types are not cached. Each call loads a fresh misc icon and overwrites
                // defaultIcon.
                defaultIcon = ContextCompat.getDrawable(context, R.drawable.rmb_misc_icon);
                return defaultIcon;
        }
    }

    /**
     * Comparing from the literal side lets a null itemType fall through to the miscellaneous
     * color.
     */
    public static int getCategoryColor(String itemType, Context context) {
        String hexValue = null;

        if ("auto".equals(itemType)) {
            hexValue = context.getString(R.string.rmb_status_bar_auto);
        } else if ("two_wheeler".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_two_wheeler);
        } else if ("cab".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_cab);
        } else if ("train".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_train);
        } else if ("hotel".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_hotel);
        } else if ("restaurant".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_restaurant);
        } else if ("bus".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_bus);
        } else if ("phone".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_phone);
        } else if ("miscellaneous".equals(itemType)) {
            hexValue = context.getString(R.string.mb_status_bar_miscellaneous);
        } else if ("trip".equals(itemType)) {
            // trip and unknown types share the miscellaneous color.
            hexValue = context.getString(R.string.mb_status_bar_miscellaneous);
        } else {
            hexValue = context.getString(R.string.mb_status_bar_miscellaneous);
        }

        if (hexValue != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read as a
            // color.
            return Color.parseColor(hexValue);
        } else {
            return 0;
        }
    }

    /**
     * Follows three levels of links. The page named by the details page's linked_page supplies
     * fields, each travelReimbursement field links to a page, and that page's fields each link to
     * a page added to the result. For example, details links A, A has a travelReimbursement field
     * linking B, and B's fields link C and D, giving [C, D]. A null input yields an empty array.
     */
    public static JSONArray getTravelReimbursementPages(JSONObject travelDetailsPage) {
        JSONArray subpages = null;
        JSONArray pages = null;
        String linkedPageId = null;

        // Get all the pages
        if (travelDetailsPage != null) {
            linkedPageId = travelDetailsPage.optString("linked_page", null);
            pages = travelDetailsPage.optJSONArray("pages");
        }
        // Get the fields for linked Travel details page
        if (pages != null) {
            for (int i = 0; i < pages.length(); i++) {
                JSONObject item = pages.optJSONObject(i);
                if (linkedPageId.equals(item.optString("_id", null))) {
                    subpages = item.optJSONArray("fields");
                    break;
                }
            }
        }
        JSONArray fields = new JSONArray();
        // Get pages for all the linked travel reimbursement fields
        if (subpages != null) {
            for (int i = 0; i < subpages.length(); i++) {
                JSONObject item = subpages.optJSONObject(i);
                if ("travelReimbursement".equals(item.optString("type"))) {
                    // Starts empty, so an unmatched link adds nothing. A matched page without
                    // fields gives null, which the check below skips.
                    JSONArray subFields = new JSONArray();
                    String subFieldId = item.optString("linked_page", null);
                    if (pages != null) {
                        for (int j = 0; j < pages.length(); j++) {
                            JSONObject page = pages.optJSONObject(j);
                            if (subFieldId.equals(page.optString("_id", null))) {
                                subFields = page.optJSONArray("fields");
                                break;
                            }
                        }
                    }
                    if (subFields != null) {
                        for (int k = 0; k < subFields.length(); k++) {
                            JSONObject pageField = subFields.optJSONObject(k);
                            // A missing link gives "", which matches no page because page ids are
                            // read with a null default.
                            String pageId = pageField.optString("linked_page");
                            if (pages != null) {
                                for (int m = 0; m < pages.length(); m++) {
                                    JSONObject page = pages.optJSONObject(m);
                                    if (pageId.equals(page.optString("_id", null))) {
                                        // The result follows field order, and a page linked twice
                                        // is added twice.
                                        fields.put(page);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return fields;
    }

    /**
     * An empty pageId searches the flattened reimbursement pages for the first of the given type.
     * Any other id is matched against the page's own pages array. A null pageId throws
     * NullPointerException, and no match returns null.
     */
    public static JSONObject findPage(JSONObject page, String pageId, String pageType) {
        if (pageId.equals("")) {
            JSONArray pages = getTravelReimbursementPages(page);
            for (int i = 0; i < pages.length(); i++) {
                JSONObject subPage = pages.optJSONObject(i);
                if (pageType.equals(subPage.optString("type"))) {
                    return subPage;
                }
            }
            return null;
        } else {
            JSONArray pages = page.optJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                JSONObject subPage = pages.optJSONObject(i);
                if (subPage.optString("_id").equals(pageId)) {
                    return pages.optJSONObject(i);
                }
            }
            return null;
        }
    }
}
