/*
 * Handles each recognition result on the IntentService worker thread. It maps the most probable
 * activity type to a label with nameOf and posts that label to the running TrackingService's
 * handler, inside a Message bundle under "activity". It reaches TrackingService only through that
 * class's static instance field, so a result that arrives while no service is set is dropped.
 */
package mobi.calrono.appsv2;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity recognition updates the tracking service asked for and hands the most
 * likely activity ("automotive", "cycling", "walking", "running", "stationary", "unknown") to the
 * running tracking service.
 */
public class ActivityRecognitionService extends IntentService {

    public ActivityRecognitionService() {
        super("ActivityRecognitionService");
    }

    static String nameOf(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return "automotive";
            case DetectedActivity.ON_BICYCLE:
                return "cycling";
            // Generic ON_FOOT shares the walking label with WALKING; TILTING and every other type
            // fall to "unknown".
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
                return "walking";
            case DetectedActivity.RUNNING:
                return "running";
            case DetectedActivity.STILL:
                return "stationary";
            default:
                return "unknown";
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        // Read once into a local, so the null checks and the send below all use the same service
        // object.
        TrackingService service = TrackingService.instance;
        if (result == null || service == null || service.activityMessageHandler == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("activity", nameOf(result.getMostProbableActivity().getType()));
        Message message = new Message();
        message.setData(bundle);
        service.activityMessageHandler.sendMessage(message);
    }
}
