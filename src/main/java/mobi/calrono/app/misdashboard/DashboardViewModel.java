package mobi.calrono.app.misdashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;

import e.d.b.b_2;

import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedapi.FeedsApi;
import mobi.calrono.app.room.CalronoDBTools;

/**
 * Loads cached dashboard data from the database and refreshes it from the network, publishing
 * request progress through state.
 */
public final class DashboardViewModel extends AndroidViewModel {

    private LiveData<String> data;
    private w<RequestStatus> state = new w<>();

    private String dashboardId, accountId;
    private b_2 disposable;

    public DashboardViewModel(Application application) {
        super(application);
    }


    public final void setAccountId(String str) {
        accountId = str;
    }

    public final void setDashboardId(String str) {
        dashboardId = str;
    }

    /**
     * Both setAccountId and setDashboardId must be called first; if either id is null this path
     * never returns normally.
     */
    public final void loadData() {
        DashboardDao dao = CalronoDBTools.getInstance(getApplication()).dashboardDao();
        if (dashboardId != null) {
            if (accountId != null) {
                data = dao.getDashboardData(dashboardId, accountId);
                return;
            } else {
                f.d.b.j_2.a();
                throw null;
            }
        }
        f.d.b.j_2.a();
        throw null;
    }

    /**
     * Posts the dashboard id as "bulkData", publishes LOADING before the request starts, and
     * routes the result to handleResponse or handleError.
     */
    public final void fetchDashboard() {
        FeedsApi feedsApi = ApiClientFactory.create(getApplication());
        c.f.f.z paramsData = new c.f.f.z();
        paramsData.a("dashboardId", dashboardId);
        j.G.a_2 builder = new j.G.a_2();
        builder.a(j.G.e);
        builder.a("bulkData", paramsData.toString());
        j.G request = builder.a();
        w<RequestStatus> state = this.state;
        if (state != null) {
            state.b(new RequestStatus("", RequestStatus.NetworkState.LOADING));
        }
        e.d.h_2 observable = feedsApi.getDashboardData(request);
        e.d.h_2 subscribeOn = observable.b(e.d.h.b_2.a());
        observable = subscribeOn.a(e.d.a.b.b_2.a());
        ActionConsumer onNext = new ActionConsumer(new HandleResponseFunction(this));
        ActionConsumer onError = new ActionConsumer(new ErrorHandlerFunction(this));
        // Kept so that onCleared can act on the subscription when the ViewModel goes away.
        disposable = observable.a(onNext, onError);
    }

    /**
     * Stays null until loadData has run.
     */
    public final LiveData<String> getData() {
        return data;
    }

    @Override
    protected void onCleared() {
        b_2 disposable = this.disposable;
        if (disposable != null) {
            disposable.a();
        }
        super.onCleared();

    }

    /**
     * A response with a false success flag only publishes FAILED. A successful one publishes
     * LOADED and then saves the payload under both ids, which must be set.
     */
    public final void handleResponse(DashboardResponse response) {
        if (response.isSuccess()) {
            w<RequestStatus> state = this.state;
            if (state != null) {
                state.b((new RequestStatus("", RequestStatus.NetworkState.LOADED)));
            }

            DashboardDao dao = CalronoDBTools.getInstance(getApplication()).dashboardDao();
            String accountId = this.accountId;
            if (accountId == null) {
                f.d.b.j_2.a();
                throw null;
            } else {
                String dashboardId = this.dashboardId;
                if (dashboardId != null) {
                    dao.saveDashboardData(accountId, dashboardId, response.getResult().getPayload());
                } else {
                    f.d.b.j_2.a();
                    throw null;
                }
            }
        } else {
            w<RequestStatus> state = this.state;
            if (state != null) {
                state.b(new RequestStatus("", RequestStatus.NetworkState.FAILED));
            }
        }
    }

    public final w<RequestStatus> getState() {
        return state;
    }

    /**
     * The "ERROR" message separates a transport failure from an unsuccessful response, which
     * publishes FAILED with an empty message.
     */
    public final void handleError(Throwable th) {
        w<RequestStatus> state = this.state;
        if (state != null) {
            state.b(new RequestStatus("ERROR", RequestStatus.NetworkState.FAILED));
        }
    }
}
