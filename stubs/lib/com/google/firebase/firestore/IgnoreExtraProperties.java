// Stand-in for firebase-firestore's @IgnoreExtraProperties (the library is not served): document
// fields with no matching property on the class are skipped silently instead of logged.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
