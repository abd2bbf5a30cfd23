package app.feed;

import c.f.f.b.a_2;

import java.util.List;

/**
 * Keeps List<? extends String> as the superclass type argument; FeedPageCallback passes its
 * getType() when reading "result".
 */
public final class StringListType extends a_2<List<? extends String>> {
    /**
     * Package-private, so only code in app.feed creates it.
     */
    StringListType() {}
}
