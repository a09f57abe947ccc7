/*
 * Persists a base entry in Realm, pairing a long primary key with a nullable Integer BaseID and a
 * name, accessed through plain getters and setters.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBBase extends RealmObject {
    @PrimaryKey
    private long id;
    /**
     * Boxed Integer, so Realm stores it as a nullable column, unlike the primitive id.
     */
    private Integer BaseID;
    private String Nome;

    public DBBase(){
    }

    public DBBase(long id, Integer baseID, String nome) {
        this.id = id;
        BaseID = baseID;
        Nome = nome;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getBaseID() {
        return BaseID;
    }

    public void setBaseID(Integer baseID) {
        BaseID = baseID;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }
}
