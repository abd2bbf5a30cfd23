// Stand-in for the unserved AES/key-store helper library `c.k.a` (its cipher-mode constants), used by
// app.feed.MTokenStore as `e_2.a`. Only the constant the callers name.
package c.k.a;

public enum e_2 {
    /** AES in GCM mode without padding; a fresh 12-byte IV is written in front of each ciphertext. */
    a("AES/GCM/NoPadding");

    final String transformation;

    e_2(String transformation) {
        this.transformation = transformation;
    }
}
