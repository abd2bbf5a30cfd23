package mobi.calrono.app.leavemanagement.Fragment;

import b.k.a.h_2;

/**
 * Declares no members of its own, so subclasses get only what h_2 provides.
 */
public abstract class BaseLeaveFragment extends h_2 {
}
