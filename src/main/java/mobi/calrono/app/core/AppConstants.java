package mobi.calrono.app.core;

import java.util.Arrays;
import java.util.List;

/**
 * Base URLs of the backend and the keys, types and labels shared across the app.
 * The backend base URL comes from the JVM system property "calrono.server.url" (a URL ending in "/");
 * without it, the replacement server on this machine is used.
 */
public class AppConstants {

    /** Backend base URL, ending in "/". */
    public static String websiteUrl;
    /** Same base URL as websiteUrl. */
    public static String WEBSITE_URL;
    /** Same base URL as websiteUrl. */
    public static String BASE_URL;
    /** The base URL without its trailing "/", for callers that join parts with "/". */
    public static String baseUrl;
    /** Where cache/config refresh requests are posted. */
    public static String updateCacheUrl;

    static {
        setServerUrl(System.getProperty("calrono.server.url", "http://127.0.0.1:8765/"));
    }

    /** Points every base URL above at the given server ("/" is added when missing). */
    public static void setServerUrl(String url) {
        websiteUrl = url.endsWith("/") ? url : url + "/";
        WEBSITE_URL = websiteUrl;
        BASE_URL = websiteUrl;
        baseUrl = websiteUrl.substring(0, websiteUrl.length() - 1);
        updateCacheUrl = websiteUrl + "calrono/update-cache/";
    }

    public static final String registerGcmTokenPath = "/register-gcm-token/";

    // JSON keys
    public static final String idKey = "id";
    public static final String ITEM_ID = "_id";
    public static final String userIdKey = "user_id";
    public static final String sourceIdKey = "source_id";
    public static final String SOURCE_ID_KEY = sourceIdKey;
    public static final String appIdKey = "app_id";
    public static final String APP_ID_KEY = appIdKey;
    public static final String APP_ID = appIdKey;
    public static final String pageIdKey = "page_id";
    public static final String urlMetadataKey = "url_metadata";
    public static final String tempKey = "temp";
    public static final String dueDateField = "due_date";
    public static final String DUE_DATE_FIELD = dueDateField;
    public static final String dueDateKey = "dueDate";
    public static final String actualDueDateKey = "actualDueDate";
    public static final String spanableKey = "_spannable";
    public static final String repeatingTextKey = "repeatingText";
    public static final String actionButtonsSummaryKey = "actionButtonsSummary";
    public static final String isManagerKey = "isManager";
    public static final String isManagerField = "isManager";
    /** Combo action of a workflow stage action (holds "actions"). */
    public static final String T = "comboAction";
    /** Time of a workflow action. */
    public static final String P = "at";
    /** The time of P, reformatted for search. */
    public static final String Q = "atFormatted";

    // Types and modes
    public static final String platformIos = "ios";
    public static final String deleteAction = "delete";
    public static final String contactType = "contact";
    public static final String inventoryPoType = "inventoryPO";
    public static final String inventoryOfType = "inventoryOrderForm";
    public static final String purchaseType = "purchase";
    public static final String sellType = "sell";
    public static final String inventoryCartType = "inventoryCart";
    public static final String workflowCartType = "workflowCart";
    public static final String editMode = "edit";
    public static final String viewMode = "view";
    /** Notification types the app can open. */
    public static final List<String> moduleList = Arrays.asList("leave", "reimbursement", "task", "feed",
            "customers", "contacts", "dashboard", "report", "workflow", "app_update");

    // Labels
    public static final String labelToday = "Today";
    public static final String serverResponseLabel = "Server response: ";
    public static final String selectFileTitle = "Select a file";
    public static final String copiedMessagesLabel = "Copied messages";
    public static final String feedNotificationTitle = "New post";
    public static final String loginTitle = "Login";
    public static final String ioExceptionName = "IOException";

    // Numbers
    /** Length of the OTP resend countdown, in ms. */
    public static final long syncIntervalMs = 60000L;
    public static final int INTENT_TRACKING_REQUEST_CODE_STARTER = 184;

    /** Screen names reported for each module. */
    public static class ModuleNames {
        public static final String calronoModule = "Calrono";
        public static final String feedsModule = "Feeds";
        public static final String leaveModule = "Leave";
        public static final String messagesModule = "Messages";
        public static final String tripMeterModule = "Trip Meter";
        public static final String workflowModule = "Workflow";
    }
}
