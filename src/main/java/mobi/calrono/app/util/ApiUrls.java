package mobi.calrono.app.util;

import mobi.calrono.app.core.AppConstants;

/**
 * Backend endpoints of sign-in, app links and inventory, all under AppConstants.websiteUrl.
 */
public class ApiUrls {

    /** Inventory product list pages (paged by "sequence", with "filters" and "searchKey"). */
    public static String appUrl = AppConstants.websiteUrl + "inventory/mobile/product-list/";

    /** Sends the sign-in OTP to a mobile number. */
    public static String getLoginUrl() {
        return AppConstants.websiteUrl + "calrono/login/";
    }

    /** Verifies the OTP and answers with the user's accounts. */
    public static String getCalronoUrl() {
        return AppConstants.websiteUrl + "calrono/verify-otp/";
    }

    /** Fetches a shared item; the share id is appended. */
    public static String getLinkFetchUrl() {
        return AppConstants.websiteUrl + "calrono/applink/";
    }

    /** Inventory orders and invoices. */
    public static String getRootUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/";
    }

    public static String getInventoryProductsUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/products/";
    }

    public static String getInventoryFiltersMetaUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/filters-meta/";
    }

    public static String getInventoryDashboardUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/dashboard/";
    }

    public static String getInventoryAddUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/add/";
    }

    public static String getInventoryConsumeUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/consume/";
    }

    public static String getInventoryPoUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/purchase-order/";
    }

    public static String getInventoryOrderFormUrl() {
        return AppConstants.websiteUrl + "inventory/mobile/order-form/";
    }
}
