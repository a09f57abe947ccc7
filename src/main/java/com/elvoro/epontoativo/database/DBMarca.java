/*
 * Persists a DBMarca row in Realm: a long primary key, a MarcaID, AtivoAgrupamentoID and
 * AtivoDescricaoPadraoID values, a name, and three nullable Boolean flags for modelo, ativo and
 * serie. DBModelo in this package repeats MarcaID and the two grouping ids. Instances come empty
 * from Realm or filled by the full constructor.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBMarca extends RealmObject {
    @PrimaryKey
    private long id;
    private Integer MarcaID;
    private Integer AtivoAgrupamentoID;
    private Integer AtivoDescricaoPadraoID;
    private String  Nome;
    /**
     * The three flags are boxed Boolean, so each can be null as well as true or false; a caller
     * that unboxes one into a boolean gets a NullPointerException on null.
     */
    private Boolean IsModeloObrigatorio;
    private Boolean IsAtivoObrigatorio;
    private Boolean IsSerieObrigatorio;

    public DBMarca(){
    }

    /**
     * The argument order differs from DBModelo's constructor, where MarcaID comes after the two
     * grouping ids, so check positional calls against each signature.
     */
    public DBMarca(long id, Integer marcaID, Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, String nome, Boolean isModeloObrigatorio, Boolean isAtivoObrigatorio, Boolean isSerieObrigatorio) {
        this.id = id;
        this.MarcaID = marcaID;
        this.AtivoAgrupamentoID = ativoAgrupamentoID;
        this.AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.Nome = nome;
        this.IsModeloObrigatorio = isModeloObrigatorio;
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
     * Returns the Boolean as stored, possibly null; the getter name drops the Is prefix of the
     * field.
     */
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
