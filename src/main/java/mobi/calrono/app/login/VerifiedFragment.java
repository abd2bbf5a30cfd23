/*
 * Shows the screen that follows verification: a shared-element transition on entry, then, one
 * second after the view is created, an endless slow spin of the icon section and four images
 * pulsing in turn. The timing is chained through posted runnables. LoaderRotateRunnable calls
 * startImageAnimations, which posts one runnable per image 200 ms apart, and each runnable builds
 * its pulse with createScaleAnimation. While shown, it clears the host toolbar's navigation icon
 * and title.
 */
package mobi.calrono.app.login;

import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.svasa.R;

public class VerifiedFragment extends Fragment {
    RelativeLayout circleLayout;
    RelativeLayout iconSection;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    CalronoLoginActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transitions need API 21, so older devices enter without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(getContext())
                    .inflateTransition(android.R.transition.move);
            transition.setDuration(400);

            // The installed enter transition moves and resizes shared elements over 1000 ms.
            TransitionSet set = new TransitionSet();
            set.setDuration(1000);
            set.addTransition(new ChangeBounds());
            set.addTransition(new ChangeTransform());

            setSharedElementEnterTransition(set);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses the activity set in onCreateView, where setHasOptionsMenu requests this callback.
        activity.toolbar.setNavigationIcon(null);
        activity.toolbar.setTitle("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_verified_fragment, container, false);
        setHasOptionsMenu(true);
        activity = (CalronoLoginActivity) getActivity();


        circleLayout = view.findViewById(R.id.circleLayout);
        iconSection = view.findViewById(R.id.iconSection);
        imageView1 = view.findViewById(R.id.image1);
        imageView2 = view.findViewById(R.id.image2);
        imageView3 = view.findViewById(R.id.image3);
        imageView4 = view.findViewById(R.id.image4);


        // The runnable reads the image and icon views, so it is posted only after they have been
        // found above.
        view.postDelayed(new LoaderRotateRunnable(this), 1000);

        return view;
    }

    final void startImageAnimations() {

        // These offsets start the pulses 0, 200, 400 and 600 ms after the spin begins, about 1.0,
        // 1.2, 1.4 and 1.6 s after the view is created.
        imageView1.postDelayed(new Image1AnimationRunnable(this), 0);

        imageView2.postDelayed(new Image2AnimationRunnable(this), 200);

        imageView3.postDelayed(new Image3AnimationRunnable(this), 400);

        imageView4.postDelayed(new Image4AnimationRunnable(this), 600);
    }

    public Animation createScaleAnimation(float fromScale, float toScale, float factor, int duration, int timeMillis) {
        // Scales both axes around the view's center. With 1 to 0.5 over 800 ms and REVERSE repeat,
        // the view shrinks to half and grows back in a 1600 ms cycle without end.
        ScaleAnimation zoom = new ScaleAnimation(fromScale, toScale, fromScale, toScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(duration);
        zoom.setInterpolator(new AccelerateDecelerateInterpolator());

        zoom.setRepeatCount(Animation.INFINITE);
        zoom.setRepeatMode(Animation.REVERSE);
        return zoom;
    }
}
