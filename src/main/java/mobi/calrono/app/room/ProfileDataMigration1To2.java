/*
 * Moves schema 1 to 2 by widening userProfile with flat columns for a profile block: an id, a
 * name, a template value, four field slots numbered 0 to 3 and a bio column. Each slot has id,
 * dialing code, label, mobile, email, type and value columns. The migration also adds
 * location-name columns to events_wall, feeds, text_post_wall and polls_wall. SQLite's ALTER TABLE
 * adds one column per statement, which is why there are so many statements. Existing rows get NULL
 * in every new column.
 */
package mobi.calrono.app.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ProfileDataMigration1To2 extends Migration {
    ProfileDataMigration1To2(int
                                            startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Each column name and type must match the userProfile entity's version-2 layout exactly,
        // because Room compares the migrated table with the expected schema on open.
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data__id TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_name TEXT");
        // REAL, unlike the TEXT columns around it, so the template is stored as a floating-point
        // number.
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_template REAL");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0_id TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0dialing_code TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0lbl TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0mobile TEXT");
        // The doubled space before TEXT changes neither the column name nor its type.
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0email  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0type  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__0value TEXT");

        // Slot 1 repeats slot 0's seven columns, and slots 2 and 3 do the same, so a property
        // added to one slot has to be added to all four.
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1_id TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1dialing_code TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1lbl TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1mobile TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1email  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1type  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__1value TEXT");

        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2_id TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2dialing_code TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2lbl TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2mobile TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2email  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2type  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__2value TEXT");

        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3_id TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3dialing_code TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3lbl TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3mobile TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3email  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3type  TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN profile_data_field__3value TEXT");

        // bio is added to userProfile only.
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN bio TEXT ");
        // events_wall gets two location columns, event_event_location_name and
        // event_location_name. The other three wall tables get only the first.
        db.execSQL("ALTER TABLE events_wall " +
                " ADD COLUMN event_event_location_name TEXT ");
        db.execSQL("ALTER TABLE events_wall " +
                " ADD COLUMN event_location_name TEXT ");
        db.execSQL("ALTER TABLE feeds " +
                " ADD COLUMN event_event_location_name TEXT ");
        db.execSQL("ALTER TABLE text_post_wall " +
                " ADD COLUMN event_event_location_name TEXT ");
        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN event_event_location_name TEXT ");
    }
}
