/*
 * Holds the three values of a synchronization filter (a company ID, a person ID and an update
 * date) as a Gson-mapped bean. Its JSON keys come from the SerializedName annotations, not the
 * field names, and it is also Serializable for Java serialization.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class FiltroSincronizacao implements Serializable {

    @SerializedName(value = "EmpresaID")
    private int EmpresaID;

    @SerializedName(value = "PessoaID")
    private int PessoaID;

    @SerializedName(value = "DataAtualizacao")
    private Date DataAtualizacao;

    public FiltroSincronizacao() {

    }

    public FiltroSincronizacao(int EmpresaID, int PessoaID, Date DataAtualizacao) {
        this.EmpresaID = EmpresaID;
        this.PessoaID = PessoaID;
        this.DataAtualizacao = DataAtualizacao;
    }

    public int getEmpresaID() {
        return EmpresaID;
    }

    public void setEmpresaID(int empresaID) {
        this.EmpresaID = empresaID;
    }

    public int getPessoaID() {
        return PessoaID;
    }

    public void setPessoaID(int pessoaID) {
        PessoaID = pessoaID;
    }

    public Date getDataAtualizacao() {
        return DataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        DataAtualizacao = dataAtualizacao;
    }
}
