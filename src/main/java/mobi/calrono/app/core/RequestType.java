package mobi.calrono.app.core;

/**
 * What an HttpAsyncTask request is for; it decides the parts sent and how the answer is handled.
 */
public enum RequestType {
    SYNC_APPS,
    FETCH_DROP_DOWN_OPTIONS,
    GET_USER_IMAGE,
    SEND_APP_DATA,
    SEND_OFFLINE_RECORDS,
    GET_ORIGINAL_MEDIA_CONTENT,
    GET_CALRONO_VERSION,
    READ_UNREAD
}
