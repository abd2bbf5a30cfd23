/*
 * Defines a Room database schema of ten tables and the hooks RoomOpenHelper calls around it.
 * createAllTables builds every table and writes the identity row into room_master_table.
 * dropAllTables removes the ten data tables. validateMigration builds the expected column sets and
 * compares them with what SQLite reports after a migration. onCreate and onOpen hand the
 * connection to the owning database object and its registered callbacks. The CREATE strings and
 * the Column entries describe the same columns and must be edited together, and the only state
 * kept is the reference to the owning database.
 */
package mobi.calrono.app.room;

import androidx.room.util.TableInfo.Column;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * This class holds the setup, teardown and shape checks for the ten tables of CalronoDBTools_Impl.
 * The CREATE statements in a() and the expected shapes in e() describe the same schema and have to
 * be changed together.
 */
class DBToolsOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * The database object this delegate serves. onOpen stores the opened connection on it and
     * starts its invalidation tracker, and both callback loops read its callbacks() list. Being
     * final, it is set once in the constructor and never reassigned.
     */
    final CalronoDBTools_Impl database;

    /**
     * Takes the owning database and the schema version. The version goes straight to
     * RoomOpenHelper.Delegate and is not read anywhere in this class.
     */
    DBToolsOpenDelegate(CalronoDBTools_Impl impl, int version) {
        // Java requires the superclass call to come first. The Delegate superclass keeps the
        // version so the helper can read it from the delegate.
        super(version);
        database = impl;
    }

    // Creates every table of the schema and records the identity hash.
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Creates feeds with 124 columns. The count is 20 plain columns (id to videos), 12 user_,
        // 5 post_link_, 20 channel_, 16 group_ and 51 event_ columns. Only id, liked_count,
        // comment_count, liked, disabled, deleted and hideOnHome are NOT NULL, so an insert that
        // leaves any of these seven unset fails. Because of IF NOT EXISTS, an existing feeds table
        // of a different shape is kept unchanged here; only validateMigration compares shapes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `feeds` (`id` TEXT NOT NULL, `temp_id` TEXT, `seq_id` TEXT, `type` TEXT, `createdAt` TEXT, `text` TEXT, `postedIn` TEXT, `account_id` TEXT, `liked_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `share_link` TEXT, `liked` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `hideOnHome` INTEGER NOT NULL, `images` TEXT, `tags` TEXT, `docs` TEXT, `pins` TEXT, `videos` TEXT, `user__id` TEXT, `user_cover_pic` TEXT, `user_designations` TEXT, `user_following` INTEGER, `user_gender` TEXT, `user_name` TEXT, `user_pic_color` TEXT, `user_profile_pic_original` TEXT, `user_profile_pic_thumbnail` TEXT, `user_admin` INTEGER, `user_template` INTEGER, `user_deletedUser` INTEGER, `post_link_url` TEXT, `post_link_root_url` TEXT, `post_link_title` TEXT, `post_link_description` TEXT, `post_link_image` TEXT, `channel_id` TEXT, `channel_admin` INTEGER, `channel_admin_count` INTEGER, `channel_category` TEXT, `channel_cover_pic_id` INTEGER, `channel_followers` INTEGER, `channel_following` INTEGER, `channel_hashtag` TEXT, `channel_name` TEXT, `channel_share_link` TEXT, `channel_pic_color` TEXT, `channel_privacy` TEXT, `channel_type` TEXT, `channel_user_id` TEXT, `channel_cover_pic` TEXT, `channel_seq_id` TEXT, `channel_description` TEXT, `channel_profile_pic_original` TEXT, `channel_profile_pic_thumbnail` TEXT, `channel_pins` TEXT, `group_id` TEXT, `group_admin` INTEGER, `group_admin_count` INTEGER, `group_category` TEXT, `group_cover_pic_id` INTEGER, `group_member_count` INTEGER, `group_following` INTEGER, `group_hashtag` TEXT, `group_name` TEXT, `group_pic_color` TEXT, `group_privacy` TEXT, `group_type` TEXT, `group_seq_id` TEXT, `group_profile_pic_original` TEXT, `group_profile_pic_thumbnail` TEXT, `group_user_id` TEXT, `event_id` TEXT, `event_temp_id` TEXT, `event_seq_id` TEXT, `event_type` TEXT, `event_createdAt` TEXT, `event_text` TEXT, `event_postedIn` TEXT, `event_account_id` TEXT, `event_user_checkin_status` TEXT, `event_checkin_enabled` INTEGER, `event_checkin_open` INTEGER, `event_checkin_close` INTEGER, `event_liked_count` INTEGER, `event_comment_count` INTEGER, `event_waiting_list_count` INTEGER, `event_liked` INTEGER, `event_disabled` INTEGER, `event_deleted` INTEGER, `event_tags` TEXT, `event_description` TEXT, `event_end_date` TEXT, `event_going_count` INTEGER, `event_invited` INTEGER, `event_invited_count` INTEGER, `event_is_expired` INTEGER, `event_maybe_count` INTEGER, `event_name` TEXT, `event_privacy` TEXT, `event_start_date` TEXT, `event_website` TEXT, `event_status` TEXT, `event_eventId` TEXT, `event_pins` TEXT, `event_images` TEXT, `event_user__id` TEXT, `event_user_cover_pic` TEXT, `event_user_designations` TEXT, `event_user_following` INTEGER, `event_user_gender` TEXT, `event_user_name` TEXT, `event_user_pic_color` TEXT, `event_user_profile_pic_original` TEXT, `event_user_profile_pic_thumbnail` TEXT, `event_user_admin` INTEGER, `event_user_template` INTEGER, `event_user_deletedUser` INTEGER, `event_event_location_address` TEXT, `event_event_location_name` TEXT, `event_event_location_latitude` REAL, `event_event_location_longitude` REAL, `event_event_location_timezone` TEXT, PRIMARY KEY(`id`))");
        // Creates text_post_wall with the same 124 columns as feeds plus a leading
        // defaultConstructor TEXT NOT NULL, 125 in all. That column has no default, so every
        // inserted row must supply it. The key is still id alone, and each table enforces its own
        // key, so the same id may sit both here and in feeds without conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_post_wall` (`defaultConstructor` TEXT NOT NULL, `id` TEXT NOT NULL, `temp_id` TEXT, `seq_id` TEXT, `type` TEXT, `createdAt` TEXT, `text` TEXT, `postedIn` TEXT, `account_id` TEXT, `liked_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `share_link` TEXT, `liked` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `hideOnHome` INTEGER NOT NULL, `images` TEXT, `tags` TEXT, `docs` TEXT, `pins` TEXT, `videos` TEXT, `user__id` TEXT, `user_cover_pic` TEXT, `user_designations` TEXT, `user_following` INTEGER, `user_gender` TEXT, `user_name` TEXT, `user_pic_color` TEXT, `user_profile_pic_original` TEXT, `user_profile_pic_thumbnail` TEXT, `user_admin` INTEGER, `user_template` INTEGER, `user_deletedUser` INTEGER, `post_link_url` TEXT, `post_link_root_url` TEXT, `post_link_title` TEXT, `post_link_description` TEXT, `post_link_image` TEXT, `channel_id` TEXT, `channel_admin` INTEGER, `channel_admin_count` INTEGER, `channel_category` TEXT, `channel_cover_pic_id` INTEGER, `channel_followers` INTEGER, `channel_following` INTEGER, `channel_hashtag` TEXT, `channel_name` TEXT, `channel_share_link` TEXT, `channel_pic_color` TEXT, `channel_privacy` TEXT, `channel_type` TEXT, `channel_user_id` TEXT, `channel_cover_pic` TEXT, `channel_seq_id` TEXT, `channel_description` TEXT, `channel_profile_pic_original` TEXT, `channel_profile_pic_thumbnail` TEXT, `channel_pins` TEXT, `group_id` TEXT, `group_admin` INTEGER, `group_admin_count` INTEGER, `group_category` TEXT, `group_cover_pic_id` INTEGER, `group_member_count` INTEGER, `group_following` INTEGER, `group_hashtag` TEXT, `group_name` TEXT, `group_pic_color` TEXT, `group_privacy` TEXT, `group_type` TEXT, `group_seq_id` TEXT, `group_profile_pic_original` TEXT, `group_profile_pic_thumbnail` TEXT, `group_user_id` TEXT, `event_id` TEXT, `event_temp_id` TEXT, `event_seq_id` TEXT, `event_type` TEXT, `event_createdAt` TEXT, `event_text` TEXT, `event_postedIn` TEXT, `event_account_id` TEXT, `event_user_checkin_status` TEXT, `event_checkin_enabled` INTEGER, `event_checkin_open` INTEGER, `event_checkin_close` INTEGER, `event_liked_count` INTEGER, `event_comment_count` INTEGER, `event_waiting_list_count` INTEGER, `event_liked` INTEGER, `event_disabled` INTEGER, `event_deleted` INTEGER, `event_tags` TEXT, `event_description` TEXT, `event_end_date` TEXT, `event_going_count` INTEGER, `event_invited` INTEGER, `event_invited_count` INTEGER, `event_is_expired` INTEGER, `event_maybe_count` INTEGER, `event_name` TEXT, `event_privacy` TEXT, `event_start_date` TEXT, `event_website` TEXT, `event_status` TEXT, `event_eventId` TEXT, `event_pins` TEXT, `event_images` TEXT, `event_user__id` TEXT, `event_user_cover_pic` TEXT, `event_user_designations` TEXT, `event_user_following` INTEGER, `event_user_gender` TEXT, `event_user_name` TEXT, `event_user_pic_color` TEXT, `event_user_profile_pic_original` TEXT, `event_user_profile_pic_thumbnail` TEXT, `event_user_admin` INTEGER, `event_user_template` INTEGER, `event_user_deletedUser` INTEGER, `event_event_location_address` TEXT, `event_event_location_name` TEXT, `event_event_location_latitude` REAL, `event_event_location_longitude` REAL, `event_event_location_timezone` TEXT, PRIMARY KEY(`id`))");
        // Creates events_wall with 155 columns: the shared 124, plus 23 event fields from
        // description to user_checkin_status, 3 event_type_ columns and 5 event_location_ columns.
        // going_count, not_going_count, canceled and checkin_enabled are NOT NULL in addition to
        // the seven shared ones. event_location_address and event_event_location_address are two
        // separate columns, and both must exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events_wall` (`description` TEXT, `end_date` TEXT, `going_count` INTEGER NOT NULL, `not_going_count` INTEGER NOT NULL, `invited` INTEGER, `canceled` INTEGER NOT NULL, `checkin_enabled` INTEGER NOT NULL, `invited_count` INTEGER, `is_expired` INTEGER, `channelId` TEXT, `groupId` TEXT, `seat_limit_enabled` INTEGER, `seat_limit` INTEGER, `waiting_list_count` INTEGER, `checkin_open` INTEGER, `checkin_close` INTEGER, `maybe_count` INTEGER, `name` TEXT, `privacy` TEXT, `start_date` TEXT, `website` TEXT, `status` TEXT, `user_checkin_status` TEXT, `id` TEXT NOT NULL, `temp_id` TEXT, `seq_id` TEXT, `type` TEXT, `createdAt` TEXT, `text` TEXT, `postedIn` TEXT, `account_id` TEXT, `liked_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `share_link` TEXT, `liked` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `hideOnHome` INTEGER NOT NULL, `images` TEXT, `tags` TEXT, `docs` TEXT, `pins` TEXT, `videos` TEXT, `event_type_name` TEXT, `event_type_type` TEXT, `event_type__id` TEXT, `event_location_address` TEXT, `event_location_name` TEXT, `event_location_latitude` REAL, `event_location_longitude` REAL, `event_location_timezone` TEXT, `user__id` TEXT, `user_cover_pic` TEXT, `user_designations` TEXT, `user_following` INTEGER, `user_gender` TEXT, `user_name` TEXT, `user_pic_color` TEXT, `user_profile_pic_original` TEXT, `user_profile_pic_thumbnail` TEXT, `user_admin` INTEGER, `user_template` INTEGER, `user_deletedUser` INTEGER, `post_link_url` TEXT, `post_link_root_url` TEXT, `post_link_title` TEXT, `post_link_description` TEXT, `post_link_image` TEXT, `channel_id` TEXT, `channel_admin` INTEGER, `channel_admin_count` INTEGER, `channel_category` TEXT, `channel_cover_pic_id` INTEGER, `channel_followers` INTEGER, `channel_following` INTEGER, `channel_hashtag` TEXT, `channel_name` TEXT, `channel_share_link` TEXT, `channel_pic_color` TEXT, `channel_privacy` TEXT, `channel_type` TEXT, `channel_user_id` TEXT, `channel_cover_pic` TEXT, `channel_seq_id` TEXT, `channel_description` TEXT, `channel_profile_pic_original` TEXT, `channel_profile_pic_thumbnail` TEXT, `channel_pins` TEXT, `group_id` TEXT, `group_admin` INTEGER, `group_admin_count` INTEGER, `group_category` TEXT, `group_cover_pic_id` INTEGER, `group_member_count` INTEGER, `group_following` INTEGER, `group_hashtag` TEXT, `group_name` TEXT, `group_pic_color` TEXT, `group_privacy` TEXT, `group_type` TEXT, `group_seq_id` TEXT, `group_profile_pic_original` TEXT, `group_profile_pic_thumbnail` TEXT, `group_user_id` TEXT, `event_id` TEXT, `event_temp_id` TEXT, `event_seq_id` TEXT, `event_type` TEXT, `event_createdAt` TEXT, `event_text` TEXT, `event_postedIn` TEXT, `event_account_id` TEXT, `event_user_checkin_status` TEXT, `event_checkin_enabled` INTEGER, `event_checkin_open` INTEGER, `event_checkin_close` INTEGER, `event_liked_count` INTEGER, `event_comment_count` INTEGER, `event_waiting_list_count` INTEGER, `event_liked` INTEGER, `event_disabled` INTEGER, `event_deleted` INTEGER, `event_tags` TEXT, `event_description` TEXT, `event_end_date` TEXT, `event_going_count` INTEGER, `event_invited` INTEGER, `event_invited_count` INTEGER, `event_is_expired` INTEGER, `event_maybe_count` INTEGER, `event_name` TEXT, `event_privacy` TEXT, `event_start_date` TEXT, `event_website` TEXT, `event_status` TEXT, `event_eventId` TEXT, `event_pins` TEXT, `event_images` TEXT, `event_user__id` TEXT, `event_user_cover_pic` TEXT, `event_user_designations` TEXT, `event_user_following` INTEGER, `event_user_gender` TEXT, `event_user_name` TEXT, `event_user_pic_color` TEXT, `event_user_profile_pic_original` TEXT, `event_user_profile_pic_thumbnail` TEXT, `event_user_admin` INTEGER, `event_user_template` INTEGER, `event_user_deletedUser` INTEGER, `event_event_location_address` TEXT, `event_event_location_name` TEXT, `event_event_location_latitude` REAL, `event_event_location_longitude` REAL, `event_event_location_timezone` TEXT, PRIMARY KEY(`id`))");
        // Creates polls_wall: 14 poll columns from can_vote to multiple_option_selected placed
        // before the shared 124, giving 138. allow_multiple_options and multiple_option_selected
        // are NOT NULL while the other twelve poll columns accept NULL, so inserts must set those
        // two.
        db.execSQL("CREATE TABLE IF NOT EXISTS `polls_wall` (`can_vote` INTEGER, `end_date` TEXT, `expire_schedule_id` TEXT, `invited` INTEGER, `options` TEXT, `privacy` TEXT, `question` TEXT, `reminder_schedule_id` TEXT, `time_left` TEXT, `total_votes` INTEGER, `voted` INTEGER, `allow_multiple_options` INTEGER NOT NULL, `animated` INTEGER, `multiple_option_selected` INTEGER NOT NULL, `id` TEXT NOT NULL, `temp_id` TEXT, `seq_id` TEXT, `type` TEXT, `createdAt` TEXT, `text` TEXT, `postedIn` TEXT, `account_id` TEXT, `liked_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `share_link` TEXT, `liked` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `hideOnHome` INTEGER NOT NULL, `images` TEXT, `tags` TEXT, `docs` TEXT, `pins` TEXT, `videos` TEXT, `user__id` TEXT, `user_cover_pic` TEXT, `user_designations` TEXT, `user_following` INTEGER, `user_gender` TEXT, `user_name` TEXT, `user_pic_color` TEXT, `user_profile_pic_original` TEXT, `user_profile_pic_thumbnail` TEXT, `user_admin` INTEGER, `user_template` INTEGER, `user_deletedUser` INTEGER, `post_link_url` TEXT, `post_link_root_url` TEXT, `post_link_title` TEXT, `post_link_description` TEXT, `post_link_image` TEXT, `channel_id` TEXT, `channel_admin` INTEGER, `channel_admin_count` INTEGER, `channel_category` TEXT, `channel_cover_pic_id` INTEGER, `channel_followers` INTEGER, `channel_following` INTEGER, `channel_hashtag` TEXT, `channel_name` TEXT, `channel_share_link` TEXT, `channel_pic_color` TEXT, `channel_privacy` TEXT, `channel_type` TEXT, `channel_user_id` TEXT, `channel_cover_pic` TEXT, `channel_seq_id` TEXT, `channel_description` TEXT, `channel_profile_pic_original` TEXT, `channel_profile_pic_thumbnail` TEXT, `channel_pins` TEXT, `group_id` TEXT, `group_admin` INTEGER, `group_admin_count` INTEGER, `group_category` TEXT, `group_cover_pic_id` INTEGER, `group_member_count` INTEGER, `group_following` INTEGER, `group_hashtag` TEXT, `group_name` TEXT, `group_pic_color` TEXT, `group_privacy` TEXT, `group_type` TEXT, `group_seq_id` TEXT, `group_profile_pic_original` TEXT, `group_profile_pic_thumbnail` TEXT, `group_user_id` TEXT, `event_id` TEXT, `event_temp_id` TEXT, `event_seq_id` TEXT, `event_type` TEXT, `event_createdAt` TEXT, `event_text` TEXT, `event_postedIn` TEXT, `event_account_id` TEXT, `event_user_checkin_status` TEXT, `event_checkin_enabled` INTEGER, `event_checkin_open` INTEGER, `event_checkin_close` INTEGER, `event_liked_count` INTEGER, `event_comment_count` INTEGER, `event_waiting_list_count` INTEGER, `event_liked` INTEGER, `event_disabled` INTEGER, `event_deleted` INTEGER, `event_tags` TEXT, `event_description` TEXT, `event_end_date` TEXT, `event_going_count` INTEGER, `event_invited` INTEGER, `event_invited_count` INTEGER, `event_is_expired` INTEGER, `event_maybe_count` INTEGER, `event_name` TEXT, `event_privacy` TEXT, `event_start_date` TEXT, `event_website` TEXT, `event_status` TEXT, `event_eventId` TEXT, `event_pins` TEXT, `event_images` TEXT, `event_user__id` TEXT, `event_user_cover_pic` TEXT, `event_user_designations` TEXT, `event_user_following` INTEGER, `event_user_gender` TEXT, `event_user_name` TEXT, `event_user_pic_color` TEXT, `event_user_profile_pic_original` TEXT, `event_user_profile_pic_thumbnail` TEXT, `event_user_admin` INTEGER, `event_user_template` INTEGER, `event_user_deletedUser` INTEGER, `event_event_location_address` TEXT, `event_event_location_name` TEXT, `event_event_location_latitude` REAL, `event_event_location_longitude` REAL, `event_event_location_timezone` TEXT, PRIMARY KEY(`id`))");
        // Creates channels with 20 columns; id and admin are NOT NULL. The 20 channel_ prefixed
        // columns of the post tables use the same names with a prefix. In those tables
        // channel_admin is nullable, so a value read there cannot be assumed non-null the way
        // admin is here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` TEXT NOT NULL, `admin` INTEGER NOT NULL, `admin_count` INTEGER, `category` TEXT, `cover_pic_id` INTEGER, `followers` INTEGER, `following` INTEGER, `hashtag` TEXT, `name` TEXT, `share_link` TEXT, `pic_color` TEXT, `privacy` TEXT, `type` TEXT, `user_id` TEXT, `cover_pic` TEXT, `seq_id` TEXT, `description` TEXT, `profile_pic_original` TEXT, `profile_pic_thumbnail` TEXT, `pins` TEXT, PRIMARY KEY(`id`))");
        // Creates userProfile with 57 columns, of which only id is NOT NULL. There are 29 single
        // columns, followed by four numbered groups profile_data_field__0 to __3 of seven columns
        // each (28 in all). The group names are joined without an underscore after the digit
        // except for _id, for example profile_data_field__0dialing_code next to
        // profile_data_field__0_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `userProfile` (`id` TEXT NOT NULL, `active` INTEGER, `cover_pic` TEXT, `designations` TEXT, `email` TEXT, `bio` TEXT, `followers` INTEGER, `following` INTEGER, `following_count` INTEGER, `gender` TEXT, `location` TEXT, `mobile` TEXT, `name` TEXT, `pic_color` TEXT, `profile_pic_original` TEXT, `profile_pic_thumbnail` TEXT, `message_type` TEXT, `share_link` TEXT, `suggestions` TEXT, `tabs` TEXT, `type` TEXT, `completion_percentage` INTEGER, `profile_edit_fields` TEXT, `quick_actions` TEXT, `profile_data__id` TEXT, `profile_data_name` TEXT, `profile_data_template` REAL, `profile_data_enable_bio` INTEGER, `profile_data_cover_pic_editable` INTEGER, `profile_data_field__0_id` TEXT, `profile_data_field__0dialing_code` TEXT, `profile_data_field__0lbl` TEXT, `profile_data_field__0mobile` TEXT, `profile_data_field__0email` TEXT, `profile_data_field__0type` TEXT, `profile_data_field__0value` TEXT, `profile_data_field__1_id` TEXT, `profile_data_field__1dialing_code` TEXT, `profile_data_field__1lbl` TEXT, `profile_data_field__1mobile` TEXT, `profile_data_field__1email` TEXT, `profile_data_field__1type` TEXT, `profile_data_field__1value` TEXT, `profile_data_field__2_id` TEXT, `profile_data_field__2dialing_code` TEXT, `profile_data_field__2lbl` TEXT, `profile_data_field__2mobile` TEXT, `profile_data_field__2email` TEXT, `profile_data_field__2type` TEXT, `profile_data_field__2value` TEXT, `profile_data_field__3_id` TEXT, `profile_data_field__3dialing_code` TEXT, `profile_data_field__3lbl` TEXT, `profile_data_field__3mobile` TEXT, `profile_data_field__3email` TEXT, `profile_data_field__3type` TEXT, `profile_data_field__3value` TEXT, PRIMARY KEY(`id`))");
        // Creates unsynced_post with six columns, where only id is NOT NULL. data and videoModels
        // are declared TEXT, so whatever is stored in them is held as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `unsynced_post` (`id` TEXT NOT NULL, `url` TEXT, `source_id` TEXT, `source` TEXT, `data` TEXT, `videoModels` TEXT, PRIMARY KEY(`id`))");
        // Creates video_post, where six of the seven columns are NOT NULL. lastPlayPos is the only
        // one that accepts NULL, and id alone is the key even though fileUuid is also required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_post` (`actualFilename` TEXT NOT NULL, `fileUuid` TEXT NOT NULL, `id` TEXT NOT NULL, `filename` TEXT NOT NULL, `filepath` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `lastPlayPos` INTEGER, PRIMARY KEY(`id`))");
        // Creates groups with 16 columns; id and admin are NOT NULL. Compared with channels it has
        // member_count instead of followers, and lacks share_link, cover_pic, description and
        // pins. The post tables carry the same 16 names with a group_ prefix.
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `admin` INTEGER NOT NULL, `admin_count` INTEGER, `category` TEXT, `cover_pic_id` INTEGER, `member_count` INTEGER, `following` INTEGER, `hashtag` TEXT, `name` TEXT, `pic_color` TEXT, `privacy` TEXT, `type` TEXT, `seq_id` TEXT, `profile_pic_original` TEXT, `profile_pic_thumbnail` TEXT, `user_id` TEXT, PRIMARY KEY(`id`))");
        // Creates Dashboards with a two-column key. For example, rows (A, D1) and (B, D1) can
        // coexist, but a second (A, D1) violates the key. Only the two key columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dashboards` (`accountId` TEXT NOT NULL, `dashboardId` TEXT NOT NULL, `version` TEXT, `name` TEXT, `data` TEXT, PRIMARY KEY(`accountId`, `dashboardId`))");
        // room_master_table is never dropped by dropAllTables. After a drop and recreate, IF NOT
        // EXISTS therefore finds it already present and leaves it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id means that running createAllTables again overwrites
        // the single row instead of adding a second. RoomOpenHelper reads this row back when it
        // opens the database and compares it with the identity hash it was given, throwing on a
        // mismatch. This string and that hash have to change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f8080f3b6d600b30377f74f601d182aa\")");
    }

    // Drops every table of the schema.
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the ten data tables are removed; room_master_table keeps its row. IF EXISTS turns
        // each drop into a no-op when the table is absent, so a partly created database can still
        // be cleared. The order of drops does not matter because no table declares a foreign key.
        db.execSQL("DROP TABLE IF EXISTS `feeds`");
        db.execSQL("DROP TABLE IF EXISTS `text_post_wall`");
        db.execSQL("DROP TABLE IF EXISTS `events_wall`");
        db.execSQL("DROP TABLE IF EXISTS `polls_wall`");
        db.execSQL("DROP TABLE IF EXISTS `channels`");
        db.execSQL("DROP TABLE IF EXISTS `userProfile`");
        db.execSQL("DROP TABLE IF EXISTS `unsynced_post`");
        db.execSQL("DROP TABLE IF EXISTS `video_post`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        // This list must match createAllTables. A table created there but not dropped here would
        // survive a destructive reset with its old shape, and the IF NOT EXISTS create would then
        // keep that shape.
        db.execSQL("DROP TABLE IF EXISTS `Dashboards`");
    }

    // Notifies the registered database callbacks that the database was created.
    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        // When database.callbacks() is null, nothing is called and the method returns without effect.
        if (database.callbacks() != null) {
            // The size is read once before the loop. Entries appended to database.callbacks() during the
            // loop are not reached. If the list became shorter during the loop, get(i) would run
            // past its end, so the called code must not remove entries while this runs.
            int size = database.callbacks().size();
            // Entries are called in index order, and each is cast to androidx.room.RoomDatabase.Callback, so every element
            // of database.callbacks() has to be of that type or the cast throws. This method calls a(db) on
            // each entry; d() calls b(db) instead.
            for (int i = 0; i < size; i++) {
                ((androidx.room.RoomDatabase.Callback) database.callbacks().get(i)).onCreate(db);
            }
        }
    }

    // Stores the opened database, initialises the database and notifies the registered callbacks.
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Runs first, so the database object holds this connection before its invalidation tracker
        // is set up and before any callback runs. Anything the callbacks reach through the
        // database object then sees this connection.
        database.setDatabase(db);
        // This runs before the loop, so everything database.a(db) does is finished before the
        // first entry of database.callbacks() is called.
        database.initInvalidationTracker(db);
        // A null list skips the loop. An empty list gives size 0 and also calls nothing.
        if (database.callbacks() != null) {
            // As in onCreate, the count is fixed before the loop. Entries added by a callback are
            // not reached, and removing entries would make get(i) run past the end.
            int size = database.callbacks().size();
            // Callbacks run in list order, each cast to RoomDatabase.Callback and given the same
            // connection. An exception from one entry ends the loop, so later entries are not told
            // the database opened.
            for (int i = 0; i < size; i++) {
                ((androidx.room.RoomDatabase.Callback) database.callbacks().get(i)).onOpen(db);
            }
        }
    }

    // Checks after a migration that every table matches the expected schema.
    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // Expected shape of feeds, keyed by column name, so the order of the puts does not matter.
        // The initial capacity of 124 equals the number of columns put and is only a sizing hint.
        // Each Column takes the name, the declared type, a not-null flag and the position in the
        // primary key, where 0 means not part of the key.
        HashMap<String, Column> hashMap = new HashMap<>(124);
        // id is the only key column (position 1) and is not-null, matching `id` TEXT NOT NULL with
        // PRIMARY KEY(`id`). If a migration declared id without NOT NULL, SQLite would report
        // notnull 0 and this column would not match.
        hashMap.put("id", new Column("id", "TEXT", true, 1));
        hashMap.put("temp_id", new Column("temp_id", "TEXT", false, 0));
        hashMap.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap.put("type", new Column("type", "TEXT", false, 0));
        hashMap.put("createdAt", new Column("createdAt", "TEXT", false, 0));
        hashMap.put("text", new Column("text", "TEXT", false, 0));
        hashMap.put("postedIn", new Column("postedIn", "TEXT", false, 0));
        hashMap.put("account_id", new Column("account_id", "TEXT", false, 0));
        // The seven not-null entries (id, liked_count, comment_count, liked, disabled, deleted,
        // hideOnHome) are exactly the NOT NULL columns of the CREATE statement. A migration that
        // adds one of them without NOT NULL leaves SQLite reporting it nullable, and the check
        // fails.
        hashMap.put("liked_count", new Column("liked_count", "INTEGER", true, 0));
        hashMap.put("comment_count", new Column("comment_count", "INTEGER", true, 0));
        hashMap.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap.put("liked", new Column("liked", "INTEGER", true, 0));
        hashMap.put("disabled", new Column("disabled", "INTEGER", true, 0));
        hashMap.put("deleted", new Column("deleted", "INTEGER", true, 0));
        hashMap.put("hideOnHome", new Column("hideOnHome", "INTEGER", true, 0));
        hashMap.put("images", new Column("images", "TEXT", false, 0));
        hashMap.put("tags", new Column("tags", "TEXT", false, 0));
        hashMap.put("docs", new Column("docs", "TEXT", false, 0));
        hashMap.put("pins", new Column("pins", "TEXT", false, 0));
        hashMap.put("videos", new Column("videos", "TEXT", false, 0));
        // The user_ group has 12 columns, all nullable even where the type is INTEGER. A row that
        // carries no user values therefore stores NULL in all twelve.
        hashMap.put("user__id", new Column("user__id", "TEXT", false, 0));
        hashMap.put("user_cover_pic", new Column("user_cover_pic", "TEXT", false, 0));
        hashMap.put("user_designations", new Column("user_designations", "TEXT", false, 0));
        hashMap.put("user_following", new Column("user_following", "INTEGER", false, 0));
        hashMap.put("user_gender", new Column("user_gender", "TEXT", false, 0));
        hashMap.put("user_name", new Column("user_name", "TEXT", false, 0));
        hashMap.put("user_pic_color", new Column("user_pic_color", "TEXT", false, 0));
        hashMap.put("user_profile_pic_original", new Column("user_profile_pic_original", "TEXT", false, 0));
        hashMap.put("user_profile_pic_thumbnail", new Column("user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap.put("user_admin", new Column("user_admin", "INTEGER", false, 0));
        hashMap.put("user_template", new Column("user_template", "INTEGER", false, 0));
        hashMap.put("user_deletedUser", new Column("user_deletedUser", "INTEGER", false, 0));
        // The five post_link_ columns are all nullable TEXT.
        hashMap.put("post_link_url", new Column("post_link_url", "TEXT", false, 0));
        hashMap.put("post_link_root_url", new Column("post_link_root_url", "TEXT", false, 0));
        hashMap.put("post_link_title", new Column("post_link_title", "TEXT", false, 0));
        hashMap.put("post_link_description", new Column("post_link_description", "TEXT", false, 0));
        hashMap.put("post_link_image", new Column("post_link_image", "TEXT", false, 0));
        // The 20 channel_ columns repeat the channels table names with a prefix, all nullable.
        // channel_admin here accepts NULL, while admin in channels does not.
        hashMap.put("channel_id", new Column("channel_id", "TEXT", false, 0));
        hashMap.put("channel_admin", new Column("channel_admin", "INTEGER", false, 0));
        hashMap.put("channel_admin_count", new Column("channel_admin_count", "INTEGER", false, 0));
        hashMap.put("channel_category", new Column("channel_category", "TEXT", false, 0));
        hashMap.put("channel_cover_pic_id", new Column("channel_cover_pic_id", "INTEGER", false, 0));
        hashMap.put("channel_followers", new Column("channel_followers", "INTEGER", false, 0));
        hashMap.put("channel_following", new Column("channel_following", "INTEGER", false, 0));
        hashMap.put("channel_hashtag", new Column("channel_hashtag", "TEXT", false, 0));
        hashMap.put("channel_name", new Column("channel_name", "TEXT", false, 0));
        hashMap.put("channel_share_link", new Column("channel_share_link", "TEXT", false, 0));
        hashMap.put("channel_pic_color", new Column("channel_pic_color", "TEXT", false, 0));
        hashMap.put("channel_privacy", new Column("channel_privacy", "TEXT", false, 0));
        hashMap.put("channel_type", new Column("channel_type", "TEXT", false, 0));
        hashMap.put("channel_user_id", new Column("channel_user_id", "TEXT", false, 0));
        hashMap.put("channel_cover_pic", new Column("channel_cover_pic", "TEXT", false, 0));
        hashMap.put("channel_seq_id", new Column("channel_seq_id", "TEXT", false, 0));
        hashMap.put("channel_description", new Column("channel_description", "TEXT", false, 0));
        hashMap.put("channel_profile_pic_original", new Column("channel_profile_pic_original", "TEXT", false, 0));
        hashMap.put("channel_profile_pic_thumbnail", new Column("channel_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap.put("channel_pins", new Column("channel_pins", "TEXT", false, 0));
        // The 16 group_ columns repeat the groups table names with a prefix, all nullable.
        hashMap.put("group_id", new Column("group_id", "TEXT", false, 0));
        hashMap.put("group_admin", new Column("group_admin", "INTEGER", false, 0));
        hashMap.put("group_admin_count", new Column("group_admin_count", "INTEGER", false, 0));
        hashMap.put("group_category", new Column("group_category", "TEXT", false, 0));
        hashMap.put("group_cover_pic_id", new Column("group_cover_pic_id", "INTEGER", false, 0));
        hashMap.put("group_member_count", new Column("group_member_count", "INTEGER", false, 0));
        hashMap.put("group_following", new Column("group_following", "INTEGER", false, 0));
        hashMap.put("group_hashtag", new Column("group_hashtag", "TEXT", false, 0));
        hashMap.put("group_name", new Column("group_name", "TEXT", false, 0));
        hashMap.put("group_pic_color", new Column("group_pic_color", "TEXT", false, 0));
        hashMap.put("group_privacy", new Column("group_privacy", "TEXT", false, 0));
        hashMap.put("group_type", new Column("group_type", "TEXT", false, 0));
        hashMap.put("group_seq_id", new Column("group_seq_id", "TEXT", false, 0));
        hashMap.put("group_profile_pic_original", new Column("group_profile_pic_original", "TEXT", false, 0));
        hashMap.put("group_profile_pic_thumbnail", new Column("group_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap.put("group_user_id", new Column("group_user_id", "TEXT", false, 0));
        // The 51 event_ columns run from here to event_event_location_timezone and appear
        // unchanged in all four post tables. The total checks out: 20 plain, 12 user_, 5
        // post_link_, 20 channel_, 16 group_ and 51 event_ give 124.
        hashMap.put("event_id", new Column("event_id", "TEXT", false, 0));
        hashMap.put("event_temp_id", new Column("event_temp_id", "TEXT", false, 0));
        hashMap.put("event_seq_id", new Column("event_seq_id", "TEXT", false, 0));
        hashMap.put("event_type", new Column("event_type", "TEXT", false, 0));
        hashMap.put("event_createdAt", new Column("event_createdAt", "TEXT", false, 0));
        hashMap.put("event_text", new Column("event_text", "TEXT", false, 0));
        hashMap.put("event_postedIn", new Column("event_postedIn", "TEXT", false, 0));
        hashMap.put("event_account_id", new Column("event_account_id", "TEXT", false, 0));
        hashMap.put("event_user_checkin_status", new Column("event_user_checkin_status", "TEXT", false, 0));
        hashMap.put("event_checkin_enabled", new Column("event_checkin_enabled", "INTEGER", false, 0));
        hashMap.put("event_checkin_open", new Column("event_checkin_open", "INTEGER", false, 0));
        hashMap.put("event_checkin_close", new Column("event_checkin_close", "INTEGER", false, 0));
        hashMap.put("event_liked_count", new Column("event_liked_count", "INTEGER", false, 0));
        hashMap.put("event_comment_count", new Column("event_comment_count", "INTEGER", false, 0));
        hashMap.put("event_waiting_list_count", new Column("event_waiting_list_count", "INTEGER", false, 0));
        hashMap.put("event_liked", new Column("event_liked", "INTEGER", false, 0));
        hashMap.put("event_disabled", new Column("event_disabled", "INTEGER", false, 0));
        hashMap.put("event_deleted", new Column("event_deleted", "INTEGER", false, 0));
        hashMap.put("event_tags", new Column("event_tags", "TEXT", false, 0));
        hashMap.put("event_description", new Column("event_description", "TEXT", false, 0));
        hashMap.put("event_end_date", new Column("event_end_date", "TEXT", false, 0));
        hashMap.put("event_going_count", new Column("event_going_count", "INTEGER", false, 0));
        hashMap.put("event_invited", new Column("event_invited", "INTEGER", false, 0));
        hashMap.put("event_invited_count", new Column("event_invited_count", "INTEGER", false, 0));
        hashMap.put("event_is_expired", new Column("event_is_expired", "INTEGER", false, 0));
        hashMap.put("event_maybe_count", new Column("event_maybe_count", "INTEGER", false, 0));
        hashMap.put("event_name", new Column("event_name", "TEXT", false, 0));
        hashMap.put("event_privacy", new Column("event_privacy", "TEXT", false, 0));
        hashMap.put("event_start_date", new Column("event_start_date", "TEXT", false, 0));
        hashMap.put("event_website", new Column("event_website", "TEXT", false, 0));
        hashMap.put("event_status", new Column("event_status", "TEXT", false, 0));
        hashMap.put("event_eventId", new Column("event_eventId", "TEXT", false, 0));
        hashMap.put("event_pins", new Column("event_pins", "TEXT", false, 0));
        hashMap.put("event_images", new Column("event_images", "TEXT", false, 0));
        // Inside the event_ block, event_user_ repeats the 12 user_ names with an extra prefix,
        // again all nullable.
        hashMap.put("event_user__id", new Column("event_user__id", "TEXT", false, 0));
        hashMap.put("event_user_cover_pic", new Column("event_user_cover_pic", "TEXT", false, 0));
        hashMap.put("event_user_designations", new Column("event_user_designations", "TEXT", false, 0));
        hashMap.put("event_user_following", new Column("event_user_following", "INTEGER", false, 0));
        hashMap.put("event_user_gender", new Column("event_user_gender", "TEXT", false, 0));
        hashMap.put("event_user_name", new Column("event_user_name", "TEXT", false, 0));
        hashMap.put("event_user_pic_color", new Column("event_user_pic_color", "TEXT", false, 0));
        hashMap.put("event_user_profile_pic_original", new Column("event_user_profile_pic_original", "TEXT", false, 0));
        hashMap.put("event_user_profile_pic_thumbnail", new Column("event_user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap.put("event_user_admin", new Column("event_user_admin", "INTEGER", false, 0));
        hashMap.put("event_user_template", new Column("event_user_template", "INTEGER", false, 0));
        hashMap.put("event_user_deletedUser", new Column("event_user_deletedUser", "INTEGER", false, 0));
        // The five event_event_location_ columns close the shared block. Latitude and longitude
        // are REAL, so a migration declaring them INTEGER or TEXT gives a different affinity and
        // fails the check.
        hashMap.put("event_event_location_address", new Column("event_event_location_address", "TEXT", false, 0));
        hashMap.put("event_event_location_name", new Column("event_event_location_name", "TEXT", false, 0));
        hashMap.put("event_event_location_latitude", new Column("event_event_location_latitude", "REAL", false, 0));
        hashMap.put("event_event_location_longitude", new Column("event_event_location_longitude", "REAL", false, 0));
        hashMap.put("event_event_location_timezone", new Column("event_event_location_timezone", "TEXT", false, 0));
        // The empty foreign key and index sets mean the expected table has neither. An existing
        // feeds table with a foreign key or a created index therefore also fails to match.
        androidx.room.util.TableInfo feedsTable = new androidx.room.util.TableInfo("feeds", hashMap, new HashSet<>(0), new HashSet<>(0));

        androidx.room.util.TableInfo feedsExisting = androidx.room.util.TableInfo.read(db, "feeds");
        // Equality covers the table name, each column's type affinity, not-null flag and primary
        // key role, and the foreign key and index sets. An extra column in the live table, or a
        // missing one, also makes the two unequal.
        if (!feedsTable.equals(feedsExisting)) {
            // The first mismatch throws, so the tables after feeds are not checked at all. The
            // message prints both TableInfo values, so the differing column can be found by
            // comparing Expected with Found.
            throw new IllegalStateException("Migration didn't properly handle feeds(mobi.calrono.app.feedsV2.models.BaseFeedsModel).\n Expected:\n" + feedsTable + "\n Found:\n" + feedsExisting);
        }
        // Expected text_post_wall: a fresh map of 125 columns, the 124 of feeds plus
        // defaultConstructor.
        HashMap<String, Column> hashMap2 = new HashMap<>(125);
        // defaultConstructor is the one not-null column that feeds lacks. SQLite refuses ALTER
        // TABLE ADD COLUMN with NOT NULL unless a non-null default is given, so a migration adding
        // it needs a default or a rebuilt table.
        hashMap2.put("defaultConstructor", new Column("defaultConstructor", "TEXT", true, 0));
        // id keeps key position 1 even though it is declared second. The number is the place
        // within the primary key, not the column order.
        hashMap2.put("id", new Column("id", "TEXT", true, 1));
        hashMap2.put("temp_id", new Column("temp_id", "TEXT", false, 0));
        hashMap2.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap2.put("type", new Column("type", "TEXT", false, 0));
        hashMap2.put("createdAt", new Column("createdAt", "TEXT", false, 0));
        hashMap2.put("text", new Column("text", "TEXT", false, 0));
        hashMap2.put("postedIn", new Column("postedIn", "TEXT", false, 0));
        hashMap2.put("account_id", new Column("account_id", "TEXT", false, 0));
        hashMap2.put("liked_count", new Column("liked_count", "INTEGER", true, 0));
        hashMap2.put("comment_count", new Column("comment_count", "INTEGER", true, 0));
        hashMap2.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap2.put("liked", new Column("liked", "INTEGER", true, 0));
        hashMap2.put("disabled", new Column("disabled", "INTEGER", true, 0));
        hashMap2.put("deleted", new Column("deleted", "INTEGER", true, 0));
        hashMap2.put("hideOnHome", new Column("hideOnHome", "INTEGER", true, 0));
        hashMap2.put("images", new Column("images", "TEXT", false, 0));
        hashMap2.put("tags", new Column("tags", "TEXT", false, 0));
        hashMap2.put("docs", new Column("docs", "TEXT", false, 0));
        hashMap2.put("pins", new Column("pins", "TEXT", false, 0));
        hashMap2.put("videos", new Column("videos", "TEXT", false, 0));
        hashMap2.put("user__id", new Column("user__id", "TEXT", false, 0));
        hashMap2.put("user_cover_pic", new Column("user_cover_pic", "TEXT", false, 0));
        hashMap2.put("user_designations", new Column("user_designations", "TEXT", false, 0));
        hashMap2.put("user_following", new Column("user_following", "INTEGER", false, 0));
        hashMap2.put("user_gender", new Column("user_gender", "TEXT", false, 0));
        hashMap2.put("user_name", new Column("user_name", "TEXT", false, 0));
        hashMap2.put("user_pic_color", new Column("user_pic_color", "TEXT", false, 0));
        hashMap2.put("user_profile_pic_original", new Column("user_profile_pic_original", "TEXT", false, 0));
        hashMap2.put("user_profile_pic_thumbnail", new Column("user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap2.put("user_admin", new Column("user_admin", "INTEGER", false, 0));
        hashMap2.put("user_template", new Column("user_template", "INTEGER", false, 0));
        hashMap2.put("user_deletedUser", new Column("user_deletedUser", "INTEGER", false, 0));
        hashMap2.put("post_link_url", new Column("post_link_url", "TEXT", false, 0));
        hashMap2.put("post_link_root_url", new Column("post_link_root_url", "TEXT", false, 0));
        hashMap2.put("post_link_title", new Column("post_link_title", "TEXT", false, 0));
        hashMap2.put("post_link_description", new Column("post_link_description", "TEXT", false, 0));
        hashMap2.put("post_link_image", new Column("post_link_image", "TEXT", false, 0));
        hashMap2.put("channel_id", new Column("channel_id", "TEXT", false, 0));
        hashMap2.put("channel_admin", new Column("channel_admin", "INTEGER", false, 0));
        hashMap2.put("channel_admin_count", new Column("channel_admin_count", "INTEGER", false, 0));
        hashMap2.put("channel_category", new Column("channel_category", "TEXT", false, 0));
        hashMap2.put("channel_cover_pic_id", new Column("channel_cover_pic_id", "INTEGER", false, 0));
        hashMap2.put("channel_followers", new Column("channel_followers", "INTEGER", false, 0));
        hashMap2.put("channel_following", new Column("channel_following", "INTEGER", false, 0));
        hashMap2.put("channel_hashtag", new Column("channel_hashtag", "TEXT", false, 0));
        hashMap2.put("channel_name", new Column("channel_name", "TEXT", false, 0));
        hashMap2.put("channel_share_link", new Column("channel_share_link", "TEXT", false, 0));
        hashMap2.put("channel_pic_color", new Column("channel_pic_color", "TEXT", false, 0));
        hashMap2.put("channel_privacy", new Column("channel_privacy", "TEXT", false, 0));
        hashMap2.put("channel_type", new Column("channel_type", "TEXT", false, 0));
        hashMap2.put("channel_user_id", new Column("channel_user_id", "TEXT", false, 0));
        hashMap2.put("channel_cover_pic", new Column("channel_cover_pic", "TEXT", false, 0));
        hashMap2.put("channel_seq_id", new Column("channel_seq_id", "TEXT", false, 0));
        hashMap2.put("channel_description", new Column("channel_description", "TEXT", false, 0));
        hashMap2.put("channel_profile_pic_original", new Column("channel_profile_pic_original", "TEXT", false, 0));
        hashMap2.put("channel_profile_pic_thumbnail", new Column("channel_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap2.put("channel_pins", new Column("channel_pins", "TEXT", false, 0));
        hashMap2.put("group_id", new Column("group_id", "TEXT", false, 0));
        hashMap2.put("group_admin", new Column("group_admin", "INTEGER", false, 0));
        hashMap2.put("group_admin_count", new Column("group_admin_count", "INTEGER", false, 0));
        hashMap2.put("group_category", new Column("group_category", "TEXT", false, 0));
        hashMap2.put("group_cover_pic_id", new Column("group_cover_pic_id", "INTEGER", false, 0));
        hashMap2.put("group_member_count", new Column("group_member_count", "INTEGER", false, 0));
        hashMap2.put("group_following", new Column("group_following", "INTEGER", false, 0));
        hashMap2.put("group_hashtag", new Column("group_hashtag", "TEXT", false, 0));
        hashMap2.put("group_name", new Column("group_name", "TEXT", false, 0));
        hashMap2.put("group_pic_color", new Column("group_pic_color", "TEXT", false, 0));
        hashMap2.put("group_privacy", new Column("group_privacy", "TEXT", false, 0));
        hashMap2.put("group_type", new Column("group_type", "TEXT", false, 0));
        hashMap2.put("group_seq_id", new Column("group_seq_id", "TEXT", false, 0));
        hashMap2.put("group_profile_pic_original", new Column("group_profile_pic_original", "TEXT", false, 0));
        hashMap2.put("group_profile_pic_thumbnail", new Column("group_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap2.put("group_user_id", new Column("group_user_id", "TEXT", false, 0));
        hashMap2.put("event_id", new Column("event_id", "TEXT", false, 0));
        hashMap2.put("event_temp_id", new Column("event_temp_id", "TEXT", false, 0));
        hashMap2.put("event_seq_id", new Column("event_seq_id", "TEXT", false, 0));
        hashMap2.put("event_type", new Column("event_type", "TEXT", false, 0));
        hashMap2.put("event_createdAt", new Column("event_createdAt", "TEXT", false, 0));
        hashMap2.put("event_text", new Column("event_text", "TEXT", false, 0));
        hashMap2.put("event_postedIn", new Column("event_postedIn", "TEXT", false, 0));
        hashMap2.put("event_account_id", new Column("event_account_id", "TEXT", false, 0));
        hashMap2.put("event_user_checkin_status", new Column("event_user_checkin_status", "TEXT", false, 0));
        hashMap2.put("event_checkin_enabled", new Column("event_checkin_enabled", "INTEGER", false, 0));
        hashMap2.put("event_checkin_open", new Column("event_checkin_open", "INTEGER", false, 0));
        hashMap2.put("event_checkin_close", new Column("event_checkin_close", "INTEGER", false, 0));
        hashMap2.put("event_liked_count", new Column("event_liked_count", "INTEGER", false, 0));
        hashMap2.put("event_comment_count", new Column("event_comment_count", "INTEGER", false, 0));
        hashMap2.put("event_waiting_list_count", new Column("event_waiting_list_count", "INTEGER", false, 0));
        hashMap2.put("event_liked", new Column("event_liked", "INTEGER", false, 0));
        hashMap2.put("event_disabled", new Column("event_disabled", "INTEGER", false, 0));
        hashMap2.put("event_deleted", new Column("event_deleted", "INTEGER", false, 0));
        hashMap2.put("event_tags", new Column("event_tags", "TEXT", false, 0));
        hashMap2.put("event_description", new Column("event_description", "TEXT", false, 0));
        hashMap2.put("event_end_date", new Column("event_end_date", "TEXT", false, 0));
        hashMap2.put("event_going_count", new Column("event_going_count", "INTEGER", false, 0));
        hashMap2.put("event_invited", new Column("event_invited", "INTEGER", false, 0));
        hashMap2.put("event_invited_count", new Column("event_invited_count", "INTEGER", false, 0));
        hashMap2.put("event_is_expired", new Column("event_is_expired", "INTEGER", false, 0));
        hashMap2.put("event_maybe_count", new Column("event_maybe_count", "INTEGER", false, 0));
        hashMap2.put("event_name", new Column("event_name", "TEXT", false, 0));
        hashMap2.put("event_privacy", new Column("event_privacy", "TEXT", false, 0));
        hashMap2.put("event_start_date", new Column("event_start_date", "TEXT", false, 0));
        hashMap2.put("event_website", new Column("event_website", "TEXT", false, 0));
        hashMap2.put("event_status", new Column("event_status", "TEXT", false, 0));
        hashMap2.put("event_eventId", new Column("event_eventId", "TEXT", false, 0));
        hashMap2.put("event_pins", new Column("event_pins", "TEXT", false, 0));
        hashMap2.put("event_images", new Column("event_images", "TEXT", false, 0));
        hashMap2.put("event_user__id", new Column("event_user__id", "TEXT", false, 0));
        hashMap2.put("event_user_cover_pic", new Column("event_user_cover_pic", "TEXT", false, 0));
        hashMap2.put("event_user_designations", new Column("event_user_designations", "TEXT", false, 0));
        hashMap2.put("event_user_following", new Column("event_user_following", "INTEGER", false, 0));
        hashMap2.put("event_user_gender", new Column("event_user_gender", "TEXT", false, 0));
        hashMap2.put("event_user_name", new Column("event_user_name", "TEXT", false, 0));
        hashMap2.put("event_user_pic_color", new Column("event_user_pic_color", "TEXT", false, 0));
        hashMap2.put("event_user_profile_pic_original", new Column("event_user_profile_pic_original", "TEXT", false, 0));
        hashMap2.put("event_user_profile_pic_thumbnail", new Column("event_user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap2.put("event_user_admin", new Column("event_user_admin", "INTEGER", false, 0));
        hashMap2.put("event_user_template", new Column("event_user_template", "INTEGER", false, 0));
        hashMap2.put("event_user_deletedUser", new Column("event_user_deletedUser", "INTEGER", false, 0));
        hashMap2.put("event_event_location_address", new Column("event_event_location_address", "TEXT", false, 0));
        hashMap2.put("event_event_location_name", new Column("event_event_location_name", "TEXT", false, 0));
        hashMap2.put("event_event_location_latitude", new Column("event_event_location_latitude", "REAL", false, 0));
        hashMap2.put("event_event_location_longitude", new Column("event_event_location_longitude", "REAL", false, 0));
        hashMap2.put("event_event_location_timezone", new Column("event_event_location_timezone", "TEXT", false, 0));
        // As with feeds, no foreign keys or indices are expected.
        androidx.room.util.TableInfo textPostTable = new androidx.room.util.TableInfo("text_post_wall", hashMap2, new HashSet<>(0), new HashSet<>(0));

        // Reached only after feeds matched.
        androidx.room.util.TableInfo textPostExisting = androidx.room.util.TableInfo.read(db, "text_post_wall");
        if (!textPostTable.equals(textPostExisting)) {
            // Because feeds already passed, an error naming text_post_wall points to this table
            // alone.
            throw new IllegalStateException("Migration didn't properly handle text_post_wall(mobi.calrono.app.feedsV2.models.TextPostModel).\n Expected:\n" + textPostTable + "\n Found:\n" + textPostExisting);
        }
        // Expected events_wall has 155 columns: the shared 124, plus 23 event fields, 3
        // event_type_ columns and 5 event_location_ columns.
        HashMap<String, Column> hashMap3 = new HashMap<>(155);
        hashMap3.put("description", new Column("description", "TEXT", false, 0));
        hashMap3.put("end_date", new Column("end_date", "TEXT", false, 0));
        // going_count and not_going_count are not-null here, while event_going_count further down
        // is nullable. They are different columns and keep their own flags.
        hashMap3.put("going_count", new Column("going_count", "INTEGER", true, 0));
        hashMap3.put("not_going_count", new Column("not_going_count", "INTEGER", true, 0));
        hashMap3.put("invited", new Column("invited", "INTEGER", false, 0));
        // canceled and checkin_enabled complete the four not-null event fields. With the seven
        // shared ones, events_wall has eleven not-null columns.
        hashMap3.put("canceled", new Column("canceled", "INTEGER", true, 0));
        hashMap3.put("checkin_enabled", new Column("checkin_enabled", "INTEGER", true, 0));
        hashMap3.put("invited_count", new Column("invited_count", "INTEGER", false, 0));
        hashMap3.put("is_expired", new Column("is_expired", "INTEGER", false, 0));
        // channelId and groupId are separate from channel_id and group_id, which are also present.
        // Both pairs must exist for the shapes to match.
        hashMap3.put("channelId", new Column("channelId", "TEXT", false, 0));
        hashMap3.put("groupId", new Column("groupId", "TEXT", false, 0));
        hashMap3.put("seat_limit_enabled", new Column("seat_limit_enabled", "INTEGER", false, 0));
        hashMap3.put("seat_limit", new Column("seat_limit", "INTEGER", false, 0));
        hashMap3.put("waiting_list_count", new Column("waiting_list_count", "INTEGER", false, 0));
        hashMap3.put("checkin_open", new Column("checkin_open", "INTEGER", false, 0));
        hashMap3.put("checkin_close", new Column("checkin_close", "INTEGER", false, 0));
        hashMap3.put("maybe_count", new Column("maybe_count", "INTEGER", false, 0));
        hashMap3.put("name", new Column("name", "TEXT", false, 0));
        hashMap3.put("privacy", new Column("privacy", "TEXT", false, 0));
        hashMap3.put("start_date", new Column("start_date", "TEXT", false, 0));
        hashMap3.put("website", new Column("website", "TEXT", false, 0));
        hashMap3.put("status", new Column("status", "TEXT", false, 0));
        hashMap3.put("user_checkin_status", new Column("user_checkin_status", "TEXT", false, 0));
        // id is declared after the event fields but is still key position 1.
        hashMap3.put("id", new Column("id", "TEXT", true, 1));
        hashMap3.put("temp_id", new Column("temp_id", "TEXT", false, 0));
        hashMap3.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap3.put("type", new Column("type", "TEXT", false, 0));
        hashMap3.put("createdAt", new Column("createdAt", "TEXT", false, 0));
        hashMap3.put("text", new Column("text", "TEXT", false, 0));
        hashMap3.put("postedIn", new Column("postedIn", "TEXT", false, 0));
        hashMap3.put("account_id", new Column("account_id", "TEXT", false, 0));
        hashMap3.put("liked_count", new Column("liked_count", "INTEGER", true, 0));
        hashMap3.put("comment_count", new Column("comment_count", "INTEGER", true, 0));
        hashMap3.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap3.put("liked", new Column("liked", "INTEGER", true, 0));
        hashMap3.put("disabled", new Column("disabled", "INTEGER", true, 0));
        hashMap3.put("deleted", new Column("deleted", "INTEGER", true, 0));
        hashMap3.put("hideOnHome", new Column("hideOnHome", "INTEGER", true, 0));
        hashMap3.put("images", new Column("images", "TEXT", false, 0));
        hashMap3.put("tags", new Column("tags", "TEXT", false, 0));
        hashMap3.put("docs", new Column("docs", "TEXT", false, 0));
        hashMap3.put("pins", new Column("pins", "TEXT", false, 0));
        hashMap3.put("videos", new Column("videos", "TEXT", false, 0));
        // The three event_type_ columns include event_type__id with a double underscore. They are
        // distinct from the event_type column of the shared event_ block.
        hashMap3.put("event_type_name", new Column("event_type_name", "TEXT", false, 0));
        hashMap3.put("event_type_type", new Column("event_type_type", "TEXT", false, 0));
        hashMap3.put("event_type__id", new Column("event_type__id", "TEXT", false, 0));
        // The five event_location_ columns are distinct from the five event_event_location_
        // columns lower down, and both sets are expected.
        hashMap3.put("event_location_address", new Column("event_location_address", "TEXT", false, 0));
        hashMap3.put("event_location_name", new Column("event_location_name", "TEXT", false, 0));
        // Latitude and longitude are REAL here as well.
        hashMap3.put("event_location_latitude", new Column("event_location_latitude", "REAL", false, 0));
        hashMap3.put("event_location_longitude", new Column("event_location_longitude", "REAL", false, 0));
        hashMap3.put("event_location_timezone", new Column("event_location_timezone", "TEXT", false, 0));
        hashMap3.put("user__id", new Column("user__id", "TEXT", false, 0));
        hashMap3.put("user_cover_pic", new Column("user_cover_pic", "TEXT", false, 0));
        hashMap3.put("user_designations", new Column("user_designations", "TEXT", false, 0));
        hashMap3.put("user_following", new Column("user_following", "INTEGER", false, 0));
        hashMap3.put("user_gender", new Column("user_gender", "TEXT", false, 0));
        hashMap3.put("user_name", new Column("user_name", "TEXT", false, 0));
        hashMap3.put("user_pic_color", new Column("user_pic_color", "TEXT", false, 0));
        hashMap3.put("user_profile_pic_original", new Column("user_profile_pic_original", "TEXT", false, 0));
        hashMap3.put("user_profile_pic_thumbnail", new Column("user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap3.put("user_admin", new Column("user_admin", "INTEGER", false, 0));
        hashMap3.put("user_template", new Column("user_template", "INTEGER", false, 0));
        hashMap3.put("user_deletedUser", new Column("user_deletedUser", "INTEGER", false, 0));
        hashMap3.put("post_link_url", new Column("post_link_url", "TEXT", false, 0));
        hashMap3.put("post_link_root_url", new Column("post_link_root_url", "TEXT", false, 0));
        hashMap3.put("post_link_title", new Column("post_link_title", "TEXT", false, 0));
        hashMap3.put("post_link_description", new Column("post_link_description", "TEXT", false, 0));
        hashMap3.put("post_link_image", new Column("post_link_image", "TEXT", false, 0));
        hashMap3.put("channel_id", new Column("channel_id", "TEXT", false, 0));
        hashMap3.put("channel_admin", new Column("channel_admin", "INTEGER", false, 0));
        hashMap3.put("channel_admin_count", new Column("channel_admin_count", "INTEGER", false, 0));
        hashMap3.put("channel_category", new Column("channel_category", "TEXT", false, 0));
        hashMap3.put("channel_cover_pic_id", new Column("channel_cover_pic_id", "INTEGER", false, 0));
        hashMap3.put("channel_followers", new Column("channel_followers", "INTEGER", false, 0));
        hashMap3.put("channel_following", new Column("channel_following", "INTEGER", false, 0));
        hashMap3.put("channel_hashtag", new Column("channel_hashtag", "TEXT", false, 0));
        hashMap3.put("channel_name", new Column("channel_name", "TEXT", false, 0));
        hashMap3.put("channel_share_link", new Column("channel_share_link", "TEXT", false, 0));
        hashMap3.put("channel_pic_color", new Column("channel_pic_color", "TEXT", false, 0));
        hashMap3.put("channel_privacy", new Column("channel_privacy", "TEXT", false, 0));
        hashMap3.put("channel_type", new Column("channel_type", "TEXT", false, 0));
        hashMap3.put("channel_user_id", new Column("channel_user_id", "TEXT", false, 0));
        hashMap3.put("channel_cover_pic", new Column("channel_cover_pic", "TEXT", false, 0));
        hashMap3.put("channel_seq_id", new Column("channel_seq_id", "TEXT", false, 0));
        hashMap3.put("channel_description", new Column("channel_description", "TEXT", false, 0));
        hashMap3.put("channel_profile_pic_original", new Column("channel_profile_pic_original", "TEXT", false, 0));
        hashMap3.put("channel_profile_pic_thumbnail", new Column("channel_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap3.put("channel_pins", new Column("channel_pins", "TEXT", false, 0));
        hashMap3.put("group_id", new Column("group_id", "TEXT", false, 0));
        hashMap3.put("group_admin", new Column("group_admin", "INTEGER", false, 0));
        hashMap3.put("group_admin_count", new Column("group_admin_count", "INTEGER", false, 0));
        hashMap3.put("group_category", new Column("group_category", "TEXT", false, 0));
        hashMap3.put("group_cover_pic_id", new Column("group_cover_pic_id", "INTEGER", false, 0));
        hashMap3.put("group_member_count", new Column("group_member_count", "INTEGER", false, 0));
        hashMap3.put("group_following", new Column("group_following", "INTEGER", false, 0));
        hashMap3.put("group_hashtag", new Column("group_hashtag", "TEXT", false, 0));
        hashMap3.put("group_name", new Column("group_name", "TEXT", false, 0));
        hashMap3.put("group_pic_color", new Column("group_pic_color", "TEXT", false, 0));
        hashMap3.put("group_privacy", new Column("group_privacy", "TEXT", false, 0));
        hashMap3.put("group_type", new Column("group_type", "TEXT", false, 0));
        hashMap3.put("group_seq_id", new Column("group_seq_id", "TEXT", false, 0));
        hashMap3.put("group_profile_pic_original", new Column("group_profile_pic_original", "TEXT", false, 0));
        hashMap3.put("group_profile_pic_thumbnail", new Column("group_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap3.put("group_user_id", new Column("group_user_id", "TEXT", false, 0));
        hashMap3.put("event_id", new Column("event_id", "TEXT", false, 0));
        hashMap3.put("event_temp_id", new Column("event_temp_id", "TEXT", false, 0));
        hashMap3.put("event_seq_id", new Column("event_seq_id", "TEXT", false, 0));
        hashMap3.put("event_type", new Column("event_type", "TEXT", false, 0));
        hashMap3.put("event_createdAt", new Column("event_createdAt", "TEXT", false, 0));
        hashMap3.put("event_text", new Column("event_text", "TEXT", false, 0));
        hashMap3.put("event_postedIn", new Column("event_postedIn", "TEXT", false, 0));
        hashMap3.put("event_account_id", new Column("event_account_id", "TEXT", false, 0));
        hashMap3.put("event_user_checkin_status", new Column("event_user_checkin_status", "TEXT", false, 0));
        hashMap3.put("event_checkin_enabled", new Column("event_checkin_enabled", "INTEGER", false, 0));
        hashMap3.put("event_checkin_open", new Column("event_checkin_open", "INTEGER", false, 0));
        hashMap3.put("event_checkin_close", new Column("event_checkin_close", "INTEGER", false, 0));
        hashMap3.put("event_liked_count", new Column("event_liked_count", "INTEGER", false, 0));
        hashMap3.put("event_comment_count", new Column("event_comment_count", "INTEGER", false, 0));
        hashMap3.put("event_waiting_list_count", new Column("event_waiting_list_count", "INTEGER", false, 0));
        hashMap3.put("event_liked", new Column("event_liked", "INTEGER", false, 0));
        hashMap3.put("event_disabled", new Column("event_disabled", "INTEGER", false, 0));
        hashMap3.put("event_deleted", new Column("event_deleted", "INTEGER", false, 0));
        hashMap3.put("event_tags", new Column("event_tags", "TEXT", false, 0));
        hashMap3.put("event_description", new Column("event_description", "TEXT", false, 0));
        hashMap3.put("event_end_date", new Column("event_end_date", "TEXT", false, 0));
        hashMap3.put("event_going_count", new Column("event_going_count", "INTEGER", false, 0));
        hashMap3.put("event_invited", new Column("event_invited", "INTEGER", false, 0));
        hashMap3.put("event_invited_count", new Column("event_invited_count", "INTEGER", false, 0));
        hashMap3.put("event_is_expired", new Column("event_is_expired", "INTEGER", false, 0));
        hashMap3.put("event_maybe_count", new Column("event_maybe_count", "INTEGER", false, 0));
        hashMap3.put("event_name", new Column("event_name", "TEXT", false, 0));
        hashMap3.put("event_privacy", new Column("event_privacy", "TEXT", false, 0));
        hashMap3.put("event_start_date", new Column("event_start_date", "TEXT", false, 0));
        hashMap3.put("event_website", new Column("event_website", "TEXT", false, 0));
        hashMap3.put("event_status", new Column("event_status", "TEXT", false, 0));
        hashMap3.put("event_eventId", new Column("event_eventId", "TEXT", false, 0));
        hashMap3.put("event_pins", new Column("event_pins", "TEXT", false, 0));
        hashMap3.put("event_images", new Column("event_images", "TEXT", false, 0));
        hashMap3.put("event_user__id", new Column("event_user__id", "TEXT", false, 0));
        hashMap3.put("event_user_cover_pic", new Column("event_user_cover_pic", "TEXT", false, 0));
        hashMap3.put("event_user_designations", new Column("event_user_designations", "TEXT", false, 0));
        hashMap3.put("event_user_following", new Column("event_user_following", "INTEGER", false, 0));
        hashMap3.put("event_user_gender", new Column("event_user_gender", "TEXT", false, 0));
        hashMap3.put("event_user_name", new Column("event_user_name", "TEXT", false, 0));
        hashMap3.put("event_user_pic_color", new Column("event_user_pic_color", "TEXT", false, 0));
        hashMap3.put("event_user_profile_pic_original", new Column("event_user_profile_pic_original", "TEXT", false, 0));
        hashMap3.put("event_user_profile_pic_thumbnail", new Column("event_user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap3.put("event_user_admin", new Column("event_user_admin", "INTEGER", false, 0));
        hashMap3.put("event_user_template", new Column("event_user_template", "INTEGER", false, 0));
        hashMap3.put("event_user_deletedUser", new Column("event_user_deletedUser", "INTEGER", false, 0));
        hashMap3.put("event_event_location_address", new Column("event_event_location_address", "TEXT", false, 0));
        hashMap3.put("event_event_location_name", new Column("event_event_location_name", "TEXT", false, 0));
        hashMap3.put("event_event_location_latitude", new Column("event_event_location_latitude", "REAL", false, 0));
        hashMap3.put("event_event_location_longitude", new Column("event_event_location_longitude", "REAL", false, 0));
        hashMap3.put("event_event_location_timezone", new Column("event_event_location_timezone", "TEXT", false, 0));
        // Nothing beyond columns is expected: no foreign keys and no indices.
        androidx.room.util.TableInfo eventsTable = new androidx.room.util.TableInfo("events_wall", hashMap3, new HashSet<>(0), new HashSet<>(0));

        // Reached only after feeds and text_post_wall matched.
        androidx.room.util.TableInfo eventsExisting = androidx.room.util.TableInfo.read(db, "events_wall");
        if (!eventsTable.equals(eventsExisting)) {
            // Thrown only after the two earlier tables passed.
            throw new IllegalStateException("Migration didn't properly handle events_wall(mobi.calrono.app.feedsV2.models.EventPostModel).\n Expected:\n" + eventsTable + "\n Found:\n" + eventsExisting);
        }
        // Expected polls_wall has 138 columns: 14 poll fields plus the shared 124.
        HashMap<String, Column> hashMap4 = new HashMap<>(138);
        // can_vote is a nullable INTEGER, unlike the two not-null poll fields below.
        hashMap4.put("can_vote", new Column("can_vote", "INTEGER", false, 0));
        hashMap4.put("end_date", new Column("end_date", "TEXT", false, 0));
        hashMap4.put("expire_schedule_id", new Column("expire_schedule_id", "TEXT", false, 0));
        hashMap4.put("invited", new Column("invited", "INTEGER", false, 0));
        hashMap4.put("options", new Column("options", "TEXT", false, 0));
        hashMap4.put("privacy", new Column("privacy", "TEXT", false, 0));
        hashMap4.put("question", new Column("question", "TEXT", false, 0));
        hashMap4.put("reminder_schedule_id", new Column("reminder_schedule_id", "TEXT", false, 0));
        hashMap4.put("time_left", new Column("time_left", "TEXT", false, 0));
        hashMap4.put("total_votes", new Column("total_votes", "INTEGER", false, 0));
        hashMap4.put("voted", new Column("voted", "INTEGER", false, 0));
        // allow_multiple_options is not-null, matching INTEGER NOT NULL in createAllTables.
        hashMap4.put("allow_multiple_options", new Column("allow_multiple_options", "INTEGER", true, 0));
        hashMap4.put("animated", new Column("animated", "INTEGER", false, 0));
        // multiple_option_selected is also not-null, bringing polls_wall to nine not-null columns
        // (seven shared plus two).
        hashMap4.put("multiple_option_selected", new Column("multiple_option_selected", "INTEGER", true, 0));
        // id is the sole key column here too.
        hashMap4.put("id", new Column("id", "TEXT", true, 1));
        hashMap4.put("temp_id", new Column("temp_id", "TEXT", false, 0));
        hashMap4.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap4.put("type", new Column("type", "TEXT", false, 0));
        hashMap4.put("createdAt", new Column("createdAt", "TEXT", false, 0));
        hashMap4.put("text", new Column("text", "TEXT", false, 0));
        hashMap4.put("postedIn", new Column("postedIn", "TEXT", false, 0));
        hashMap4.put("account_id", new Column("account_id", "TEXT", false, 0));
        hashMap4.put("liked_count", new Column("liked_count", "INTEGER", true, 0));
        hashMap4.put("comment_count", new Column("comment_count", "INTEGER", true, 0));
        hashMap4.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap4.put("liked", new Column("liked", "INTEGER", true, 0));
        hashMap4.put("disabled", new Column("disabled", "INTEGER", true, 0));
        hashMap4.put("deleted", new Column("deleted", "INTEGER", true, 0));
        hashMap4.put("hideOnHome", new Column("hideOnHome", "INTEGER", true, 0));
        hashMap4.put("images", new Column("images", "TEXT", false, 0));
        hashMap4.put("tags", new Column("tags", "TEXT", false, 0));
        hashMap4.put("docs", new Column("docs", "TEXT", false, 0));
        hashMap4.put("pins", new Column("pins", "TEXT", false, 0));
        hashMap4.put("videos", new Column("videos", "TEXT", false, 0));
        hashMap4.put("user__id", new Column("user__id", "TEXT", false, 0));
        hashMap4.put("user_cover_pic", new Column("user_cover_pic", "TEXT", false, 0));
        hashMap4.put("user_designations", new Column("user_designations", "TEXT", false, 0));
        hashMap4.put("user_following", new Column("user_following", "INTEGER", false, 0));
        hashMap4.put("user_gender", new Column("user_gender", "TEXT", false, 0));
        hashMap4.put("user_name", new Column("user_name", "TEXT", false, 0));
        hashMap4.put("user_pic_color", new Column("user_pic_color", "TEXT", false, 0));
        hashMap4.put("user_profile_pic_original", new Column("user_profile_pic_original", "TEXT", false, 0));
        hashMap4.put("user_profile_pic_thumbnail", new Column("user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap4.put("user_admin", new Column("user_admin", "INTEGER", false, 0));
        hashMap4.put("user_template", new Column("user_template", "INTEGER", false, 0));
        hashMap4.put("user_deletedUser", new Column("user_deletedUser", "INTEGER", false, 0));
        hashMap4.put("post_link_url", new Column("post_link_url", "TEXT", false, 0));
        hashMap4.put("post_link_root_url", new Column("post_link_root_url", "TEXT", false, 0));
        hashMap4.put("post_link_title", new Column("post_link_title", "TEXT", false, 0));
        hashMap4.put("post_link_description", new Column("post_link_description", "TEXT", false, 0));
        hashMap4.put("post_link_image", new Column("post_link_image", "TEXT", false, 0));
        hashMap4.put("channel_id", new Column("channel_id", "TEXT", false, 0));
        hashMap4.put("channel_admin", new Column("channel_admin", "INTEGER", false, 0));
        hashMap4.put("channel_admin_count", new Column("channel_admin_count", "INTEGER", false, 0));
        hashMap4.put("channel_category", new Column("channel_category", "TEXT", false, 0));
        hashMap4.put("channel_cover_pic_id", new Column("channel_cover_pic_id", "INTEGER", false, 0));
        hashMap4.put("channel_followers", new Column("channel_followers", "INTEGER", false, 0));
        hashMap4.put("channel_following", new Column("channel_following", "INTEGER", false, 0));
        hashMap4.put("channel_hashtag", new Column("channel_hashtag", "TEXT", false, 0));
        hashMap4.put("channel_name", new Column("channel_name", "TEXT", false, 0));
        hashMap4.put("channel_share_link", new Column("channel_share_link", "TEXT", false, 0));
        hashMap4.put("channel_pic_color", new Column("channel_pic_color", "TEXT", false, 0));
        hashMap4.put("channel_privacy", new Column("channel_privacy", "TEXT", false, 0));
        hashMap4.put("channel_type", new Column("channel_type", "TEXT", false, 0));
        hashMap4.put("channel_user_id", new Column("channel_user_id", "TEXT", false, 0));
        hashMap4.put("channel_cover_pic", new Column("channel_cover_pic", "TEXT", false, 0));
        hashMap4.put("channel_seq_id", new Column("channel_seq_id", "TEXT", false, 0));
        hashMap4.put("channel_description", new Column("channel_description", "TEXT", false, 0));
        hashMap4.put("channel_profile_pic_original", new Column("channel_profile_pic_original", "TEXT", false, 0));
        hashMap4.put("channel_profile_pic_thumbnail", new Column("channel_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap4.put("channel_pins", new Column("channel_pins", "TEXT", false, 0));
        hashMap4.put("group_id", new Column("group_id", "TEXT", false, 0));
        hashMap4.put("group_admin", new Column("group_admin", "INTEGER", false, 0));
        hashMap4.put("group_admin_count", new Column("group_admin_count", "INTEGER", false, 0));
        hashMap4.put("group_category", new Column("group_category", "TEXT", false, 0));
        hashMap4.put("group_cover_pic_id", new Column("group_cover_pic_id", "INTEGER", false, 0));
        hashMap4.put("group_member_count", new Column("group_member_count", "INTEGER", false, 0));
        hashMap4.put("group_following", new Column("group_following", "INTEGER", false, 0));
        hashMap4.put("group_hashtag", new Column("group_hashtag", "TEXT", false, 0));
        hashMap4.put("group_name", new Column("group_name", "TEXT", false, 0));
        hashMap4.put("group_pic_color", new Column("group_pic_color", "TEXT", false, 0));
        hashMap4.put("group_privacy", new Column("group_privacy", "TEXT", false, 0));
        hashMap4.put("group_type", new Column("group_type", "TEXT", false, 0));
        hashMap4.put("group_seq_id", new Column("group_seq_id", "TEXT", false, 0));
        hashMap4.put("group_profile_pic_original", new Column("group_profile_pic_original", "TEXT", false, 0));
        hashMap4.put("group_profile_pic_thumbnail", new Column("group_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap4.put("group_user_id", new Column("group_user_id", "TEXT", false, 0));
        hashMap4.put("event_id", new Column("event_id", "TEXT", false, 0));
        hashMap4.put("event_temp_id", new Column("event_temp_id", "TEXT", false, 0));
        hashMap4.put("event_seq_id", new Column("event_seq_id", "TEXT", false, 0));
        hashMap4.put("event_type", new Column("event_type", "TEXT", false, 0));
        hashMap4.put("event_createdAt", new Column("event_createdAt", "TEXT", false, 0));
        hashMap4.put("event_text", new Column("event_text", "TEXT", false, 0));
        hashMap4.put("event_postedIn", new Column("event_postedIn", "TEXT", false, 0));
        hashMap4.put("event_account_id", new Column("event_account_id", "TEXT", false, 0));
        hashMap4.put("event_user_checkin_status", new Column("event_user_checkin_status", "TEXT", false, 0));
        hashMap4.put("event_checkin_enabled", new Column("event_checkin_enabled", "INTEGER", false, 0));
        hashMap4.put("event_checkin_open", new Column("event_checkin_open", "INTEGER", false, 0));
        hashMap4.put("event_checkin_close", new Column("event_checkin_close", "INTEGER", false, 0));
        hashMap4.put("event_liked_count", new Column("event_liked_count", "INTEGER", false, 0));
        hashMap4.put("event_comment_count", new Column("event_comment_count", "INTEGER", false, 0));
        hashMap4.put("event_waiting_list_count", new Column("event_waiting_list_count", "INTEGER", false, 0));
        hashMap4.put("event_liked", new Column("event_liked", "INTEGER", false, 0));
        hashMap4.put("event_disabled", new Column("event_disabled", "INTEGER", false, 0));
        hashMap4.put("event_deleted", new Column("event_deleted", "INTEGER", false, 0));
        hashMap4.put("event_tags", new Column("event_tags", "TEXT", false, 0));
        hashMap4.put("event_description", new Column("event_description", "TEXT", false, 0));
        hashMap4.put("event_end_date", new Column("event_end_date", "TEXT", false, 0));
        hashMap4.put("event_going_count", new Column("event_going_count", "INTEGER", false, 0));
        hashMap4.put("event_invited", new Column("event_invited", "INTEGER", false, 0));
        hashMap4.put("event_invited_count", new Column("event_invited_count", "INTEGER", false, 0));
        hashMap4.put("event_is_expired", new Column("event_is_expired", "INTEGER", false, 0));
        hashMap4.put("event_maybe_count", new Column("event_maybe_count", "INTEGER", false, 0));
        hashMap4.put("event_name", new Column("event_name", "TEXT", false, 0));
        hashMap4.put("event_privacy", new Column("event_privacy", "TEXT", false, 0));
        hashMap4.put("event_start_date", new Column("event_start_date", "TEXT", false, 0));
        hashMap4.put("event_website", new Column("event_website", "TEXT", false, 0));
        hashMap4.put("event_status", new Column("event_status", "TEXT", false, 0));
        hashMap4.put("event_eventId", new Column("event_eventId", "TEXT", false, 0));
        hashMap4.put("event_pins", new Column("event_pins", "TEXT", false, 0));
        hashMap4.put("event_images", new Column("event_images", "TEXT", false, 0));
        hashMap4.put("event_user__id", new Column("event_user__id", "TEXT", false, 0));
        hashMap4.put("event_user_cover_pic", new Column("event_user_cover_pic", "TEXT", false, 0));
        hashMap4.put("event_user_designations", new Column("event_user_designations", "TEXT", false, 0));
        hashMap4.put("event_user_following", new Column("event_user_following", "INTEGER", false, 0));
        hashMap4.put("event_user_gender", new Column("event_user_gender", "TEXT", false, 0));
        hashMap4.put("event_user_name", new Column("event_user_name", "TEXT", false, 0));
        hashMap4.put("event_user_pic_color", new Column("event_user_pic_color", "TEXT", false, 0));
        hashMap4.put("event_user_profile_pic_original", new Column("event_user_profile_pic_original", "TEXT", false, 0));
        hashMap4.put("event_user_profile_pic_thumbnail", new Column("event_user_profile_pic_thumbnail", "TEXT", false, 0));
        hashMap4.put("event_user_admin", new Column("event_user_admin", "INTEGER", false, 0));
        hashMap4.put("event_user_template", new Column("event_user_template", "INTEGER", false, 0));
        hashMap4.put("event_user_deletedUser", new Column("event_user_deletedUser", "INTEGER", false, 0));
        hashMap4.put("event_event_location_address", new Column("event_event_location_address", "TEXT", false, 0));
        hashMap4.put("event_event_location_name", new Column("event_event_location_name", "TEXT", false, 0));
        hashMap4.put("event_event_location_latitude", new Column("event_event_location_latitude", "REAL", false, 0));
        hashMap4.put("event_event_location_longitude", new Column("event_event_location_longitude", "REAL", false, 0));
        hashMap4.put("event_event_location_timezone", new Column("event_event_location_timezone", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo pollsTable = new androidx.room.util.TableInfo("polls_wall", hashMap4, new HashSet<>(0), new HashSet<>(0));

        // Reached only after the three post tables before it matched.
        androidx.room.util.TableInfo pollsExisting = androidx.room.util.TableInfo.read(db, "polls_wall");
        if (!pollsTable.equals(pollsExisting)) {
            // Only the first mismatching table is reported. Any later table with problems surfaces
            // on the next run.
            throw new IllegalStateException("Migration didn't properly handle polls_wall(mobi.calrono.app.feedsV2.models.PollPostModel).\n Expected:\n" + pollsTable + "\n Found:\n" + pollsExisting);
        }
        // Expected channels has 20 columns.
        HashMap<String, Column> hashMap5 = new HashMap<>(20);
        // id is the key.
        hashMap5.put("id", new Column("id", "TEXT", true, 1));
        // admin is not-null here, unlike channel_admin in the post tables.
        hashMap5.put("admin", new Column("admin", "INTEGER", true, 0));
        hashMap5.put("admin_count", new Column("admin_count", "INTEGER", false, 0));
        hashMap5.put("category", new Column("category", "TEXT", false, 0));
        hashMap5.put("cover_pic_id", new Column("cover_pic_id", "INTEGER", false, 0));
        hashMap5.put("followers", new Column("followers", "INTEGER", false, 0));
        hashMap5.put("following", new Column("following", "INTEGER", false, 0));
        hashMap5.put("hashtag", new Column("hashtag", "TEXT", false, 0));
        hashMap5.put("name", new Column("name", "TEXT", false, 0));
        hashMap5.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap5.put("pic_color", new Column("pic_color", "TEXT", false, 0));
        hashMap5.put("privacy", new Column("privacy", "TEXT", false, 0));
        hashMap5.put("type", new Column("type", "TEXT", false, 0));
        hashMap5.put("user_id", new Column("user_id", "TEXT", false, 0));
        hashMap5.put("cover_pic", new Column("cover_pic", "TEXT", false, 0));
        hashMap5.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap5.put("description", new Column("description", "TEXT", false, 0));
        hashMap5.put("profile_pic_original", new Column("profile_pic_original", "TEXT", false, 0));
        hashMap5.put("profile_pic_thumbnail", new Column("profile_pic_thumbnail", "TEXT", false, 0));
        hashMap5.put("pins", new Column("pins", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo channelsTable = new androidx.room.util.TableInfo("channels", hashMap5, new HashSet<>(0), new HashSet<>(0));

        // Reached only after all four post tables matched.
        androidx.room.util.TableInfo channelsExisting = androidx.room.util.TableInfo.read(db, "channels");
        if (!channelsTable.equals(channelsExisting)) {
            // The message names channels and prints both shapes.
            throw new IllegalStateException("Migration didn't properly handle channels(mobi.calrono.app.feedsV2.models.ChannelModel).\n Expected:\n" + channelsTable + "\n Found:\n" + channelsExisting);
        }
        // Expected userProfile has 57 columns: 29 single columns and four groups of seven.
        HashMap<String, Column> hashMap6 = new HashMap<>(57);
        // id is the only not-null column, so any other part of a profile may be stored as NULL.
        hashMap6.put("id", new Column("id", "TEXT", true, 1));
        hashMap6.put("active", new Column("active", "INTEGER", false, 0));
        hashMap6.put("cover_pic", new Column("cover_pic", "TEXT", false, 0));
        hashMap6.put("designations", new Column("designations", "TEXT", false, 0));
        hashMap6.put("email", new Column("email", "TEXT", false, 0));
        hashMap6.put("bio", new Column("bio", "TEXT", false, 0));
        hashMap6.put("followers", new Column("followers", "INTEGER", false, 0));
        hashMap6.put("following", new Column("following", "INTEGER", false, 0));
        hashMap6.put("following_count", new Column("following_count", "INTEGER", false, 0));
        hashMap6.put("gender", new Column("gender", "TEXT", false, 0));
        hashMap6.put("location", new Column("location", "TEXT", false, 0));
        hashMap6.put("mobile", new Column("mobile", "TEXT", false, 0));
        hashMap6.put("name", new Column("name", "TEXT", false, 0));
        hashMap6.put("pic_color", new Column("pic_color", "TEXT", false, 0));
        hashMap6.put("profile_pic_original", new Column("profile_pic_original", "TEXT", false, 0));
        hashMap6.put("profile_pic_thumbnail", new Column("profile_pic_thumbnail", "TEXT", false, 0));
        hashMap6.put("message_type", new Column("message_type", "TEXT", false, 0));
        hashMap6.put("share_link", new Column("share_link", "TEXT", false, 0));
        hashMap6.put("suggestions", new Column("suggestions", "TEXT", false, 0));
        hashMap6.put("tabs", new Column("tabs", "TEXT", false, 0));
        hashMap6.put("type", new Column("type", "TEXT", false, 0));
        hashMap6.put("completion_percentage", new Column("completion_percentage", "INTEGER", false, 0));
        hashMap6.put("profile_edit_fields", new Column("profile_edit_fields", "TEXT", false, 0));
        hashMap6.put("quick_actions", new Column("quick_actions", "TEXT", false, 0));
        hashMap6.put("profile_data__id", new Column("profile_data__id", "TEXT", false, 0));
        hashMap6.put("profile_data_name", new Column("profile_data_name", "TEXT", false, 0));
        // profile_data_template is REAL, so a migration declaring it INTEGER changes the affinity
        // and fails the check.
        hashMap6.put("profile_data_template", new Column("profile_data_template", "REAL", false, 0));
        hashMap6.put("profile_data_enable_bio", new Column("profile_data_enable_bio", "INTEGER", false, 0));
        hashMap6.put("profile_data_cover_pic_editable", new Column("profile_data_cover_pic_editable", "INTEGER", false, 0));
        // The four numbered groups use exactly these spellings, with no underscore between the
        // digit and the rest except for _id. A migration that spells them another way creates
        // different columns, and the sets no longer match.
        hashMap6.put("profile_data_field__0_id", new Column("profile_data_field__0_id", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0dialing_code", new Column("profile_data_field__0dialing_code", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0lbl", new Column("profile_data_field__0lbl", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0mobile", new Column("profile_data_field__0mobile", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0email", new Column("profile_data_field__0email", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0type", new Column("profile_data_field__0type", "TEXT", false, 0));
        hashMap6.put("profile_data_field__0value", new Column("profile_data_field__0value", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1_id", new Column("profile_data_field__1_id", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1dialing_code", new Column("profile_data_field__1dialing_code", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1lbl", new Column("profile_data_field__1lbl", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1mobile", new Column("profile_data_field__1mobile", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1email", new Column("profile_data_field__1email", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1type", new Column("profile_data_field__1type", "TEXT", false, 0));
        hashMap6.put("profile_data_field__1value", new Column("profile_data_field__1value", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2_id", new Column("profile_data_field__2_id", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2dialing_code", new Column("profile_data_field__2dialing_code", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2lbl", new Column("profile_data_field__2lbl", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2mobile", new Column("profile_data_field__2mobile", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2email", new Column("profile_data_field__2email", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2type", new Column("profile_data_field__2type", "TEXT", false, 0));
        hashMap6.put("profile_data_field__2value", new Column("profile_data_field__2value", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3_id", new Column("profile_data_field__3_id", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3dialing_code", new Column("profile_data_field__3dialing_code", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3lbl", new Column("profile_data_field__3lbl", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3mobile", new Column("profile_data_field__3mobile", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3email", new Column("profile_data_field__3email", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3type", new Column("profile_data_field__3type", "TEXT", false, 0));
        hashMap6.put("profile_data_field__3value", new Column("profile_data_field__3value", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo userProfileTable = new androidx.room.util.TableInfo("userProfile", hashMap6, new HashSet<>(0), new HashSet<>(0));

        // Reached only after every earlier table matched.
        androidx.room.util.TableInfo userProfileExisting = androidx.room.util.TableInfo.read(db, "userProfile");
        if (!userProfileTable.equals(userProfileExisting)) {
            // The message names userProfile and prints both shapes.
            throw new IllegalStateException("Migration didn't properly handle userProfile(mobi.calrono.app.feedsV2.models.UserProfileModel).\n Expected:\n" + userProfileTable + "\n Found:\n" + userProfileExisting);
        }
        // Expected unsynced_post has six columns.
        HashMap<String, Column> hashMap7 = new HashMap<>(6);
        // id is the key and the only not-null column.
        hashMap7.put("id", new Column("id", "TEXT", true, 1));
        hashMap7.put("url", new Column("url", "TEXT", false, 0));
        hashMap7.put("source_id", new Column("source_id", "TEXT", false, 0));
        hashMap7.put("source", new Column("source", "TEXT", false, 0));
        hashMap7.put("data", new Column("data", "TEXT", false, 0));
        hashMap7.put("videoModels", new Column("videoModels", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo unsyncedPostTable = new androidx.room.util.TableInfo("unsynced_post", hashMap7, new HashSet<>(0), new HashSet<>(0));

        // Reached only after userProfile and the tables before it matched.
        androidx.room.util.TableInfo unsyncedPostExisting = androidx.room.util.TableInfo.read(db, "unsynced_post");
        if (!unsyncedPostTable.equals(unsyncedPostExisting)) {
            // The message names unsynced_post and prints both shapes.
            throw new IllegalStateException("Migration didn't properly handle unsynced_post(mobi.calrono.app.feedsV2.models.UnsyncedPostModel).\n Expected:\n" + unsyncedPostTable + "\n Found:\n" + unsyncedPostExisting);
        }
        // Expected video_post has seven columns.
        HashMap<String, Column> hashMap8 = new HashMap<>(7);
        // actualFilename starts the six not-null columns. A migration adding any of them to an
        // existing table needs a non-null default.
        hashMap8.put("actualFilename", new Column("actualFilename", "TEXT", true, 0));
        hashMap8.put("fileUuid", new Column("fileUuid", "TEXT", true, 0));
        hashMap8.put("id", new Column("id", "TEXT", true, 1));
        hashMap8.put("filename", new Column("filename", "TEXT", true, 0));
        hashMap8.put("filepath", new Column("filepath", "TEXT", true, 0));
        hashMap8.put("thumbnail", new Column("thumbnail", "TEXT", true, 0));
        // lastPlayPos is the only column here that accepts NULL.
        hashMap8.put("lastPlayPos", new Column("lastPlayPos", "INTEGER", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo videoPostTable = new androidx.room.util.TableInfo("video_post", hashMap8, new HashSet<>(0), new HashSet<>(0));

        // Reached only after unsynced_post matched.
        androidx.room.util.TableInfo videoPostExisting = androidx.room.util.TableInfo.read(db, "video_post");
        if (!videoPostTable.equals(videoPostExisting)) {
            // The message names video_post and prints both shapes.
            throw new IllegalStateException("Migration didn't properly handle video_post(mobi.calrono.app.feedsV2.models.VideoObj).\n Expected:\n" + videoPostTable + "\n Found:\n" + videoPostExisting);
        }
        // Expected groups has 16 columns.
        HashMap<String, Column> hashMap9 = new HashMap<>(16);
        hashMap9.put("id", new Column("id", "TEXT", true, 1));
        // admin is not-null, as in channels.
        hashMap9.put("admin", new Column("admin", "INTEGER", true, 0));
        hashMap9.put("admin_count", new Column("admin_count", "INTEGER", false, 0));
        hashMap9.put("category", new Column("category", "TEXT", false, 0));
        hashMap9.put("cover_pic_id", new Column("cover_pic_id", "INTEGER", false, 0));
        // member_count takes the place that followers has in channels.
        hashMap9.put("member_count", new Column("member_count", "INTEGER", false, 0));
        hashMap9.put("following", new Column("following", "INTEGER", false, 0));
        hashMap9.put("hashtag", new Column("hashtag", "TEXT", false, 0));
        hashMap9.put("name", new Column("name", "TEXT", false, 0));
        hashMap9.put("pic_color", new Column("pic_color", "TEXT", false, 0));
        hashMap9.put("privacy", new Column("privacy", "TEXT", false, 0));
        hashMap9.put("type", new Column("type", "TEXT", false, 0));
        hashMap9.put("seq_id", new Column("seq_id", "TEXT", false, 0));
        hashMap9.put("profile_pic_original", new Column("profile_pic_original", "TEXT", false, 0));
        hashMap9.put("profile_pic_thumbnail", new Column("profile_pic_thumbnail", "TEXT", false, 0));
        hashMap9.put("user_id", new Column("user_id", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo groupsTable = new androidx.room.util.TableInfo("groups", hashMap9, new HashSet<>(0), new HashSet<>(0));

        // Reached only after video_post matched.
        androidx.room.util.TableInfo groupsExisting = androidx.room.util.TableInfo.read(db, "groups");
        if (!groupsTable.equals(groupsExisting)) {
            // The message names groups and prints both shapes.
            throw new IllegalStateException("Migration didn't properly handle groups(mobi.calrono.app.feedsV2.models.GroupModel).\n Expected:\n" + groupsTable + "\n Found:\n" + groupsExisting);
        }
        // Expected Dashboards has five columns.
        HashMap<String, Column> hashMap10 = new HashMap<>(5);
        // accountId is key position 1.
        hashMap10.put("accountId", new Column("accountId", "TEXT", true, 1));
        // dashboardId is key position 2. Positions 1 and 2 follow the order in PRIMARY
        // KEY(`accountId`, `dashboardId`).
        hashMap10.put("dashboardId", new Column("dashboardId", "TEXT", true, 2));
        hashMap10.put("version", new Column("version", "TEXT", false, 0));
        hashMap10.put("name", new Column("name", "TEXT", false, 0));
        hashMap10.put("data", new Column("data", "TEXT", false, 0));
        // No foreign keys or indices are expected.
        androidx.room.util.TableInfo dashboardsTable = new androidx.room.util.TableInfo("Dashboards", hashMap10, new HashSet<>(0), new HashSet<>(0));

        // This is the last table read.
        androidx.room.util.TableInfo dashboardsExisting = androidx.room.util.TableInfo.read(db, "Dashboards");
        if (!dashboardsTable.equals(dashboardsExisting)) {
            // If this check passes, all ten tables matched and validateMigration returns without
            // effect.
            throw new IllegalStateException("Migration didn't properly handle Dashboards(mobi.calrono.app.misdashboard.DashboardTable).\n Expected:\n" + dashboardsTable + "\n Found:\n" + dashboardsExisting);
        }
    }
}
