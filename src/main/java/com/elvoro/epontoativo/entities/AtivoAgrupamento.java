/*
 * Describes an asset grouping as a Gson-mapped bean: an ID, a description, a starting-letter
 * string and four Boolean flags read from the JSON keys IsMarcaObrigatorio, IsModeloObrigatorio,
 * IsAtivoObrigatorio and IsSerieObrigatorio. The getters and setters only read and write the
 * fields, with no defaults or checks.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AtivoAgrupamento implements Serializable {
    @SerializedName("AtivoAgrupamentoID")
    private Integer ativoAgrupamentoID;

    @SerializedName("Descricao")
    private String descricao;

    /**
     * A String rather than a char, so nothing here limits it to one character or stops it from
     * being empty or null.
     */
    @SerializedName("LetraInicial")
    private String letraInicial;

    /**
     * The four flags are boxed Boolean, so a missing or null JSON key leaves null. For example, if
     * (g.getMarcaObrigatorio()) on such an instance throws NullPointerException, while
     * Boolean.TRUE.equals(g.getMarcaObrigatorio()) yields false.
     */
    @SerializedName("IsMarcaObrigatorio")
    private Boolean isMarcaObrigatorio;

    @SerializedName("IsModeloObrigatorio")
    private Boolean isModeloObrigatorio;

    @SerializedName("IsAtivoObrigatorio")
    private Boolean isAtivoObrigatorio;

    @SerializedName("IsSerieObrigatorio")
    private Boolean isSerieObrigatorio;

    /**
     * Gson can build instances through this constructor. Every field starts null.
     */
    public AtivoAgrupamento() {

    }

    public AtivoAgrupamento(Integer ativoAgrupamentoID, String descricao, String letraInicial, Boolean isMarcaObrigatorio, Boolean isModeloObrigatorio, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.ativoAgrupamentoID = ativoAgrupamentoID;
        this.descricao = descricao;
        this.letraInicial = letraInicial;
        this.isMarcaObrigatorio = isMarcaObrigatorio;
        this.isModeloObrigatorio = isModeloObrigatorio;
        this.isAtivoObrigatorio = isAtivoObrigatorio;
        this.isSerieObrigatorio = isSerieObrigatorio;
    }

    public Integer getAtivoAgrupamentoID() {
        return ativoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        this.ativoAgrupamentoID = ativoAgrupamentoID;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getLetraInicial() {
        return letraInicial;
    }

    public void setLetraInicial(String letraInicial) {
        this.letraInicial = letraInicial;
    }

    /**
     * Accessor names drop the "is" prefix of the field. Gson works on the annotated fields, not on
     * these methods, so renaming them leaves the JSON keys unchanged.
     */
    public Boolean getMarcaObrigatorio() {
        return isMarcaObrigatorio;
    }

    public void setMarcaObrigatorio(Boolean marcaObrigatorio) {
        isMarcaObrigatorio = marcaObrigatorio;
    }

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
