/*
 * Moves schema 6 to 7, the version the database opens at, by adding five userProfile columns. The
 * two text columns start as NULL. completion_percentage and the two flag columns get 0 in existing
 * rows through their DEFAULT, although none of them is NOT NULL.
 */
package mobi.calrono.app.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserProfileMigration6To7 extends Migration {
    UserProfileMigration6To7(int startVersion,
                                          int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE userProfile ADD COLUMN profile_edit_fields TEXT");
        db.execSQL("ALTER TABLE userProfile ADD COLUMN completion_percentage INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE userProfile ADD COLUMN quick_actions TEXT");
        db.execSQL("ALTER TABLE userProfile ADD COLUMN profile_data_enable_bio" +
                " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE userProfile ADD COLUMN profile_data_cover_pic_editable" +
                " INTEGER DEFAULT 0");
    }
}
