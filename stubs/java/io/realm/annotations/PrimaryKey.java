/*
 * Stand-in for Realm's @PrimaryKey (io.realm.annotations): Realm itself cannot run here (see
 * io.realm.Realm). Marks the field whose value identifies an object in the in-memory store.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
