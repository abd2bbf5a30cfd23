/*
 * When the user starts dragging the list while the amount field is flagged as focused, clears the
 * flag, hides the keyboard for that field and drops its focus. Other scroll states leave the field
 * untouched.
 */
package mobi.calrono.appsv2.claims;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;

class FragmentScrollStateListener extends RecyclerView.OnScrollListener {
	final ReimbursingTripsFragment fragment;

	FragmentScrollStateListener(ReimbursingTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			if (fragment.amountFocused) {
				fragment.amountFocused = false;
				ProjectTaskUtils.hideKeyboard(fragment.getContext(),
						fragment.amountField);
				fragment.amountField.clearFocus();
			}
		}
	}
}
