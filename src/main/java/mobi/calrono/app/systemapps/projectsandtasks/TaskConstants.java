/*
 * Holds task API constants: a path prefix chosen once, when the class loads, from the configured
 * website URL, and the task status values with the exact strings they carry.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import mobi.calrono.app.core.AppConstants;

public class TaskConstants {
    /**
     * Only an exact string match of websiteUrl selects webTeamDev/; any other value, even one that
     * differs only by its trailing slash, gives webTeamProd/.
     */
    public static final String apiPathPrefix = AppConstants.websiteUrl.equals("https://sandconsole.example/") ? "webTeamDev/" : "webTeamProd/";

    public enum TaskStatus {
        DRAFT("draft"),
        PUBLISHED("published"),
        PAUSED("paused"),
        COMPLETE("complete"),
        RESUMED("resumed"),
        REOPENED("reOpened"),
        CREATED("created"),
        CLOSED("closed"),
        OPENED("opened");
        /**
         * The strings are case-sensitive and need not match the constant names; REOPENED carries
         * reOpened.
         */
        String value;
        TaskStatus(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }

}
