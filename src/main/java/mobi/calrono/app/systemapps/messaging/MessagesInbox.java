/*
 * Hosts the inbox fragment under a styled toolbar whose back arrow calls onBackPressed. The
 * fragment receives the account as the "account" string argument.
 */
package mobi.calrono.app.systemapps.messaging;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TitleTheme;

/**
 * The conversation inbox as a screen of its own (opened from the More menu and from a push that
 * covers several conversations). It holds a MessageInboxFragment for the account passed in
 * accountDetailsDto.
 */
public class MessagesInbox extends BaseCalronoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_inbox);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because ToolbarStyler sets the styled inbox title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        actionBarHelper = new ToolbarStyler(toolbar, new TitleTheme(this));
        actionBarHelper.setTitleStyled(MessageUtil.inboxTitle);
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(new InboxBackClickListener(this));
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding again would stack a second inbox in the container.
        if (savedInstanceState == null) {
            MessageInboxFragment inbox = new MessageInboxFragment();
            Bundle args = new Bundle();
            args.putString("account", accountDetails.toString());
            inbox.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, inbox).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The Back key and the toolbar arrow both land here, so both close the screen with the
        // same pop-to-right transition.
        super.onBackPressed();
        ActivityTransitions.popToRight(this);
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.messagesModule;
    }
}
