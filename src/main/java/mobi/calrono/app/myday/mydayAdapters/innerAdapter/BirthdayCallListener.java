/*
 * Handles a tap on a birthday row's call button by dialing the person's mobile number, with the
 * dialing code in front when the model has one.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.myday.data.pojo.BirthdayModel;
import mobi.calrono.appsv2.Navigator;

class BirthdayCallListener implements View.OnClickListener {
    final BirthdayAdapter adapter;
    final BirthdayModel model;

    BirthdayCallListener(BirthdayAdapter adapter, BirthdayModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The code and the number are joined with no separator. The adapter's context is cast to
        // AppCompatActivity, so the adapter must be built with an activity.
        if (model.getDialing_code()!=null){
            Navigator.dialNumber((AppCompatActivity) adapter.context, model.getDialing_code()+model.getMobile());
        } else{
            Navigator.dialNumber((AppCompatActivity) adapter.context, model.getMobile());
        }
    }
}
