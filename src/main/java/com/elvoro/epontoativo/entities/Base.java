/*
 * Pairs a base ID with its name as a Gson-mapped bean. Both fields stay null until set by the
 * two-argument constructor, the setters, or the JSON keys BaseID and Nome.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Base implements Serializable {
    @SerializedName("BaseID")
    private Integer baseID;

    @SerializedName("Nome")
    private String nome;

    public Base() {

    }

    public Base(Integer baseID, String nome) {
        this.baseID = baseID;
        this.nome = nome;
    }

    public Integer getBaseID() {
        return baseID;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setBaseID(Integer baseID) {
        this.baseID = baseID;
    }
}
