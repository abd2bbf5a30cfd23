/*
 * Gson TypeToken subclass that captures MyDayDashBoardModel as a generic type and keeps a
 * MyDayAdapter reference.
 */
package mobi.calrono.app.myday.adapter;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayDashBoardModel;

class DashboardCallback extends TypeToken<MyDayDashBoardModel> {
    final MyDayAdapter fragment;

    DashboardCallback(MyDayAdapter fragment) {
        super();
        this.fragment = fragment;
    }
}
