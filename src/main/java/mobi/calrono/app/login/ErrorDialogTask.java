/*
 * Builds and shows a custom error dialog with the given message for the accounts list screen,
 * wired so its OK button closes it.
 */
package mobi.calrono.app.login;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

class ErrorDialogTask implements Runnable {
    final AccountsListFragment fragment;
    final String message;

    ErrorDialogTask(AccountsListFragment accountsListFragment, String msg) {
        fragment = accountsListFragment;
        message = msg;
    }

    @Override
    public void run() {
        LayoutInflater layoutInflater = LayoutInflater.from(fragment.activity);
        View promptView = layoutInflater.inflate(R.layout.custum_dialog, null);
        TextView msgTv = (TextView) promptView.findViewById(R.id.errormsg);
        msgTv.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(fragment.activity).create();
        dialog.setView(promptView);
        dialog.setInverseBackgroundForced(true);
        promptView.findViewById(R.id.okbtn).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
        // The dialog must be shown before this runs, because promptView only gets a parent after
        // show has built the dialog window.
        ViewGroup dialogLayout = (ViewGroup) promptView.getParent();
        dialogLayout.setPadding(0, 0, 0, 0);
        // Zero padding and a background color of 0, which is fully transparent, let the custom
        // layout fill the dialog without the default frame around it.
        dialogLayout.setBackgroundColor(0);
    }
}
