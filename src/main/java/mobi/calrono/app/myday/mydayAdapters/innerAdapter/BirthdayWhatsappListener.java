/*
 * Opens WhatsApp for a birthday person's mobile number, with the dialing code in front when the
 * model has one.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import mobi.calrono.app.myday.data.pojo.BirthdayModel;
import mobi.calrono.appsv2.Navigator;

class BirthdayWhatsappListener implements View.OnClickListener {
    final BirthdayAdapter adapter;
    final BirthdayModel model;

    BirthdayWhatsappListener(BirthdayAdapter adapter, BirthdayModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context is passed without a cast, so any Context works here; the code and
        // the number are joined with no separator.
        if(model.getDialing_code()!=null)
            Navigator.openWhatsApp(adapter.context,model.getDialing_code()+model.getMobile());
        else
            Navigator.openWhatsApp(adapter.context,model.getMobile());
    }
}
