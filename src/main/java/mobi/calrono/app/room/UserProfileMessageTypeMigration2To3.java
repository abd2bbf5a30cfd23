/*
 * Moves schema 2 to 3 by adding a nullable message_type text column to userProfile; existing rows
 * get NULL in it.
 */
package mobi.calrono.app.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserProfileMessageTypeMigration2To3 extends Migration {
    UserProfileMessageTypeMigration2To3(int startVersion,
                                                         int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN message_type TEXT");

    }
}
