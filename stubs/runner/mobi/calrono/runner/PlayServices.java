// The device's Play Services stand-in (see Runner), for the runner and the tests: Play Services is
// present, and its fused location provider hands on the fixes of the platform's GPS provider
// (Robolectric's ShadowLocationManager), where the runner's "location" command or a test puts them; its
// geofencing keeps the geofences the app adds and sends their enter and exit on those fixes; its
// activity recognition sends the activity that the move between two fixes implies.
package mobi.calrono.runner;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayServices {
    private PlayServices() {
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Play Services present on the device. */
    @Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
    public static class ShadowPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    /** The fused provider hands on the platform GPS provider's fixes. */
    @Implements(className = "com.google.android.gms.location.FusedLocationProviderClient", isInAndroidSdk = false)
    public static class ShadowFusedClient {
        public static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            // A new request for the same callback replaces the old one, as on the device.
            LocationListener old = LISTENERS.put(callback, listener);
            if (old != null) {
                locationManager().removeUpdates(old);
            }
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper == null ? Looper.getMainLooper() : looper);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = LISTENERS.remove(callback);
            if (listener != null) {
                locationManager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    /**
     * The device's geofencing: keeps the geofences the app adds (a new one of the same id replaces the
     * old), drops those it removes or that expire, and on each GPS fix sends each geofence's
     * PendingIntent the enter or exit it sees, in the extras GeofencingEvent.fromIntent reads. On adding,
     * the request's initial trigger decides whether being inside (or outside) already counts.
     */
    @Implements(className = "com.google.android.gms.location.GeofencingClient", isInAndroidSdk = false)
    public static class ShadowGeofencingClient {
        static final Map<String, Fence> FENCES = new LinkedHashMap<>();
        static Application watched;

        static final class Fence {
            String id;
            byte[] parcel;
            double latitude;
            double longitude;
            float radius;
            int transitions;
            long expiresAt = Long.MAX_VALUE;
            int initialTrigger;
            PendingIntent intent;
            Boolean inside;
        }

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            Map<String, Fence> fences = fences();
            for (Geofence geofence : request.getGeofences()) {
                Fence fence = read(geofence);
                fence.initialTrigger = request.getInitialTrigger();
                fence.intent = intent;
                fences.put(fence.id, fence);
            }
            Location fix = locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix != null) {
                onFix(fix);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            fences().keySet().removeAll(requestIds);
            return Tasks.forResult(null);
        }

        /** The geofences of this device (a new application, as each test has, starts with none). */
        static Map<String, Fence> fences() {
            if (watched != RuntimeEnvironment.getApplication()) {
                watched = RuntimeEnvironment.getApplication();
                FENCES.clear();
                locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, ShadowGeofencingClient::onFix, Looper.getMainLooper());
            }
            return FENCES;
        }

        /** Geofence exposes only its id: the rest is read from its parcel, as the device receives it. */
        static Fence read(Geofence geofence) {
            Fence fence = new Fence();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            fence.parcel = parcel.marshall();
            parcel.setDataPosition(0);
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: fence.id = SafeParcelReader.createString(parcel, header); break;
                    case 2: {
                        long duration = SafeParcelReader.readLong(parcel, header);
                        if (duration >= 0) {
                            fence.expiresAt = SystemClock.elapsedRealtime() + duration;
                        }
                        break;
                    }
                    case 4: fence.latitude = SafeParcelReader.readDouble(parcel, header); break;
                    case 5: fence.longitude = SafeParcelReader.readDouble(parcel, header); break;
                    case 6: fence.radius = SafeParcelReader.readFloat(parcel, header); break;
                    case 7: fence.transitions = SafeParcelReader.readInt(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            parcel.recycle();
            return fence;
        }

        /** Each geofence crossed by this fix; those with one PendingIntent and transition go in one event. */
        static void onFix(Location fix) {
            Map<PendingIntent, Map<Integer, ArrayList<byte[]>>> events = new LinkedHashMap<>();
            for (Fence fence : new ArrayList<>(fences().values())) {
                if (SystemClock.elapsedRealtime() >= fence.expiresAt) {
                    FENCES.remove(fence.id);
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(fence.latitude, fence.longitude, fix.getLatitude(), fix.getLongitude(), distance);
                boolean inside = distance[0] <= fence.radius;
                Boolean was = fence.inside;
                fence.inside = inside;
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                // The first state known counts only as the request's initial trigger allows (enter 1, exit 2).
                boolean crossed = was == null ? (fence.initialTrigger & transition) != 0 : was != inside;
                if (crossed && (fence.transitions & transition) != 0) {
                    events.computeIfAbsent(fence.intent, k -> new LinkedHashMap<>()).computeIfAbsent(transition, k -> new ArrayList<>()).add(fence.parcel);
                }
            }
            for (Map.Entry<PendingIntent, Map<Integer, ArrayList<byte[]>>> target : events.entrySet()) {
                for (Map.Entry<Integer, ArrayList<byte[]>> event : target.getValue().entrySet()) {
                    Intent extras = new Intent();
                    extras.putExtra("com.google.android.location.intent.extra.transition", (int) event.getKey());
                    extras.putExtra("com.google.android.location.intent.extra.geofence_list", event.getValue());
                    extras.putExtra("com.google.android.location.intent.extra.triggering_location", fix);
                    try {
                        target.getKey().send(RuntimeEnvironment.getApplication(), 0, extras);
                    } catch (PendingIntent.CanceledException e) {
                        FENCES.values().removeIf(fence -> fence.intent.equals(target.getKey()));
                    }
                }
            }
        }
    }

    /**
     * The device's activity recognition: keeps the PendingIntents the app asks updates for and, on each
     * GPS fix, sends them the activity that the move since the fix before implies (by its speed: still,
     * on foot, on a bicycle, in a vehicle), in the extra ActivityRecognitionResult.extractResult reads.
     */
    @Implements(className = "com.google.android.gms.location.ActivityRecognitionClient", isInAndroidSdk = false)
    public static class ShadowActivityRecognitionClient {
        static final List<PendingIntent> INTENTS = new ArrayList<>();
        static Application watched;
        static Location previous;

        @Implementation
        protected Task<Void> requestActivityUpdates(long interval, PendingIntent intent) {
            intents().remove(intent);
            INTENTS.add(intent);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeActivityUpdates(PendingIntent intent) {
            intents().remove(intent);
            return Tasks.forResult(null);
        }

        /** The requests of this device (a new application, as each test has, starts with none). */
        static List<PendingIntent> intents() {
            if (watched != RuntimeEnvironment.getApplication()) {
                watched = RuntimeEnvironment.getApplication();
                INTENTS.clear();
                previous = locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, ShadowActivityRecognitionClient::onFix, Looper.getMainLooper());
            }
            return INTENTS;
        }

        static void onFix(Location fix) {
            Location from = previous;
            previous = fix;
            if (from == null || INTENTS.isEmpty()) {
                return;
            }
            long millis = (fix.getElapsedRealtimeNanos() - from.getElapsedRealtimeNanos()) / 1000000;
            float metres = from.distanceTo(fix);
            double speed = millis > 0 ? metres * 1000.0 / millis : metres > 0 ? Double.MAX_VALUE : 0;
            int type = speed < 0.5 ? DetectedActivity.STILL : speed < 2.5 ? DetectedActivity.WALKING
                    : speed < 7 ? DetectedActivity.ON_BICYCLE : DetectedActivity.IN_VEHICLE;
            ActivityRecognitionResult result = new ActivityRecognitionResult(new DetectedActivity(type, 100), System.currentTimeMillis(), SystemClock.elapsedRealtime());
            for (PendingIntent intent : new ArrayList<>(INTENTS)) {
                try {
                    intent.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result));
                } catch (PendingIntent.CanceledException e) {
                    INTENTS.remove(intent);
                }
            }
        }
    }
}
