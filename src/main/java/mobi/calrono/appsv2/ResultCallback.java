/*
 * Receives either a result string or an error message from an operation.
 */
package mobi.calrono.appsv2;

public interface ResultCallback{
    public void onSuccess(String result);
    public void onError(String message);
}
