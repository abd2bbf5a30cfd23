package mobi.calrono.app.systemapps.attendance;

class ResumeState extends SwipeActionRow
{
    void saveState()
    {
        throw null;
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
