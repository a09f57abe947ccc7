/*
 * Persists a DBTipoMovimentacao row in Realm: a long primary key plus a string TipoMovimentacaoID
 * and a description.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBTipoMovimentacao extends RealmObject {
    @PrimaryKey
    private long id;
    /**
     * This id is held as a String, unlike the Integer ids in the sibling classes.
     */
    private String TipoMovimentacaoID;
    private String Descricao;

    /**
     * Realm requires this public no-argument constructor to create instances when reading rows.
     */
    public DBTipoMovimentacao() {
    }

    public DBTipoMovimentacao(long id, String tipoMovimentacaoID, String descricao) {
        this.id = id;
        this.TipoMovimentacaoID = tipoMovimentacaoID;
        this.Descricao = descricao;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTipoMovimentacaoID(String tipoMovimentacaoID) {
    }

    public String getTipoMovimentacaoID() {
        return TipoMovimentacaoID;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        this.Descricao = descricao;
    }
}
