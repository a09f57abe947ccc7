/*
 * Defines a Realm-persisted record that pairs an AtivoAgrupamentoID with a Descricao, a
 * LetraInicial string and four nullable Boolean flags named after Marca, Modelo, Ativo and Serie.
 * It contains no logic: instances come from the all-fields constructor or from the no-argument one
 * with setters. Its field list is the stored Realm schema.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBAtivoAgrupamento extends RealmObject {

    /**
     * Realm primary key supplied by the caller. No two stored objects of this class may share it.
     */
    @PrimaryKey
    private long id;

    private Integer AtivoAgrupamentoID;
    private String Descricao;
    private String LetraInicial;
    /**
     * Boolean rather than boolean, so each flag can be null as well as true or false, and callers
     * that unbox it must check for null first.
     */
    private Boolean IsMarcaObrigatorio;
    private Boolean IsModeloObrigatorio;
    private Boolean IsAtivoObrigatorio;
    private Boolean IsSerieObrigatorio;

    /**
     * Needed by Realm to instantiate and load objects. All fields start as null or 0.
     */
    public DBAtivoAgrupamento() {
    }

    /**
     * Unlike the DBAtivo constructor, the parameters here follow the field declaration order one
     * to one.
     */
    public DBAtivoAgrupamento(long id, Integer AtivoAgrupamentoID, String Descricao,String LetraInicial,
                              Boolean IsMarcaObrigatorio, Boolean IsModeloObrigatorio,
                              Boolean IsAtivoObrigatorio, Boolean IsSerieObrigatorio) {
        this.id = id;
        this.AtivoAgrupamentoID = AtivoAgrupamentoID;
        this.Descricao = Descricao;
        this.LetraInicial = LetraInicial;
        this.IsMarcaObrigatorio = IsMarcaObrigatorio;
        this.IsModeloObrigatorio = IsModeloObrigatorio;
        this.IsAtivoObrigatorio = IsAtivoObrigatorio;
        this.IsSerieObrigatorio = IsSerieObrigatorio;

    }

    public String getLetraInicial() {
        return LetraInicial;
    }

    public void setLetraInicial(String letraInicial) {
        LetraInicial = letraInicial;
    }

    /**
     * The accessor names drop the Is prefix of their fields. For example, getMarcaObrigatorio
     * reads IsMarcaObrigatorio.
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getAtivoAgrupamentoID() {
        return AtivoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        AtivoAgrupamentoID = ativoAgrupamentoID;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }
}
