/*
 * Notification categories, each with a label that toString returns.
 */
package mobi.calrono.app;

public enum NotificationType {
    APP_UPDATE("app_update"),TASK_UPDATE("task update"),LOGOUT("logout"),CLEAR_CACHE_ITEMS("clear_cache_items"),
    CLEAR_CACHE_ALL("clear_cache_all"),NEW_CALRONO_VERSION("new_calrono_version"),INFO("info"),
    FEED("feed"),LEAVE("leave"), UNCATEGORIZED("others"), ATTENDANCE("attendance"),REIMBURSEMENT("reimbursement"),
    MESSAGES("message"),TASK("task"),REPORT("report"),DASHBOARD("dashboard");

    private String label;

    NotificationType(String label){
        this.label = label;
    }
    /**
     * toString gives the label, not the constant name. For example, UNCATEGORIZED prints "others"
     * and TASK_UPDATE prints "task update", while Enum.valueOf still takes the constant name.
     */
    @Override
    public String toString() {
        return label;
    }
}
