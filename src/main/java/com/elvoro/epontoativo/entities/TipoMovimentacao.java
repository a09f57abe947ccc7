/*
 * Pairs a movement-type ID with its description, both read by Gson from JSON under the
 * TipoMovimentacaoID and Descricao keys.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoMovimentacao implements Serializable {

    /**
     * Kept as a String, unlike the integer IDs in the other entities, so values must be compared
     * with equals rather than ==.
     */
    @SerializedName(value = "TipoMovimentacaoID")
    private String TipoMovimentacaoID;

    @SerializedName(value = "Descricao")
    private String descricao;

    public TipoMovimentacao() {

    }

    public TipoMovimentacao(String TipoMovimentacaoID, String descricao) {
        this.TipoMovimentacaoID = TipoMovimentacaoID;
        this.descricao = descricao;
    }

    public String getTipoMovimentacaoID() {
        return TipoMovimentacaoID;
    }

    public void setTipoMovimentacaoID(String tipoMovimentacaoID) {
        TipoMovimentacaoID = tipoMovimentacaoID;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
