/*
 * Holds the app's single Room database, built lazily from the application context on first
 * request. It exposes its two DAOs through abstract getters and two alias methods. Six migrations
 * take an existing file step by step from schema version 1 to 7. A version with no matching
 * migration path is wiped and recreated instead. Room.databaseBuilder instantiates the
 * CalronoDBTools_Impl subclass, which supplies the real open helper, invalidation tracker and DAO
 * instances.
 */
package mobi.calrono.app.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import mobi.calrono.app.misdashboard.DashboardDao;
import mobi.calrono.app.room.dao.FeedsDao;

public abstract class CalronoDBTools extends RoomDatabase {

    /**
     * Shared by all callers and written only inside the synchronized getInstance, so two threads
     * cannot build two databases.
     */
    private static CalronoDBTools instance;

    public abstract DashboardDao getDashboardDao();

    public abstract FeedsDao getPostDao();

    public DashboardDao dashboardDao() {
        return getDashboardDao();
    }

    public FeedsDao userProfileDao() {
        return getPostDao();
    }

    /**
     * Synchronized on the class, so the null check and the build happen as one step. The stored
     * database keeps the application context rather than whatever context the caller passed in.
     */
    public static synchronized CalronoDBTools getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    CalronoDBTools.class, "data")
                    .fallbackToDestructiveMigration()
                    // The app's response callbacks write posts and channels on the main thread.
                    .allowMainThreadQueries()
                    .addMigrations(migration1To2,migration2To3,migration3To4,
                            migration4To5,migration5To6,migration6To7)
                    .build();
        }
        return instance;
    }

    /**
     * CalronoDBTools_Impl overrides this method and the next one, and Room creates that subclass,
     * so these bodies are not what open the file.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    /**
     * Room picks migrations by their start and end versions, not by field order. For example, a
     * version-4 file runs 4→5, then 5→6, then 6→7.
     */
    static final Migration migration5To6 = new
            PollsWallMigration5To6(5,6);

    static final Migration migration6To7 = new
            UserProfileMigration6To7(6,7);

    static final Migration migration4To5 = new
            DashboardsMigration4To5(4,5);

    static final Migration migration2To3 = new
            UserProfileMessageTypeMigration2To3(2,3);

    static final Migration migration3To4 = new
            ShareLinkMigration3To4(3,4);

    static final Migration migration1To2 = new
            ProfileDataMigration1To2( 1,2);

}
