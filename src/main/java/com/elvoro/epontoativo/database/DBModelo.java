/*
 * Persists a DBModelo row in Realm, holding a long primary key, AtivoAgrupamentoID,
 * AtivoDescricaoPadraoID and MarcaID values, its own ModeloID and name, and two nullable Boolean
 * flags for ativo and serie. It has the same shape as DBMarca minus the modelo flag, and is either
 * created empty by Realm or filled through the full constructor.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBModelo extends RealmObject {
    @PrimaryKey
    private long id;
    private Integer AtivoAgrupamentoID;
    private Integer AtivoDescricaoPadraoID;
    private Integer MarcaID;
    private Integer ModeloID;
    private String Nome;
    /**
     * Boxed Boolean, so null is a stored state distinct from false.
     */
    private Boolean IsAtivoObrigatorio;
    private Boolean IsSerieObrigatorio;

    public DBModelo(){
    }

    /**
     * The Integer arguments come in the order agrupamento, descricao padrao, marca, modelo; all
     * four share one type, so swapped arguments still compile.
     */
    public DBModelo(long id, Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, Integer marcaID, Integer modeloID, String nome, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.id = id;
        this.AtivoAgrupamentoID = ativoAgrupamentoID;
        this.AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.MarcaID = marcaID;
        this.ModeloID = modeloID;
        this.Nome = nome;
        this.IsAtivoObrigatorio = isAtivoObrigatorio;
        this.IsSerieObrigatorio = isSerieObrigatorio;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getMarcaID() {
        return MarcaID;
    }

    public void setMarcaID(Integer marcaID) {
        MarcaID = marcaID;
    }

    public Integer getModeloID() {
        return ModeloID;
    }

    public void setModeloID(Integer modeloID) {
        ModeloID = modeloID;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public Integer getAtivoAgrupamentoID() {
        return AtivoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        this.AtivoAgrupamentoID = ativoAgrupamentoID;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return AtivoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        this.AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    /**
     * May return null; unboxing the result into a boolean without a check throws
     * NullPointerException.
     */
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
