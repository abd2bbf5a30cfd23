// Stand-in for Scytale's Options (com.yakivmospan:scytale; the library is replaced as a whole, see
// Crypto), used by app.feed.MTokenStore as `Options.TRANSFORMATION_SYMMETRIC`. Only the constant the
// callers name; this replacement's Crypto works in AES/GCM mode without padding, with a fresh
// 12-byte IV in front of each ciphertext.
package com.yakivmospan.scytale;

public final class Options {
    public static String TRANSFORMATION_SYMMETRIC = "AES/GCM/NoPadding";
}
