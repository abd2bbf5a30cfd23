/*
 * Routes a click to the held FullScreenPlayer's onBackPressed, so the clicked view gets the same
 * handling as back.
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

final class PlayerBackClickListener
    implements android.view.View.OnClickListener
{

    final FullScreenPlayer player;

    @Override
    public final void onClick(View view)
    {
        player.onBackPressed();
    }

    PlayerBackClickListener(FullScreenPlayer fullScreenPlayer)
    {
        player = fullScreenPlayer;
    }
}
