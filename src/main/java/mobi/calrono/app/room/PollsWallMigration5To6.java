/*
 * Moves schema 5 to 6 by adding two integer flags to polls_wall. NOT NULL needs the DEFAULT 0,
 * because SQLite fills existing rows with the default, so every old poll starts with both flags at
 * 0.
 */
package mobi.calrono.app.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PollsWallMigration5To6 extends Migration {
    PollsWallMigration5To6(int
                                          startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN allow_multiple_options INT NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN multiple_option_selected INT NOT NULL DEFAULT 0");
    }
}
