package mobi.calrono.appsv2;

import androidx.fragment.app.FragmentManager;

/**
 * When the last page opened over the app's screen is closed and the screen has no root page of
 * its own, the screen closes too.
 */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final AppFieldDisplyActivity activity;

    BackStackListener(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0 && activity.getSupportFragmentManager().findFragmentById(mobi.calrono.app.svasa.R.id.layout) == null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
