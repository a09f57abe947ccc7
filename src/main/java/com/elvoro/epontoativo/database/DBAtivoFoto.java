/*
 * Describes one stored photo record in Realm: a numeric primary key, string fields linking it to
 * an asset and a file name, and a Sincronizar flag. Realm creates objects empty when it reads them
 * back, or the full constructor fills them at once; after that they are read and changed through
 * getters and setters.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBAtivoFoto extends RealmObject {
    /**
     * Realm does not assign this key, so each caller must give a distinct id, or inserting a
     * duplicate fails.
     */
    @PrimaryKey
    private long id;
    private String IDEncrypt;
    private String IDAtivo;
    private String Arquivo;
    private String Nome;
    private boolean Sincronizar;

    /**
     * Realm needs this public no-argument constructor to create instances of each row.
     */
    public DBAtivoFoto(){
    }

    public DBAtivoFoto(long id, String IDEncrypt, String idAtivo, String arquivo, String nome, boolean sincronizar) {
        this.id = id;
        this.IDEncrypt = IDEncrypt;
        this.IDAtivo = idAtivo;
        this.Arquivo = arquivo;
        this.Nome = nome;
        this.Sincronizar = sincronizar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setIDAtivo(String idAtivo) {
        this.IDAtivo = idAtivo;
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

    public boolean isSincronizar() {
        return Sincronizar;
    }

    public void setSincronizar(boolean sincronizar) {
        Sincronizar = sincronizar;
    }
}
