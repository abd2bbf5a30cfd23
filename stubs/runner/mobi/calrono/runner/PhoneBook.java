// The phone's contacts (the runner's): the contacts provider under ContactsContract.AUTHORITY, holding
// the contacts the "contact" command adds (a person adding them in the phone's contacts app). It answers
// what the app asks of it: a contact (contacts/<id>, all columns or some), the phone numbers and e-mails of
// a contact (data/phones, data/emails, selected by contact_id) and a contact's photo (none). The rows live
// in an in-memory SQLite database, so the app's selections filter as on a phone.
package mobi.calrono.runner;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Answers contact, phone and e-mail queries from an in-memory SQLite database that only add fills,
 * with far fewer columns than the platform's contacts provider, so a projection naming another
 * platform column fails in SQLite instead of returning data.
 */
public class PhoneBook extends ContentProvider {
    static final int CONTACTS = 1;
    static final int CONTACT = 2;
    static final int PHOTO = 3;
    static final int PHONES = 4;
    static final int PHONE = 5;
    static final int EMAILS = 6;
    static final int EMAIL = 7;
    static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE);
        URIS.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
        URIS.addURI(ContactsContract.AUTHORITY, "data/emails/#", EMAIL);
    }

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE VIEW data_view AS SELECT data._id AS _id, contact_id, mimetype, data1, data2, display_name"
                + " FROM data JOIN contacts ON contacts._id = data.contact_id");
        return true;
    }

    /** Adds a contact with one mobile number, as the phone's contacts app would; returns its Uri. */
    Uri add(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        long id = db.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, id);
        phone.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        db.insert("data", null, phone);
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        switch (URIS.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, args, null, null, order);
            case CONTACT:
                return db.query("contacts", projection, where("_id = ?", selection), args(uri.getLastPathSegment(), args), null, null, order);
            case PHOTO:
                return null; // no contact here has a photo
            case PHONES:
                return db.query("data_view", projection, where("mimetype = ?", selection), args(Phone.CONTENT_ITEM_TYPE, args), null, null, order);
            case PHONE:
                return db.query("data_view", projection, where("mimetype = ? AND _id = ?", selection),
                        args(Phone.CONTENT_ITEM_TYPE, args(uri.getLastPathSegment(), args)), null, null, order);
            case EMAILS:
                return db.query("data_view", projection, where("mimetype = ?", selection), args(Email.CONTENT_ITEM_TYPE, args), null, null, order);
            case EMAIL:
                return db.query("data_view", projection, where("mimetype = ? AND _id = ?", selection),
                        args(Email.CONTENT_ITEM_TYPE, args(uri.getLastPathSegment(), args)), null, null, order);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The Uri's own condition, then the caller's selection. */
    static String where(String own, String selection) {
        return selection == null || selection.isEmpty() ? own : own + " AND (" + selection + ")";
    }

    /** The Uri's own value before the caller's arguments. */
    static String[] args(String own, String[] args) {
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        all[0] = own;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    @Override
    public String getType(Uri uri) {
        switch (URIS.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACT:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case PHONES:
                return Phone.CONTENT_TYPE;
            case PHONE:
                return Phone.CONTENT_ITEM_TYPE;
            case EMAILS:
                return Email.CONTENT_TYPE;
            case EMAIL:
                return Email.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    /**
     * Insert, delete and update all throw in this stub, whereas the platform provider accepts
     * these writes from apps that hold the write-contacts permission.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("contacts are added with the runner's \"contact\" command");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("not on this phone");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("not on this phone");
    }
}
