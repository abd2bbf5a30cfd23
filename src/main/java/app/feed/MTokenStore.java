/*
 * Keeps a per-user token encrypted at rest. One symmetric key under the alias "mToken" encrypts
 * every user's token, and each ciphertext is cached under "encryptedMtoken_" plus the user id.
 * loadMToken reverses saveMToken with the same key, and isMTokenValid compares a given token with
 * the loaded one. Every method catches any exception, logs a custom analytics event and falls back
 * to doing nothing, returning null, or returning false.
 */
package app.feed;

import android.content.Context;


import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import javax.crypto.SecretKey;

import mobi.calrono.app.core.DataCache;

public class MTokenStore {

    public static void saveMToken(Context context,String userId,String mtoken){

        try {
            Store sks = new Store(context);
            SecretKey key = null;
            // The existing key is reused so that earlier ciphertexts stay decryptable; a new key
            // is made only when none exists yet.
            if(sks.hasKey("mToken")){
                key = sks.getSymmetricKey("mToken",null);
            }else {
                key = sks.generateSymmetricKey("mToken",null);
            }

            Crypto aesEncryption = new Crypto(Options.TRANSFORMATION_SYMMETRIC);

            String encrptdMTOKEN = aesEncryption.encrypt(mtoken,key);

            DataCache.putValue(context,"encryptedMtoken_"+userId,encrptdMTOKEN);

        }catch (Exception e){
            // Failures are only logged, and the caller gets no sign that nothing was saved.
            Answers.getInstance().logCustom(new CustomEvent("mtoken mismatch encryption"));
        }

    }


    public static String loadMToken(Context context,String userId){

        try {
            Store sks = new Store(context);
            Crypto aesEncryption = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
            SecretKey key = null;
            if(sks.hasKey("mToken")){
                key= sks.getSymmetricKey("mToken",null);
            }else {
                key=  sks.generateSymmetricKey("mToken",null);
            }

            String encrptedMtokenDecryptedString = aesEncryption.decrypt(DataCache.getString(context,"encryptedMtoken_"+userId),key);

            // An empty decrypted string counts as no token, the same as null.
            if(encrptedMtokenDecryptedString == null || encrptedMtokenDecryptedString.equals("")){
                return null;
            }else {
                return encrptedMtokenDecryptedString;
            }
        }catch (Exception e){
            Answers.getInstance().logCustom(new CustomEvent("mtoken mismatch decryption"));
            return null;
        }

    }

    public static boolean isMTokenValid(Context context,String userId,String inputMtoken,String apiType) {

        try {
            String loadedMToken = MTokenStore.loadMToken(context, userId);
            // A null input throws here and ends in false through the catch. A null loaded token
            // with a non-null input is simply unequal.
            if (inputMtoken.equals(loadedMToken)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Answers.getInstance().logCustom(new CustomEvent("mtoken mismatch decryption validation"));
        }
        return false;
    }

}
