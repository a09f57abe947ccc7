/*
 * Stand-in for Realm's Case (io.realm): Realm itself cannot run here (see io.realm.Realm).
 * Whether RealmQuery.contains tells upper from lower case.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
