/*
 * Lists the current account's upcoming holidays. All the work runs once in onCreateView, and only
 * when the host is LeaveLandingActivity. It reads the first holiday profile cached under
 * "holidayProfiles_" plus the current account id, parses that profile's "holidays" string, keeps
 * the future entries and shows either the list or the no-data layout.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.adapter.HolidayAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidaysFragment extends Fragment {
    RecyclerView holidayList;
    LeaveLandingActivity landingActivity;
    View rootView,noDataLayout;
    HolidayAdapter holidayAdapter;
    private JSONArray holidays;

    private void bindViews(View view){
        holidayList = (RecyclerView)view.findViewById(R.id.rv_holiday_list);
        noDataLayout = view.findViewById(R.id.no_data_layout);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // landingActivity is non-null here because setHasOptionsMenu is called only after it has
        // been assigned.
        landingActivity.getActionBarHelper().setTitleStyled(getString(R.string.holidays));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its data are built only on the first call, so later calls return the cached
        // view without reloading the holidays.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_holidays_preview,container,false);
            bindViews(rootView);
            if(getActivity() instanceof LeaveLandingActivity){
                landingActivity = (LeaveLandingActivity)getActivity();
                setHasOptionsMenu(true);
                String currentAccount = DataCache.getString(landingActivity.getApplicationContext(), "currentAccountId");
                // optJSONObject(0) gives null for an empty cached array, which yields an empty
                // holiday list and so the no-data layout.
                JSONObject holidayProfile = DataCache.getJsonArray(landingActivity.getApplicationContext(), "holidayProfiles_" + currentAccount).optJSONObject(0);
                holidays = holidayProfile == null ? new JSONArray() : AppHelper.parseJsonArray(holidayProfile.optString("holidays"));
                JSONArray  uiPresentedHolidays = filterUpcomingHolidays(holidays);
                if(uiPresentedHolidays.length()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                else {
                    holidayAdapter = new HolidayAdapter(uiPresentedHolidays);
                    noDataLayout.setVisibility(View.GONE);
                    holidayList.setAdapter(holidayAdapter);
                    holidayList.setLayoutManager(new LinearLayoutManager(landingActivity.getApplicationContext()));
                }

            }
        }


        return rootView;
    }

    /**
     * Keeps an entry when its to_date, or its from_date if it has no to_date, is strictly after
     * the current moment rather than the start of today. If parsing gives midnight, a holiday
     * ending today is already dropped. Every entry must be a JSON object with a parseable date.
     */
    private JSONArray filterUpcomingHolidays(JSONArray holidays){
        List<JSONObject> filteredList = new ArrayList<>();
        Date today = new Date();
        for(int i=0;i<holidays.length();i++){
            JSONObject leaveDay = holidays.optJSONObject(i);
            if(leaveDay.has("to_date")){
                Date fromDate = AppHelper.parseDate(leaveDay.optString("to_date"),"dd-MM-yyyy");
                if(fromDate.compareTo(today)>0){
                    filteredList.add(leaveDay);
                }
            }
            else {
                Date fromDate = AppHelper.parseDate(leaveDay.optString("from_date"),"dd-MM-yyyy");
                if(fromDate.compareTo(today)>0){
                    filteredList.add(leaveDay);
                }
            }
        }
        // The input order is kept in the returned array.
        return new JSONArray(filteredList);
    }
}
