package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.myday.data.pojo.DashboardModel;

/**
 * Dashboard card. When result_type is "api" the results are fetched from my-day/details/.
 */
public class MyDayDashBoardModel extends MyDayBaseModel {
    public String result_type;
    public List<DashboardModel> results;
}
