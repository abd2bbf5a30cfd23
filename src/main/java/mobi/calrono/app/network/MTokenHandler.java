/*
 * Empty interface; SimpleMTokenHandler implements it and declares its own handle method.
 */
package mobi.calrono.app.network;

public interface MTokenHandler {

}
