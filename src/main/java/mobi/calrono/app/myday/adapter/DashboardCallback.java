package mobi.calrono.app.myday.adapter;

import c.f.f.b.a_2;

import mobi.calrono.app.myday.data.models.MyDayDashBoardModel;

/**
 * Typed on MyDayDashBoardModel, and keeps the MyDayAdapter it was created for.
 */
class DashboardCallback extends a_2<MyDayDashBoardModel> {
    final MyDayAdapter fragment;

    DashboardCallback(MyDayAdapter fragment) {
        super();
        this.fragment = fragment;
    }
}
