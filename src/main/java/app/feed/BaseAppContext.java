/*
 * A ContextWrapper with a null base context, plus a default name constant.
 */
package app.feed;

import android.content.ContextWrapper;

public class BaseAppContext extends ContextWrapper {
    protected BaseAppContext() {
        super(null);
    }

    public static final String DEFAULT_NAME = "a";
}
