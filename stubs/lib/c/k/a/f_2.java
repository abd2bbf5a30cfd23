// Stand-in for the unserved AES/key-store helper library `c.k.a` (its store of named secret keys),
// used by app.feed.MTokenStore: `new f_2(ctx)`, `a(alias)` tells whether a key exists, `b(alias, null)`
// returns it, `a(alias, null)` makes a new one. A small working replacement on javax.crypto: the
// device key store is not available off the device, so each 256-bit AES key is kept (Base64) in
// the app's private SharedPreferences file "c_k_a_keys".
package c.k.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class f_2 {
    private final SharedPreferences keys;

    public f_2(Context context) {
        this.keys = context.getSharedPreferences("c_k_a_keys", Context.MODE_PRIVATE);
    }

    /** True when a key is stored under the alias. */
    public boolean a(String alias) {
        return keys.contains(alias);
    }

    /** The key stored under the alias, or null. The password is not used by this replacement. */
    public SecretKey b(String alias, char[] password) {
        String encoded = keys.getString(alias, null);
        if (encoded == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }

    /** Makes a new key, stores it under the alias and returns it. */
    public SecretKey a(String alias, char[] password) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keys.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }
}
