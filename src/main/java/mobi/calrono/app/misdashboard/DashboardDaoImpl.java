/*
 * Implements the dashboard data access methods against a Room database. Each write acquires or
 * compiles a SQLite statement, binds its arguments by position and runs it inside a transaction.
 * The two queries instead bind their arguments into a pooled RoomSQLiteQuery and return LiveData
 * built with the database's query executor. The shared statements and adapters are built once in
 * the constructor and reused on every call, so each method pairs acquire with release to leave
 * them ready for the next call. Null arguments are bound as SQL NULL rather than rejected.
 */
package mobi.calrono.app.misdashboard;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Implements DashboardDao over the shared database object. Every write method calls endTransaction() in a
 * finally block, so endTransaction() runs even when execution throws.
 */
public final class DashboardDaoImpl implements DashboardDao {
    /**
     * Package-visible so the adapter and statement helpers, which receive this DAO in their
     * constructors, can reach the same database.
     */
    final RoomDatabase database;

    private final EntityInsertionAdapter<DashboardTable> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<DashboardTable> deleteAdapter;

    private final SharedSQLiteStatement updateDataStatement;

    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement clearStatement;

    private final SharedSQLiteStatement updateNameStatement;

    /**
     * The helpers get both this DAO and the database. No SQL runs here; only the reusable
     * statement objects are created.
     */
    public DashboardDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new DashboardInsertAdapter(this, __db);
        this.deleteAdapter = new DashboardDeleteAdapter(this, __db);
        this.clearStatement = new DeleteAllDashboardsQuery(this, __db);
        this.deleteStatement = new DeleteDashboardsByAccountQuery(this, __db);
        this.updateDataStatement = new UpdateDashboardDataQuery(this, __db);
        this.updateNameStatement = new UpdateDashboardNameQuery(this, __db);
    }

    @Override
    public void deleteDashboard(DashboardTable dashboardTable) {
        // setTransactionSuccessful() is reached only when the adapter call returns normally; endTransaction() runs either way.
        this.database.beginTransaction();
        try {
            // handle() gets the single entity, and the adapter decides which row it matches.
            deleteAdapter.handle(dashboardTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertDashboards(DashboardTable... dashboardTables) {
        database.beginTransaction();
        try {
            // All entities in the varargs array are inserted in one transaction, so if the insert
            // throws, none of them is committed.
            insertAdapter.insert(dashboardTables);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before beginTransaction() and released only after endTransaction(), so it
        // is returned even when executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByAccount(String accountId) {
        // Follows the same acquire, execute and release pattern as deleteAll, with one bound
        // argument.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            // Index 1 is the statement's only parameter. A null account goes through the
            // bindNull instead of bindString.
            int _argIndex = 1;
            if (accountId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, accountId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void updateName(String accountId, String dashboardId, String name) {
        final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
        database.beginTransaction();
        try {
            // The bind order is name, dashboardId, accountId at indexes 1 to 3. Swapping the arguments
            // changes which value lands in which slot.
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 2;
            if (dashboardId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, dashboardId);
            }
            _argIndex = 3;
            if (accountId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, accountId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNameStatement.release(_stmt);
        }
    }

    @Override
    public void updateDashboardData(String accountId, String dashboardId, String data) {
        final SupportSQLiteStatement _stmt = updateDataStatement.acquire();
        database.beginTransaction();
        try {
            // Same layout as updateName: data at 1, dashboardId at 2, accountId at 3.
            int _argIndex = 1;
            if (data == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, data);
            }
            _argIndex = 2;
            if (dashboardId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, dashboardId);
            }
            _argIndex = 3;
            if (accountId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, accountId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateDataStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<DashboardNameTuple>> queryDashboards(String accountId) {
        // Because the filter uses "==", a null accountId bound as NULL matches no row, since a
        // comparison with NULL is never true in SQL.
        final String _sql = "SELECT dashboardId,name FROM Dashboards WHERE accountId == ?";
        // The second argument is the parameter count and must equal the number of '?' marks in the
        // SQL, here one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (accountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountId);
        }
        // Nothing is executed in this method: the bound statement and the database's query
        // executor go to DashboardListLiveData, and its getLiveData() is returned.
        return (new DashboardListLiveData(this, this.database.getQueryExecutor(), _statement)).getLiveData();
    }

    @Override
    public LiveData<String> queryData(String dashboardId, String accountId) {
        // Two parameters, with dashboardId first and accountId second, matching the bind order
        // below.
        final String _sql = "SELECT data FROM Dashboards WHERE dashboardId == ? AND accountId ==?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (dashboardId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, dashboardId);
        }
        _argIndex = 2;
        if (accountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountId);
        }
        // Uses the same hand-off as queryDashboards, but to DashboardNameLiveData, whose LiveData
        // carries the data column as a String.
        return (new DashboardNameLiveData(this, this.database.getQueryExecutor(), _statement)).getLiveData();
    }

    @Override
    public void deleteByIds(String[] ids, String accountId) {
        // The SQL is built on each call because the NOT IN list needs one placeholder per id. For
        // three ids the text ends "NOT IN (?,?,?)", and the statement is compiled fresh rather
        // than taken from a shared statement.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM Dashboards WHERE accountId==");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND dashboardId NOT IN (");
        // A null ids array throws NullPointerException here, before any statement is compiled.
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (accountId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, accountId);
        }
        // accountId holds index 1, so the ids fill indexes from 2 upward; with three ids they land
        // at 2, 3 and 4.
        _argIndex = 2;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // All binding is done before beginTransaction(), so only the execution sits between it and endTransaction().
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
