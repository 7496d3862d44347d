/*
 * Stand-in for Firebase Realtime Database's Exclude annotation (see FirebaseDatabase): marks a
 * member that is not stored. The stand-in maps fields only, so methods need no handling.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
