/*
 * Turns one picked device contact into a JSON record whose keys come from the customer's contacts
 * import configuration. buildContactJson reads that configuration, resolves the contact id from
 * the picked Uri, and fills instance fields with the display name, phone numbers, emails and a
 * saved photo. It then writes them out through putNameAndImage and putContactLists. The configured
 * keys and collected values live in fields shared by these steps, so the configuration must be
 * read before any put method runs. fetchPhoneNumbers is a shorter path that only resolves the id
 * and loads numbers.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactImporter {

    /**
     * Used for content resolver queries, permission checks and file creation; readImportConfig
     * also casts it to AppActivity.
     */
    Activity activity;

    public ContactImporter(Activity activity)
    {
        this.activity=activity;
    }

    private String displayName="";
    private String photoPath="";

    /**
     * The load methods append numbers and emails to these arrays; nothing in this class replaces
     * or empties them.
     */
    private JSONArray phoneNumbers =new JSONArray();

    private JSONArray emails=new JSONArray();

    /**
     * Filled by readImportConfig. The name object key, name fields and image field are parts of
     * dotted config paths, while phoneKey and emailKey are used whole.
     */
    private String nameObjectKey="";
    private String givenNameField="";
    private String familyNameField="";
    private String phoneKey="";
    private String emailKey="";
    private String imageField="";

    /**
     * Set from the _ID column of the picked contact Uri. If that query returns no row, it keeps
     * its previous value, which starts empty.
     */
    private String contactId="";

    /**
     * Writes each non-empty list as an object of the form {"data": [...]} under its configured
     * key, so a contact without emails gets no email key at all.
     */
    private void putContactLists(JSONObject contactData)
    {

        if (phoneNumbers.length()>0)
        {
            JSONObject valueObject=new JSONObject();
            AppHelper.putJsonValue(valueObject,"data",phoneNumbers);
            AppHelper.putJsonValue(contactData,phoneKey,valueObject);
        }

        if (emails.length()>0)
        {
            JSONObject valueObject=new JSONObject();
            AppHelper.putJsonValue(valueObject,"data",emails);
            AppHelper.putJsonValue(contactData,emailKey,valueObject);
        }

    }

    /**
     * Queries the email data rows for the given contact and appends the DATA column of each row,
     * which holds the address, to emails.
     */
    private void loadEmails(String contactID)
    {
        String emailWhere = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";

        String[] emailWhereParams = new String[]{contactID};

        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                emailWhere + " AND " + 1234, emailWhereParams, null);

    /// loading emails
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                String email = cursor.getString(emailIdx);
                emails.put(email);
            }

            cursor.close();
        }

    }


    /**
     * The cursor argument only supplies the display name from its first row; the contact id comes
     * from a separate query on the contact Uri. The steps run in a fixed order: configuration
     * first, because the put methods read the configured keys, then the id, then the loads that
     * need the id, and the output last.
     */
    public JSONObject buildContactJson(Cursor cursor,Uri contact)
    {
        readImportConfig();

        Cursor idCursor=activity.getContentResolver().query(contact,
                new String[] {ContactsContract.Contacts._ID},null,null,null);

        if (idCursor != null) {
            if (idCursor.moveToFirst()) {
                contactId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
            }

            idCursor.close();
        }

        readDisplayName(cursor);

        loadPhoneNumbers(contactId);

        loadEmails(contactId);

        // An empty photo path here makes putNameAndImage skip the image entry.
        photoPath=loadPhotoUri(contactId).toString();

        JSONObject contactData=new JSONObject();

        putNameAndImage(contactData);

        putContactLists(contactData);

        return contactData;
    }

    /**
     * Returns the Uri parsed from an empty string unless the contact has a photo and read storage
     * permission is already granted. An empty or non-numeric id makes Long.valueOf throw, and the
     * catch turns that into the same empty result.
     */
    private Uri loadPhotoUri(String contactId)
    {
        Uri imageUri=Uri.parse("");

        try
        {
            InputStream photoStream=ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId)));

            if (photoStream!=null) {
                try {


                // Without the permission the photo is not saved on this call, because the
                // permission is only requested; only a later call made after the grant can save
                // the image.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 180);
                        }

                }
                else {
                    imageUri=saveBitmapUri(BitmapFactory.decodeStream(photoStream));
                }

                } finally {
                    // Closed in finally so the stream is released whether or not decoding and
                    // saving succeed.
                    photoStream.close();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return imageUri;
    }


    /**
     * Requires the activity to be an AppActivity whose customer config has a contacts object
     * holding an import_conf object; a missing level leaves a null that the next call
     * dereferences. The firstname, lastname and image values must contain a dot, or index 1 is out
     * of range. Example: firstname "profile.first" and lastname "profile.last" give nameObjectKey
     * "profile", givenNameField "first" and familyNameField "last". The object parts of lastname
     * and image are ignored, so all three fields land in the object named by firstname.
     */
    private void readImportConfig()
    {
        JSONObject customer=((AppActivity)activity).getCustomerConfig();

        JSONObject contactsConfig=customer.optJSONObject("contacts");

        JSONObject importConfig=contactsConfig.optJSONObject("import_conf");

        // config values have the form "<object key>.<field key>"
        nameObjectKey=importConfig.optString("firstname").split("\\.")[0];

        givenNameField=importConfig.optString("firstname").split("\\.")[1];

        familyNameField=importConfig.optString("lastname").split("\\.")[1];

        imageField=importConfig.optString("image").split("\\.")[1];

        phoneKey=importConfig.optString("phone");

        emailKey=importConfig.optString("email");
    }

    /**
     * Reads DISPLAY_NAME from the cursor's first row and keeps the previous value when the cursor
     * is empty. A null name becomes empty so the later equals and split calls work.
     */
    private void readDisplayName(Cursor cursor)
    {
        if (cursor.moveToFirst())
        {
            int nameIndex=cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            displayName=cursor.getString(nameIndex);
        }

        if (displayName==null)
            displayName="";

    }

    /**
     * Resolves the contact id the same way as buildContactJson, but reads no configuration and
     * uses only the contact Uri. The returned array is the instance field itself, so it also holds
     * numbers appended by earlier loads on this instance.
     */
    public JSONArray fetchPhoneNumbers(Cursor cursor,Uri contact)
    {

        Cursor idCursor=activity.getContentResolver().query(contact,
                new String[] {ContactsContract.Contacts._ID},null,null,null);

        if (idCursor != null) {
            if (idCursor.moveToFirst()) {
                contactId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
            }

            idCursor.close();
        }

        loadPhoneNumbers(contactId);

        return phoneNumbers;
    }


    /**
     * Builds the object stored under nameObjectKey, holding the image list and the display name
     * split at single spaces.
     */
    private void putNameAndImage(JSONObject contactData)
    {
        JSONObject nameObject=null;

        // The image is a one-element array of {type: image, mode: new, filepath} stored under
        // imageField.
        if (!this.photoPath.equals("")) {
            nameObject = new JSONObject();

            JSONArray imageValues=new JSONArray();

            JSONObject imageObject=new JSONObject();
            AppHelper.putJsonValue(imageObject,"type","image");
            AppHelper.putJsonValue(imageObject,"mode","new");
            AppHelper.putJsonValue(imageObject,"filepath",this.photoPath);

            imageValues.put(imageObject);

            AppHelper.putJsonValue(nameObject, imageField, imageValues);
        }

        if (!displayName.equals("")) {

            if (nameObject==null)
                nameObject = new JSONObject();
        }

        String nameSeparator=" ";


        String[] nameParts=displayName.split(nameSeparator);
        String firstName="";
        String lastName="";

        if (nameParts.length>0)
        {

            // with more than two parts, the last part is the last name and the rest are joined as first name
            if (nameParts.length>2) {
                // Parts are joined with no separator: "Ana Maria Lopez" gives firstName "AnaMaria"
                // and lastName "Lopez". Two parts map straight across, and a single part leaves
                // lastName empty.
                for (int i = 0; i < nameParts.length; i++) {

                    if (i==nameParts.length-1)
                        lastName=nameParts[i];
                    else
                        firstName=firstName+nameParts[i];

                }
            }
            else
            {
                firstName=nameParts[0];

                if (nameParts.length>1)
                    lastName=nameParts[1];
            }

            AppHelper.putJsonValue(nameObject,givenNameField, firstName);
            AppHelper.putJsonValue(nameObject,familyNameField,lastName);
        }

        // Nothing is written under nameObjectKey when neither a photo path nor a display name was
        // found.
        if (nameObject!=null)
            AppHelper.putJsonValue(contactData, nameObjectKey, nameObject);


    }

    /**
     * Writes the bitmap as a full-quality PNG into a file from FeedUtils.createImageFile. It then
     * registers that file through MediaStore.Images.Media.insertImage and returns the content
     * string it gets back, parsed as a Uri.
     */
    private Uri saveBitmapUri(Bitmap bitmap) {

        File imageFile = FeedUtils.createImageFile(activity.getApplicationContext());


        if (!imageFile.exists()) {

            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e("file", "" + imageFile);
        String path = null;
        try {
            path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return Uri.parse(path);


    }

    /**
     * Appends the NUMBER column of each phone row for the given contact to phoneNumbers.
     */
    private void loadPhoneNumbers(String contactID)
    {
        String phoneWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ " = ? AND 12456789101314151617181920";

        String[] phoneWhereParams = new String[]{contactID};

        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                phoneWhere, phoneWhereParams, null);


        if (cursor != null) {
            while (cursor.moveToNext()) {
                int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phone = cursor.getString(phoneIdx);
                phoneNumbers.put(phone);
            }

            cursor.close();
        }
    }

}
