/*
 * Represents one inventory-to-asset record exchanged as JSON through Gson, pairing an asset with
 * an inventory entry, an inventory number and a verified flag. Gson reads and writes the fields
 * directly under the annotated keys, so the getters and setters matter only to Java callers.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Inventario implements Serializable {

    /**
     * Boxed Integer IDs stay null when their key is absent from the JSON, so callers must check
     * them before unboxing into int.
     */
    @SerializedName(value = "InventarioAtivoID")
    private Integer InventarioAtivoID;
    @SerializedName(value = "InventarioID")
    private Integer InventarioID;
    @SerializedName(value = "AtivoID")
    private Integer AtivoID;
    @SerializedName(value = "NRInventario")
    private String NRInventario;
    /**
     * Primitive, so a missing key leaves it false; the accessors are isVerificado and
     * setVerificado, while the JSON key keeps the Is prefix.
     */
    @SerializedName(value = "IsVerificado")
    private boolean IsVerificado;

    public Inventario () {

    }

    public Inventario(Integer inventarioAtivoID, Integer inventarioID, Integer ativoID, String nrInventario, boolean isVerificado) {
        InventarioAtivoID = inventarioAtivoID;
        InventarioID = inventarioID;
        AtivoID = ativoID;
        NRInventario = nrInventario;
        IsVerificado = isVerificado;
    }

    public Integer getInventarioAtivoID() {
        return InventarioAtivoID;
    }

    public void setInventarioAtivoID(Integer inventarioAtivoID) {
        InventarioAtivoID = inventarioAtivoID;
    }

    public Integer getInventarioID() {
        return InventarioID;
    }

    public void setInventarioID(Integer inventarioID) {
        InventarioID = inventarioID;
    }

    public Integer getAtivoID() {
        return AtivoID;
    }

    public void setAtivoID(Integer ativoID) {
        AtivoID = ativoID;
    }

    public String getNRInventario() {
        return NRInventario;
    }

    public void setNRInventario(String NRInventario) {
        this.NRInventario = NRInventario;
    }

    public boolean isVerificado() {
        return IsVerificado;
    }

    public void setVerificado(boolean verificado) {
        IsVerificado = verificado;
    }

}
