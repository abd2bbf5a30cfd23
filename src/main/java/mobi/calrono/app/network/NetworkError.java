/*
 * Names four kinds of network failure, each holding a readable message in a package-visible field.
 */
package mobi.calrono.app.network;

public enum  NetworkError {
    CONNECTION_TIMEOUT("Connection timeout"),
    UNKNOWN_HOST("Internet not avaliable"),
    SOCKET_TIMEOUT("Timeout"),
    UNKNOWN_ERROR("Unknown error");

    String message;

    NetworkError(String message) {
        this.message = message;
    }
}
