/*
 * Public interface in the leave package that declares no methods.
 */
package mobi.calrono.app.leavemanagement;

public interface LeaveListener {
}
