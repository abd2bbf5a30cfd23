// Stand-in for Scytale's Crypto (com.yakivmospan:scytale, served, but its Store needs the device's
// AndroidKeyStore, which the Robolectric host lacks, so the library is replaced as a whole), used by
// app.feed.MTokenStore: `new Crypto(Options.TRANSFORMATION_SYMMETRIC)`, `encrypt(text, key)`,
// `decrypt(text, key)`. A small working replacement on javax.crypto: the text is UTF-8, the result is
// Base64 (no wrap) of IV followed by the ciphertext.
package com.yakivmospan.scytale;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Crypto {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final String transformation;

    public Crypto(String transformation) {
        this.transformation = transformation;
    }

    /** Encrypts plain text with the key. */
    public String encrypt(String text, SecretKey key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Decrypts text made by encrypt(text, key) with the same key. */
    public String decrypt(String text, SecretKey key) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
