/*
 * Shows the current user's full name on a welcome screen and starts the fade-in whose end triggers
 * the redirect out of login.
 */
package mobi.calrono.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.svasa.R;

public class WelcomeFragment extends Fragment {

	View rootView;
	CalronoLoginActivity activity;
	public TextView usernameView;

	public void startFadeIn() {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f) ;
		// With a duration of 0 the fade ends at once, so the three-second wait in the listener
		// sets the pause the user sees.
		anim.setDuration(0);
		usernameView.startAnimation(anim);
		anim.setAnimationListener(new WelcomeAnimationListener(this));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept when the view is recreated, so the name lookup and the fade-in run only
		// once for each fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.welcome_user, container, false);
			activity = (CalronoLoginActivity) getActivity();
			usernameView = (TextView) rootView.findViewById(R.id.username);
			usernameView.setText(FeedUtils.getCurrentFullName(activity));
			startFadeIn();
		}
		return rootView;

	}
}
