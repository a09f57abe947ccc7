/*
 * Holds one photo entry of an asset as four Gson-mapped Strings, with plain getters and setters
 * and no checks.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AtivoFoto implements Serializable {

    @SerializedName("IDEncrypt")
    private String IDEncrypt;

    /**
     * Stored as a String, unlike the Integer AtivoID in Ativo. Nothing in this class relates the
     * two.
     */
    @SerializedName("IDAtivo")
    private String IDAtivo;

    /**
     * Kept exactly as received. This class neither reads nor decodes the contents.
     */
    @SerializedName("Arquivo")
    private String Arquivo;

    @SerializedName("Nome")
    private String Nome;

    public AtivoFoto() {
    }

    /**
     * The parameters follow the field order: IDEncrypt, IDAtivo, arquivo, nome. All four are
     * Strings, so a swap still compiles.
     */
    public AtivoFoto(String IDEncrypt, String IDAtivo, String arquivo, String nome) {
        this.IDEncrypt = IDEncrypt;
        this.IDAtivo = IDAtivo;
        this.Arquivo = arquivo;
        this.Nome = nome;
    }

    public String getIDEncrypt() {
        return IDEncrypt;
    }

    public void setIDEncrypt(String IDEncrypt) {
        this.IDEncrypt = IDEncrypt;
    }

    public String getIDAtivo() {
        return IDAtivo;
    }

    public void setIDAtivo(String IDAtivo) {
        this.IDAtivo = IDAtivo;
    }

    public String getArquivo() {
        return Arquivo;
    }

    public void setArquivo(String arquivo) {
        this.Arquivo = arquivo;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        this.Nome = nome;
    }
}
