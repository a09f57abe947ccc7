/*
 * Stand-in for Realm's RealmObject (io.realm): Realm itself cannot run here (see io.realm.Realm).
 * The base of the app's database classes; their private fields are read by name by RealmQuery.
 */
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the store; it must be a stored object. */
    public final void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalStateException("Object is not stored (never added, or already deleted)");
        }
    }
}
