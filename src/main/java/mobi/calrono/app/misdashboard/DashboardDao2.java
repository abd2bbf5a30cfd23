package mobi.calrono.app.misdashboard;

import androidx.lifecycle.LiveData;

import b.t.b.a_2;
import b.t.b_2;
import b.t.c_2;

import java.util.List;

/**
 * Implements DashboardDao over the shared database object. Every write method calls d() in a
 * finally block, so d() runs even when execution throws.
 */
public final class DashboardDao2 implements DashboardDao {
    final b.t.g_2 database;

    private final c_2 insertAdapter;

    private final b_2 insertSingleAdapter;

    private final b.t.k_2 updateStatement;

    private final b.t.k_2 deleteStatement;

    private final b.t.k_2 clearStatement;

    private final b.t.k_2 updateAllStatement;

    /**
     * Each statement helper is built once here and reused by every call, and keeps a reference to
     * this DAO and the same database.
     */
    public DashboardDao2(b.t.g_2 __db) {
        this.database = __db;
        this.insertAdapter = new DashboardInsertAdapter(this, __db);
        this.insertSingleAdapter = new DashboardDeleteAdapter(this, __db);
        this.clearStatement = new DeleteAllDashboardsQuery(this, __db);
        this.deleteStatement = new DeleteDashboardsByAccountQuery(this, __db);
        this.updateStatement = new UpdateDashboardDataQuery(this, __db);
        this.updateAllStatement = new UpdateDashboardNameQuery(this, __db);
    }

    @Override
    public void insertDashboard(DashboardTable dashboardTable) {
        // k() is reached only when the adapter call returns normally; d() runs either way.
        this.database.b();
        try {
            insertSingleAdapter.a(dashboardTable);
            this.database.k();
        } finally {
            this.database.d();
        }
    }

    @Override
    public void insertAll(DashboardTable... dashboardTables) {
        database.b();
        try {
            insertAdapter.a(dashboardTables);
            database.k();
        } finally {
            database.d();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before b() and handed back through a(_stmt) only after d(), so it
        // is returned even when H() throws.
        final b.u.a.f_2 _stmt = clearStatement.a();
        database.b();
        try {
            _stmt.H();
            database.k();
        } finally {
            database.d();
            clearStatement.a(_stmt);
        }
    }

    @Override
    public void deleteByAccount(String accountId) {
        final b.u.a.f_2 _stmt = deleteStatement.a();
        database.b();
        try {
            // Index 1 is the statement's only parameter. A null account goes through the
            // one-argument a() instead of the string overload.
            int _argIndex = 1;
            if (accountId == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, accountId);
            }
            _stmt.H();
            database.k();
        } finally {
            database.d();
            deleteStatement.a(_stmt);
        }
    }

    @Override
    public void updateVersion(String accountId, String ids, String version) {
        final b.u.a.f_2 _stmt = updateAllStatement.a();
        database.b();
        try {
            // The bind order is version, ids, accountId at indexes 1 to 3. Swapping the arguments
            // changes which value lands in which slot.
            int _argIndex = 1;
            if (version == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, version);
            }
            _argIndex = 2;
            if (ids == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, ids);
            }
            _argIndex = 3;
            if (accountId == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, accountId);
            }
            _stmt.H();
            database.k();
        } finally {
            database.d();
            updateAllStatement.a(_stmt);
        }
    }

    @Override
    public void updateDashboardData(String accountId, String ids, String data) {
        final b.u.a.f_2 _stmt = updateStatement.a();
        database.b();
        try {
            // Same layout as updateVersion: data at 1, ids at 2, accountId at 3.
            int _argIndex = 1;
            if (data == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, data);
            }
            _argIndex = 2;
            if (ids == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, ids);
            }
            _argIndex = 3;
            if (accountId == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, accountId);
            }
            _stmt.H();
            database.k();
        } finally {
            database.d();
            updateStatement.a(_stmt);
        }
    }

    @Override
    public LiveData<List<DashboardNameTuple>> queryDashboards(String accountId) {
        final String _sql = "SELECT dashboardId,name FROM Dashboards WHERE accountId == ?";
        // The count 1 equals the number of ? placeholders in the SQL above.
        final b.t.j_2 _statement = b.t.j_2.a(_sql, 1);
        int _argIndex = 1;
        if (accountId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, accountId);
        }
        return (new DashboardListLiveData(this, this.database.h(), _statement)).b();
    }

    @Override
    public LiveData<String> queryVersion(String dashboardId, String accountId) {
        final String _sql = "SELECT data FROM Dashboards WHERE dashboardId == ? AND accountId ==?";
        // There are two placeholders, bound in order: dashboardId at 1, then accountId at 2.
        final b.t.j_2 _statement = b.t.j_2.a(_sql, 2);
        int _argIndex = 1;
        if (dashboardId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, dashboardId);
        }
        _argIndex = 2;
        if (accountId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, accountId);
        }
        return (new DashboardNameLiveData(this, this.database.h(), _statement)).b();
    }

    @Override
    public void deleteByIds(String[] ids, String accountId) {
        // The SQL is built on every call because the NOT IN list needs one slot for each element
        // of ids.
        final StringBuilder _stringBuilder = a_2.a();
        _stringBuilder.append("DELETE FROM Dashboards WHERE accountId==");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND dashboardId NOT IN (");
        // ids must not be null, because its length is read with no check.
        final int _inputSize = ids.length;
        a_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final b.u.a.f_2 _stmt = database.a(_sql);
        // accountId fills index 1, so the ids start at 2. With three ids they occupy indexes 2, 3
        // and 4, and the built clause must hold exactly ids.length slots.
        int _argIndex = 1;
        if (accountId == null) {
            _stmt.a(_argIndex);
        } else {
            _stmt.a(_argIndex, accountId);
        }
        _argIndex = 2;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.a(_argIndex);
            } else {
                _stmt.a(_argIndex, _item);
            }
            _argIndex ++;
        }
        // All binding is done before b(), so only the execution sits between b() and d().
        database.b();
        try {
            _stmt.H();
            database.k();
        } finally {
            database.d();
        }
    }
}
