/*
 * Persists one inventory record in Realm that ties an inventory, given by InventarioID and the
 * NRInventario string, to an asset by AtivoID and records whether it was verified. The full
 * constructor fills every column at once; Realm uses the empty one when reading rows back.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBInventario extends RealmObject {
    @PrimaryKey
    private long id;
    /**
     * All three Integer ids are boxed and may be null, unlike the primitive id key.
     */
    private Integer InventarioAtivoID;
    private Integer InventarioID;
    private String NRInventario;
    private Integer AtivoID;
    /**
     * Primitive boolean, so an unset row reads as false; it is exposed as isVerificado and
     * setVerificado rather than under the field's own name.
     */
    private boolean IsVerificado;

    public DBInventario(){
    }

    public DBInventario(long id, Integer inventarioAtivoID, Integer inventarioID, String NRInventario, Integer ativoID, boolean isVerificado) {
        this.id = id;
        this.InventarioAtivoID = inventarioAtivoID;
        this.InventarioID = inventarioID;
        this.NRInventario = NRInventario;
        this.AtivoID = ativoID;
        this.IsVerificado = isVerificado;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getInventarioAtivoID() {
        return InventarioAtivoID;
    }

    public void setInventarioAtivoID(Integer inventarioAtivoID) {
        this.InventarioAtivoID = inventarioAtivoID;
    }

    public Integer getInventarioID() {
        return InventarioID;
    }

    public void setInventarioID(Integer inventarioID) {
        this.InventarioID = inventarioID;
    }

    public String getNRInventario() {
        return NRInventario;
    }

    public void setNRInventario(String NRInventario) {
        this.NRInventario = NRInventario;
    }

    public Integer getAtivoID() {
        return AtivoID;
    }

    public void setAtivoID(Integer ativoID) {
        this.AtivoID = ativoID;
    }

    public boolean isVerificado() {
        return IsVerificado;
    }

    public void setVerificado(boolean verificado) {
        this.IsVerificado = verificado;
    }
}
