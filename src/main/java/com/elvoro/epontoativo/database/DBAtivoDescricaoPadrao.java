/*
 * Defines a Realm-persisted record holding an AtivoDescricaoPadraoID, a Descricao, an
 * AtivoAgrupamentoID value and four nullable Boolean flags named after Marca, Modelo, Ativo and
 * Serie. The field names AtivoAgrupamentoID and AtivoDescricaoPadraoID also appear in DBAtivo and
 * DBAtivoAgrupamento. The class only holds and returns values, and its field list forms the Realm
 * schema for this type.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBAtivoDescricaoPadrao extends RealmObject {

    /**
     * Realm primary key. It must be distinct across stored objects of this class and is never
     * generated here.
     */
    @PrimaryKey
    private long id;

    private Integer AtivoDescricaoPadraoID;
    private String Descricao;
    private Integer AtivoAgrupamentoID;
    /**
     * Each flag is a nullable Boolean, so null is a possible stored value alongside true and
     * false.
     */
    private Boolean IsMarcaObrigatorio;
    private Boolean IsModeloObrigatorio;
    private Boolean IsAtivoObrigatorio;
    private Boolean IsSerieObrigatorio;

    /**
     * Realm requires this public no-argument constructor, and it leaves every field null or 0.
     */
    public DBAtivoDescricaoPadrao() {
    }

    /**
     * AtivoAgrupamentoID comes before AtivoDescricaoPadraoID here, the reverse of their
     * declaration order. Both are Integer, so swapping them at a call site compiles silently and
     * stores each value in the other field.
     */
    public DBAtivoDescricaoPadrao(long id, Integer AtivoAgrupamentoID, Integer AtivoDescricaoPadraoID,
                                  String Descricao, Boolean IsMarcaObrigatorio, Boolean IsModeloObrigatorio,
                                  Boolean IsAtivoObrigatorio, Boolean IsSerieObrigatorio) {
        this.id = id;
        this.AtivoAgrupamentoID = AtivoAgrupamentoID;
        this.AtivoDescricaoPadraoID = AtivoDescricaoPadraoID;
        this.Descricao = Descricao;
        this.IsMarcaObrigatorio = IsMarcaObrigatorio;
        this.IsModeloObrigatorio = IsModeloObrigatorio;
        this.IsAtivoObrigatorio = IsAtivoObrigatorio;
        this.IsSerieObrigatorio = IsSerieObrigatorio;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return AtivoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public Integer getAtivoAgrupamentoID() {
        return AtivoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        AtivoAgrupamentoID = ativoAgrupamentoID;
    }

    /**
     * As in DBAtivoAgrupamento, the getter and setter names drop the Is prefix of the field they
     * read or write.
     */
    public Boolean getMarcaObrigatorio() {
        return IsMarcaObrigatorio;
    }

    public void setMarcaObrigatorio(Boolean marcaObrigatorio) {
        IsMarcaObrigatorio = marcaObrigatorio;
    }

    public Boolean getModeloObrigatorio() {
        return IsModeloObrigatorio;
    }

    public void setModeloObrigatorio(Boolean modeloObrigatorio) {
        IsModeloObrigatorio = modeloObrigatorio;
    }

    public Boolean getAtivoObrigatorio() {
        return IsAtivoObrigatorio;
    }

    public void setAtivoObrigatorio(Boolean ativoObrigatorio) {
        IsAtivoObrigatorio = ativoObrigatorio;
    }

    public Boolean getSerieObrigatorio() {
        return IsSerieObrigatorio;
    }

    public void setSerieObrigatorio(Boolean serieObrigatorio) {
        IsSerieObrigatorio = serieObrigatorio;
    }
}
