/*
 * Concrete database class that Room instantiates. It builds the SQLite open helper around a
 * delegate for schema version 7, names the ten tables the invalidation tracker watches, and lazily
 * creates one instance of each DAO. clearAllTables empties those same ten tables in one
 * transaction, then checkpoints and vacuums the file. The package-private helpers let
 * DBToolsOpenDelegate reach protected RoomDatabase state while the file is being opened.
 */
package mobi.calrono.app.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import mobi.calrono.app.misdashboard.DashboardDao;
import mobi.calrono.app.misdashboard.DashboardDaoImpl;
import mobi.calrono.app.room.dao.FeedsDao;
import mobi.calrono.app.room.dao.EventWallDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalronoDBTools_Impl extends CalronoDBTools {
  // Marked volatile so the unlocked first check in the getter sees a fully built DAO that another
  // thread published.
  private volatile FeedsDao _postDao;

  private volatile DashboardDao _dashboardDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 is the schema version the file is opened at, so it must equal the last migration's end
    // version, which is migration6To7. RoomOpenHelper checks the stored schema identity against
    // these two strings on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new DBToolsOpenDelegate(this, 7), "f8080f3b6d600b30377f74f601d182aa", "42becc0ee7154d06f6471501510054a9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the actual SQLite implementation is
    // chosen there, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check; it returns without throwing when the builder set
    // allowMainThreadQueries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes share one transaction, so if one fails, none are committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feeds`");
      _db.execSQL("DELETE FROM `text_post_wall`");
      _db.execSQL("DELETE FROM `events_wall`");
      _db.execSQL("DELETE FROM `polls_wall`");
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `userProfile`");
      _db.execSQL("DELETE FROM `unsynced_post`");
      _db.execSQL("DELETE FROM `video_post`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `Dashboards`");
      // Without this mark, endTransaction rolls back the deletes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete threw. A full WAL checkpoint copies logged changes into
      // the main file so that the following VACUUM can reclaim freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // DBToolsOpenDelegate is not a RoomDatabase subclass, so it reaches these protected members here.
  java.util.List<RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  void setDatabase(SupportSQLiteDatabase db) {
    mDatabase = db;
  }

  // Called by the open delegate once the file is open, so the tracker sets up its bookkeeping on
  // that connection.
  void initInvalidationTracker(SupportSQLiteDatabase db) {
    internalInitInvalidationTracker(db);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Must name every entity table. The list matches the ten tables deleted in clearAllTables.
    return new InvalidationTracker(this, "feeds","text_post_wall","events_wall","polls_wall","channels","userProfile","unsynced_post","video_post","groups","Dashboards");
  }


  // Double-checked locking: the fast path skips the lock once the DAO exists, and the second null
  // check inside the lock stops two racing threads from building two instances.
  @Override
  public DashboardDao getDashboardDao() {
    if (_dashboardDao != null) {
      return _dashboardDao;
    } else {
      synchronized(this) {
        if(_dashboardDao == null) {
          _dashboardDao = new DashboardDaoImpl(this);
        }
        return _dashboardDao;
      }
    }
  }

  @Override
  public FeedsDao getPostDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          // The FeedsDao handed out here is an EventWallDaoImpl.
          _postDao = new EventWallDaoImpl(this);
        }
        return _postDao;
      }
    }
  }
}
