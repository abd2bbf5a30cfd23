package mobi.calrono.app.systemapps.attendance;

import mobi.calrono.app.svasa.R;

class ResumeState extends SwipeActionRow
{
    /** The resume row of the pause page: its slide button (resume_btn). */
    ResumeState(AttendanceMainActivity activity)
    {
        this.context = activity;
        this.accountKey = activity.getAccountId();
        touchLayout = activity.findViewById(R.id.resume_btn);
    }

    /** Puts the resume button back at its rest position. */
    void saveState()
    {
        setTranslation(touchLayout, 0f);
    }

    @Override
    protected void show()
    {
        throw new AbstractMethodError();
    }

    @Override
    protected void hide()
    {
        throw new AbstractMethodError();
    }
}
