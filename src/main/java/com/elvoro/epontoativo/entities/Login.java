package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login request body. Every field is a String, and a null field is omitted from the JSON by Gson's
 * default settings.
 */
public class Login implements Serializable {

    /**
     * The Java field is UserName but the JSON key is "Username". Keep the annotation if the field
     * is renamed, or the server stops receiving it.
     */
    @SerializedName(value = "Username")
    private String UserName;

    /**
     * The password is held as plain text and goes out with every Serializable copy of this object.
     */
    @SerializedName(value = "Password")
    private String Password;

    @SerializedName(value = "Plataforma")
    private String Plataforma;

    @SerializedName(value = "Token")
    private String Token;

    @SerializedName(value = "Versao")
    private String Versao;

    @SerializedName(value = "Aparelho")
    private String Aparelho;

    @SerializedName(value = "Modelo")
    private String Modelo;

    @SerializedName(value = "VersaoSO")
    private String VersaoSO;


    public Login() {

    }

    /**
     * All eight parameters are Strings, so callers must keep this exact order. A swapped argument
     * compiles without error.
     */
    public Login(String UserName, String Password, String Plataforma, String Token, String Versao, String Aparelho, String Modelo, String VersaoSO) {
        this.UserName = UserName;
        this.Password = Password;
        this.Plataforma = Plataforma;
        this.Token = Token;
        this.Versao = Versao;
        this.Aparelho = Aparelho;
        this.Modelo = Modelo;
        this.VersaoSO = VersaoSO;
    }

    /**
     * @return the UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param UserName the UserName to set
     */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * @return the Password
     */
    public String getPassword() {
        return Password;
    }

    /**
     * @param Password the Password to set
     */
    public void setPassword(String Password) {
        this.Password = Password;
    }

    /**
     * @return the Plataforma
     */
    public String getPlataforma() {
        return Plataforma;
    }

    /**
     * @param Plataforma the Plataforma to set
     */
    public void setPlataforma(String Plataforma) {
        this.Plataforma = Plataforma;
    }

    /**
     * @return the Token
     */
    public String getToken() {
        return Token;
    }

    /**
     * @param Token the Token to set
     */
    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * @return the Versao
     */
    public String getVersao() {
        return Versao;
    }

    /**
     * @param Versao the Versao to set
     */
    public void setVersao(String Versao) {
        this.Versao = Versao;
    }

    /**
     * @return the Aparelho
     */
    public String getAparelho() {
        return Aparelho;
    }

    /**
     * @param Aparelho the Aparelho to set
     */
    public void setAparelho(String Aparelho) {
        this.Aparelho = Aparelho;
    }

    /**
     * @return the Modelo
     */
    public String getModelo() {
        return Modelo;
    }

    /**
     * @param Modelo the Modelo to set
     */
    public void setModelo(String Modelo) {
        this.Modelo = Modelo;
    }

    /**
     * @return the VersaoSO
     */
    public String getVersaoSO() {
        return VersaoSO;
    }

    /**
     * @param VersaoSO the VersaoSO to set
     */
    public void setVersaoSO(String VersaoSO) {
        this.VersaoSO = VersaoSO;
    }
}
