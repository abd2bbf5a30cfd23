/*
 * Moves schema 3 to 4. The four wall tables text_post_wall, feeds, events_wall and polls_wall each
 * gain videos, share_link and channel_share_link columns. channels and userProfile gain share_link
 * only, and two new tables are created. unsynced_post is keyed by id and holds its data as text.
 * video_post is keyed by id and stores file names, path and thumbnail as required text, plus a
 * nullable last play position.
 */
package mobi.calrono.app.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ShareLinkMigration3To4 extends Migration {
    ShareLinkMigration3To4(int
                                          startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE text_post_wall " +
                " ADD COLUMN videos TEXT");
        db.execSQL("ALTER TABLE text_post_wall " +
                " ADD COLUMN share_link TEXT");
        db.execSQL("ALTER TABLE text_post_wall " +
                " ADD COLUMN channel_share_link TEXT");

        db.execSQL("ALTER TABLE feeds " +
                " ADD COLUMN videos TEXT");
        db.execSQL("ALTER TABLE feeds " +
                " ADD COLUMN share_link TEXT");
        db.execSQL("ALTER TABLE feeds " +
                " ADD COLUMN channel_share_link TEXT");

        db.execSQL("ALTER TABLE events_wall " +
                " ADD COLUMN videos TEXT");
        db.execSQL("ALTER TABLE events_wall " +
                " ADD COLUMN share_link TEXT");
        db.execSQL("ALTER TABLE events_wall " +
                " ADD COLUMN channel_share_link TEXT");

        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN videos TEXT");
        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN share_link TEXT");
        db.execSQL("ALTER TABLE polls_wall " +
                " ADD COLUMN channel_share_link TEXT");

        // No videos or channel_share_link columns here: channels and userProfile take share_link
        // alone.
        db.execSQL("ALTER TABLE channels " +
                " ADD COLUMN share_link TEXT");
        db.execSQL("ALTER TABLE userProfile " +
                " ADD COLUMN share_link TEXT");

        // IF NOT EXISTS lets the statement succeed when the table is already present. The column
        // definitions must still match the entity for Room's schema check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `unsynced_post` (`id` TEXT NOT NULL, " +
                "`url` TEXT, " +
                "`source_id` TEXT," +
                " `source` TEXT" +
                ", `data` TEXT" +
                ", `videoModels` TEXT," +
                " PRIMARY KEY(`id`))");

        // Every column except lastPlayPos is NOT NULL, so later inserts must supply all of them;
        // lastPlayPos alone may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_post` (`actualFilename` TEXT NOT NULL," +
                " " +
                "`fileUuid` TEXT NOT NULL," +
                " `id` TEXT NOT NULL, " +
                "`filename` TEXT NOT NULL," +
                " `filepath` TEXT NOT NULL, " +
                "`thumbnail` TEXT NOT NULL, " +
                "`lastPlayPos` INTEGER," +
                " " +
                "PRIMARY KEY(`id`))");
    }
}
