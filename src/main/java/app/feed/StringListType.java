/*
 * Gson type token that reads a JSON array as a list of strings.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListType extends TypeToken<List<? extends String>> {
    StringListType() {}
}
