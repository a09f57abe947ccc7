/*
 * Describes a product model as Gson maps it from JSON. It holds its own ModeloID, the MarcaID of
 * its brand, the asset grouping and default description IDs, a name, and two flags for whether
 * asset and serial are required. Unlike Marca, it has no model-required flag.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Modelo implements Serializable {

    @SerializedName(value = "AtivoAgrupamentoID")
    private Integer ativoAgrupamentoID;
    @SerializedName(value = "AtivoDescricaoPadraoID")
    private Integer ativoDescricaoPadraoID;
    /**
     * Uses the same JSON key as the ID field of Marca, which ties a model to its brand by value.
     */
    @SerializedName(value = "MarcaID")
    private Integer marcaID;
    @SerializedName(value = "ModeloID")
    private Integer modeloID;
    @SerializedName(value = "Nome")
    private String nome;
    /**
     * Boxed Booleans are left null when their key is absent; check for null before using either in
     * a condition, or unboxing throws NullPointerException.
     */
    @SerializedName(value = "IsAtivoObrigatorio")
    private Boolean isAtivoObrigatorio;
    @SerializedName(value = "IsSerieObrigatorio")
    private Boolean isSerieObrigatorio;

    public Modelo() {

    }

    /**
     * Argument order is grouping, description, brand, model, then name. All four IDs are Integer,
     * so mixing two of them up compiles without warning; for example, new Modelo(1, 2, 3, 4, ...)
     * gives MarcaID 3 and ModeloID 4.
     */
    public Modelo(Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, Integer marcaID, Integer modeloID,
                  String nome, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.ativoAgrupamentoID = ativoAgrupamentoID;
        this.ativoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.marcaID = marcaID;
        this.modeloID = modeloID;
        this.nome = nome;
        this.isAtivoObrigatorio = isAtivoObrigatorio;
        this.isSerieObrigatorio = isSerieObrigatorio;
    }

    public Integer getMarcaID() {
        return marcaID;
    }

    public void setMarcaID(Integer marcaID) {
        this.marcaID = marcaID;
    }

    public Integer getModeloID() {
        return modeloID;
    }

    public void setModeloID(Integer modeloID) {
        this.modeloID = modeloID;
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
