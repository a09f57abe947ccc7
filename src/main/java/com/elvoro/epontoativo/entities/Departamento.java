/*
 * Plain holder for a department's id and description, filled by Gson through the SerializedName
 * keys, and Serializable so it can travel in bundles.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Department id and description, as the server sends them.
 */
public class Departamento implements Serializable {
    /**
     * Integer rather than int, so a missing DepartamentoID stays null instead of 0.
     */
    @SerializedName("DepartamentoID")
    private Integer departamentoID;

    @SerializedName("Descricao")
    private String descricao;

    /**
     * Gson uses this no-argument constructor when it builds objects from JSON.
     */
    public Departamento() {

    }

    public Departamento(Integer departamentoID, String descricao) {
        this.departamentoID = departamentoID;
        this.descricao = descricao;
    }

    public Integer getDepartamentoID() {
        return departamentoID;
    }

    public String getDescricao() {
        return descricao;
    }
}
