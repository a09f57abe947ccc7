/*
 * Describes a standard asset description as a Gson-mapped bean. It holds its own ID, the
 * AtivoAgrupamentoID of a grouping, a text and the same four Is...Obrigatorio flags that
 * AtivoAgrupamento carries. It keeps no grouping object, only the numeric ID. The getters and
 * setters store and return values without checks.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AtivoDescricaoPadrao implements Serializable {
    @SerializedName("AtivoDescricaoPadraoID")
    private Integer ativoDescricaoPadraoID;

    /**
     * Only an Integer link to a grouping. Compare it with equals rather than ==. Integer caching
     * makes == hold for equal values from -128 to 127, but two separately boxed 200s are different
     * objects.
     */
    @SerializedName("AtivoAgrupamentoID")
    private Integer ativoAgrupamentoID;

    @SerializedName("Descricao")
    private String descricao;

    /**
     * Boxed flags stay null when the JSON key is absent. Unboxing them in a condition then throws
     * NullPointerException.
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
     * Every field starts null. Gson can build instances through this constructor.
     */
    public AtivoDescricaoPadrao() {

    }

    /**
     * Takes the description's own ID first and the grouping ID second. Both are Integer, so
     * swapping them compiles and silently stores wrong links.
     */
    public AtivoDescricaoPadrao(Integer ativoDescricaoPadraoID, Integer ativoAgrupamentoID, String descricao, Boolean isMarcaObrigatorio, Boolean isModeloObrigatorio, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.ativoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.ativoAgrupamentoID = ativoAgrupamentoID;
        this.descricao = descricao;
        this.isMarcaObrigatorio = isMarcaObrigatorio;
        this.isModeloObrigatorio = isModeloObrigatorio;
        this.isAtivoObrigatorio = isAtivoObrigatorio;
        this.isSerieObrigatorio = isSerieObrigatorio;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return ativoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        this.ativoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getAtivoAgrupamentoID() {
        return ativoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        this.ativoAgrupamentoID = ativoAgrupamentoID;
    }

    /**
     * Gson maps the field itself through its annotation. These "is"-less accessor names play no
     * part in the JSON keys.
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
