/*
 * Persists a department record in Realm, keyed by a long id and carrying a nullable DepartamentoID
 * and a description, with a getter and setter for each.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBDepartamento extends RealmObject {
    /**
     * The id must be unique across DBDepartamento rows; Realm keeps no counter for it, so the
     * caller picks the value.
     */
    @PrimaryKey
    private long id;
    private Integer DepartamentoID;
    private String Descricao;

    public DBDepartamento(){
    }

    public DBDepartamento(long id, Integer departamentoID, String descricao) {
        this.id = id;
        this.DepartamentoID = departamentoID;
        this.Descricao = descricao;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getDepartamentoID() {
        return DepartamentoID;
    }

    public void setDepartamentoID(Integer departamentoID) {
        DepartamentoID = departamentoID;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        this.Descricao = descricao;
    }
}
