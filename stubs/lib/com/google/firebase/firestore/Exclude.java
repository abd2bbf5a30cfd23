// Stand-in for firebase-firestore's @Exclude (the library is not served): a getter, setter or field
// so marked is left out when a model class is written to or read from the in-memory store.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
