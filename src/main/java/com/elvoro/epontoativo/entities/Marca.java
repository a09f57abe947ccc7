/*
 * Describes a brand as Gson maps it from JSON keys. It links to an asset grouping and a default
 * asset description, and carries three flags that say whether model, asset and serial are
 * required. Modelo carries the same grouping and description keys plus MarcaID, so a model row
 * points back to its brand through that value.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Marca implements Serializable {

    @SerializedName(value = "MarcaID")
    private Integer marcaID;
    @SerializedName(value = "AtivoAgrupamentoID")
    private Integer ativoAgrupamentoID;
    @SerializedName(value = "AtivoDescricaoPadraoID")
    private Integer ativoDescricaoPadraoID;
    @SerializedName(value = "Nome")
    private String nome;
    /**
     * The three requirement flags are boxed Booleans, so each is null when its key is missing from
     * the JSON; unboxing one in a condition such as if (marca.getModeloObrigatorio()) then throws
     * NullPointerException.
     */
    @SerializedName(value = "IsModeloObrigatorio")
    private Boolean isModeloObrigatorio;
    @SerializedName(value = "IsAtivoObrigatorio")
    private Boolean isAtivoObrigatorio;
    @SerializedName(value = "IsSerieObrigatorio")
    private Boolean isSerieObrigatorio;

    public Marca() {

    }

    /**
     * Positional arguments start with marcaID here, while the Modelo constructor starts with the
     * grouping ID; because several arguments are Integer, a swapped order still compiles.
     */
    public Marca(Integer marcaID, Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, String nome,
                 Boolean isModeloObrigatorio, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.marcaID = marcaID;
        this.ativoAgrupamentoID = ativoAgrupamentoID;
        this.ativoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.nome = nome;
        this.isModeloObrigatorio = isModeloObrigatorio;
        this.isAtivoObrigatorio = isAtivoObrigatorio;
        this.isSerieObrigatorio = isSerieObrigatorio;
    }

    public Integer getMarcaID() {
        return marcaID;
    }

    public void setMarcaID(Integer marcaID) {
        this.marcaID = marcaID;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getAtivoAgrupamentoID() {
        return ativoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        this.ativoAgrupamentoID = ativoAgrupamentoID;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return ativoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        this.ativoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    /**
     * Getters use the get prefix with the Is dropped, so getModeloObrigatorio returns the
     * isModeloObrigatorio field.
     */
    public Boolean getModeloObrigatorio() {
        return isModeloObrigatorio;
    }

    public void setModeloObrigatorio(Boolean modeloObrigatorio) {
        isModeloObrigatorio = modeloObrigatorio;
    }

    public Boolean getAtivoObrigatorio() {
        return isAtivoObrigatorio;
    }

    public void setAtivoObrigatorio(Boolean ativoObrigatorio) {
        isAtivoObrigatorio = ativoObrigatorio;
    }

    public Boolean getSerieObrigatorio() {
        return isSerieObrigatorio;
    }

    public void setSerieObrigatorio(Boolean serieObrigatorio) {
        isSerieObrigatorio = serieObrigatorio;
    }
}
