/*
 * Holds request code 101 as a static int that is not final, so it can be reassigned.
 */
package mobi.calrono.app.leavemanagement;

public class RequestCodes {
    public static int DATES_REQUEST = 101;
}
