/*
 * Turns raw sensor angles into a screen orientation and reports it to a subclass through
 * onOrientationLocked. onOrientationChanged snaps the angle to one of four rotations, with
 * 30-degree gaps between them, and acts only when the snapped value changes. applyOrientation then
 * maps that rotation to portrait or landscape relative to the device's natural orientation. The
 * natural orientation is computed on first use from the current display rotation and
 * configuration, then cached.
 */
package mobi.calrono.app.newfeeds;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ScreenOrientationListener extends OrientationEventListener{

    /**
     * ORIENTATION_UNDEFINED marks "not yet computed"; volatile makes a value computed on one
     * thread visible to the others.
     */
    private volatile int naturalOrientation = Configuration.ORIENTATION_UNDEFINED;
    private Context context;
    public int currentOrientation=-1;
    private ReentrantLock lock;

    public ScreenOrientationListener(Context context) {
        super(context);
        this.lock = new ReentrantLock(true);
        this.context = context;
    }

    /**
     * Computed on the first call and reused afterward; the lock is held only around the
     * computation.
     */
    private int getNaturalOrientation() {
        if (this.naturalOrientation == Configuration.ORIENTATION_UNDEFINED) {
            this.lock.lock();
            this.naturalOrientation = computeNaturalOrientation(this.context);
            this.lock.unlock();
        }
        return this.naturalOrientation;
    }

    // Unrotated or upside-down keeps the natural orientation, sideways flips it
    private void applyOrientation(int orientationData){
        int natOrientation = getNaturalOrientation();
        int newOrientation;
        if (orientationData == Surface.ROTATION_0 || orientationData == Surface.ROTATION_180) {
            newOrientation = natOrientation;
        }
        else {
            // Example: a naturally portrait device at ROTATION_270 reports landscape.
            newOrientation = natOrientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        }
        onOrientationLocked(newOrientation);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int iNewOrientation;

        // Examples: 350 gives ROTATION_0, 95 gives ROTATION_90, and 45 lies in the 30 to 60 gap
        // and gives -1.
        if ( orientation >= 330 || orientation < 30){
            iNewOrientation = Surface.ROTATION_0;
        }else if ( orientation >= 60 && orientation < 120){
            iNewOrientation = Surface.ROTATION_90;
        }else if ( orientation >= 150 && orientation < 210){
            iNewOrientation = Surface.ROTATION_180;
        }else if ( orientation >= 240 && orientation < 300) {
            iNewOrientation = Surface.ROTATION_270;
        } else {
            iNewOrientation = -1;
        }

        // ORIENTATION_UNKNOWN (-1) would have matched the first branch as ROTATION_0, so it is
        // excluded here. A gap value of -1 is stored but not applied, so moving back from a gap
        // into the earlier rotation reports that rotation again.
        if ((currentOrientation != iNewOrientation) && orientation != ORIENTATION_UNKNOWN){
            currentOrientation = iNewOrientation;
            if (currentOrientation != -1)
                applyOrientation(iNewOrientation);
        }
    }

    /**
     * The device is naturally landscape when the display is unrotated and the configuration says
     * landscape, or rotated sideways and it says portrait. For example, a tablet at ROTATION_90
     * showing portrait counts as naturally landscape.
     */
    private int computeNaturalOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean currentlyLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The display is unrotated or upside down
        boolean naturalRotation = (rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180);

        return (naturalRotation && currentlyLandscape) || (!naturalRotation && !currentlyLandscape) ?
                Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public abstract void onOrientationLocked(int val);
}
