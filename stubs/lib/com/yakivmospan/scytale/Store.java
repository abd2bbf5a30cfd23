// Stand-in for Scytale's Store (com.yakivmospan:scytale, served, but it keeps its keys in the device's
// AndroidKeyStore, which the Robolectric host lacks), used by app.feed.MTokenStore: `new Store(ctx)`,
// `hasKey(alias)`, `getSymmetricKey(alias, null)`, `generateSymmetricKey(alias, null)`. A small
// working replacement on javax.crypto: each 256-bit AES key is kept (Base64) in the app's private
// SharedPreferences file "scytale_keys".
package com.yakivmospan.scytale;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Store {
    private final SharedPreferences keys;

    public Store(Context context) {
        this.keys = context.getSharedPreferences("scytale_keys", Context.MODE_PRIVATE);
    }

    /** True when a key is stored under the alias. */
    public boolean hasKey(String alias) {
        return keys.contains(alias);
    }

    /** The key stored under the alias, or null. The password is not used by this replacement. */
    public SecretKey getSymmetricKey(String alias, char[] password) {
        String encoded = keys.getString(alias, null);
        if (encoded == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }

    /** Makes a new key, stores it under the alias and returns it. */
    public SecretKey generateSymmetricKey(String alias, char[] password) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keys.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }
}
