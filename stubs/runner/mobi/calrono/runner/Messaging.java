// The device's messaging service stand-in (Play services' Firebase messaging; see Runner), for the
// runner and the tests: FirebaseInstanceId answers with this phone's push token, and the pushes that
// the backend queued for the user holding that token are handed to the app's messaging service.
package mobi.calrono.runner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mobi.calrono.app.core.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Messaging {
    /** This phone's push token (one per app install, whoever signs in). */
    public static final String TOKEN = "runner-device-token";
    private static FirebaseMessagingService service;

    private Messaging() {
    }

    /** The app's messaging service, as the manifest names it for the messaging event; one per application. */
    static FirebaseMessagingService service(Context app) throws Exception {
        if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            for (ResolveInfo found : app.getPackageManager().queryIntentServices(event, 0)) {
                Class<? extends android.app.Service> type = Class.forName(found.serviceInfo.name).asSubclass(android.app.Service.class);
                service = (FirebaseMessagingService) Robolectric.buildService(type).create().get();
            }
        }
        return service;
    }

    /**
     * Hands the app the pushes the backend queued for this phone's token (none while the network is
     * off: they wait); true when there were some.
     */
    public static boolean deliver(Context app, PrintStream out) throws Exception {
        JSONObject answer;
        try {
            answer = call("device/pushes/?token=" + URLEncoder.encode(TOKEN, "UTF-8"), null);
        } catch (IOException e) {
            return false;
        }
        JSONArray pushes = answer.optJSONArray("result");
        for (int i = 0; pushes != null && i < pushes.length(); i++) {
            JSONObject push = pushes.optJSONObject(i);
            Bundle data = new Bundle();
            data.putString("from", answer.optString("from"));
            data.putString("type", push.optString("type"));
            data.putString("message", push.optString("message"));
            if (out != null) {
                out.println("(a push came: " + push.optString("type") + ")");
            }
            service(app).onMessageReceived(new RemoteMessage(data));
        }
        return pushes != null && pushes.length() > 0;
    }

    /** The backend sends the user holding this phone's token a push of its own; the server's answer. */
    public static JSONObject send(String type, JSONObject message) throws IOException {
        JSONObject data = new JSONObject();
        try {
            data.put("token", TOKEN).put("type", type).put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return call("admin/push/", "bulkData=" + URLEncoder.encode(data.toString(), "UTF-8"));
    }

    private static JSONObject call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.websiteUrl + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream body = in) {
            return new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** Play services' instance id: it answers at once with this phone's token. */
    @Implements(className = "com.google.firebase.iid.FirebaseInstanceId", isInAndroidSdk = false)
    public static class ShadowInstanceId {
        private static FirebaseInstanceId instance;

        /** Play services' one instance: this stand-in's holds none of the library's state, so it is allocated, not constructed. */
        @Implementation
        protected static synchronized FirebaseInstanceId getInstance() throws ReflectiveOperationException {
            if (instance == null) {
                java.lang.reflect.Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                field.setAccessible(true);
                Object unsafe = field.get(null);
                instance = (FirebaseInstanceId) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, FirebaseInstanceId.class);
                // What Robolectric's constructor would do first: give the instance its shadow, which answers getInstanceId.
                java.lang.reflect.Method shadowed = FirebaseInstanceId.class.getDeclaredMethod("$$robo$init");
                shadowed.setAccessible(true);
                shadowed.invoke(instance);
            }
            return instance;
        }

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return "runner-device";
                }

                @Override
                public String getToken() {
                    return TOKEN;
                }
            });
        }
    }
}
