package mobi.calrono.appsv2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final InvoiceActivity activity;

    BackKeyListener(InvoiceActivity activity){
        this.activity=activity;
    }

    /**
     * Back runs handleBack once, on key up, and returns true so the dialog skips its own back
     * handling. onKey fires for both key down and key up.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(event.getAction()==KeyEvent.ACTION_UP){
                activity.handleBack();
            }
            return true;
        }
        return false;
    }
}
