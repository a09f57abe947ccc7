/*
 * Keeps one shared instance that remembers a Context and uses it to wipe every locally stored
 * table. DeleteAllData first clears the assets through AtivoModel, then deletes the catalogue and
 * inventory tables in a single Realm transaction. It works with the Context from the most recent
 * getInstance call that passed a non-null one.
 */
package com.elvoro.epontoativo.server;

import android.content.Context;

import com.elvoro.epontoativo.database.DBAtivoAgrupamento;
import com.elvoro.epontoativo.database.DBAtivoDescricaoPadrao;
import com.elvoro.epontoativo.database.DBBase;
import com.elvoro.epontoativo.database.DBDepartamento;
import com.elvoro.epontoativo.database.DBInventario;
import com.elvoro.epontoativo.database.DBMarca;
import com.elvoro.epontoativo.database.DBModelo;
import com.elvoro.epontoativo.database.DBTipoMovimentacao;
import com.elvoro.epontoativo.model.AtivoModel;

import io.realm.Realm;

/**
 * Process-wide singleton over the data kept from the server.
 */
public class ApiSincronizacao {

    private static ApiSincronizacao uniqInstance;

    private Context ctx;

    /**
     * synchronized makes two threads that arrive together share one instance instead of each
     * creating its own.
     */
    public static synchronized ApiSincronizacao getInstance(Context ctx) {
        if (uniqInstance == null) {
            uniqInstance = new ApiSincronizacao();
        }

        // A null ctx keeps the Context already stored, so code without one can still reach the
        // instance.
        if (ctx != null)
            uniqInstance.ctx = ctx;

        return uniqInstance;
    }

    /**
     * Wipes every local table: assets and photos with their image files, the catalogues and the
     * inventory.
     */
    public void DeleteAllData() {
        new AtivoModel(ctx).ClearData();

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(DBAtivoAgrupamento.class);
            realm.delete(DBAtivoDescricaoPadrao.class);
            realm.delete(DBBase.class);
            realm.delete(DBDepartamento.class);
            realm.delete(DBInventario.class);
            realm.delete(DBMarca.class);
            realm.delete(DBModelo.class);
            realm.delete(DBTipoMovimentacao.class);
            realm.commitTransaction();
        } finally {
            // finally closes the Realm even if a delete throws, since each getDefaultInstance call
            // must be matched by a close.
            realm.close();
        }
    }
}
