package mobi.calrono.app.leavemanagement.Fragment;

import androidx.fragment.app.Fragment;
/**
 * Declares no members of its own, so subclasses get only what Fragment provides.
 */
public abstract class BaseLeaveFragment extends Fragment {
}
