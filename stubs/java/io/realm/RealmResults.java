/*
 * Stand-in for Realm's RealmResults (io.realm): Realm itself cannot run here (see io.realm.Realm).
 * A plain list of the stored objects a query matched, taken when the query ran.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> matches) {
        super(matches);
    }

    /**
     * Removes these objects from the store (any already gone are skipped) and empties this list.
     * Returns false when the list was empty.
     */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            Realm.remove(object);
        }
        clear();
        return any;
    }
}
