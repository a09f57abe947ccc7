/*
 * Holds the profile of the signed-in user as Gson maps it from JSON. It covers identity and login
 * data, the company, personal details, the IDs of related people and the workplace, branch and
 * base references. Every field has a plain getter and setter, and the full constructor sets all
 * twenty-four fields in declaration order, so an instance can be filled by Gson or by hand. Being
 * Serializable, every non-transient field, personal ones included, is part of any Java
 * serialization of the object.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class UsuarioLogado implements Serializable {

    /**
     * Primitive int ID: when PessoaID is missing from the JSON it stays 0, the same as an explicit
     * 0. FiltroSincronizacao has a PessoaID key of the same name and type.
     */
    @SerializedName(value = "PessoaID")
    private int PessoaID;

    /**
     * Kept as a separate string field; nothing in this class derives it from PessoaID or checks
     * that the two agree.
     */
    @SerializedName(value = "IDEncrypt")
    private String IDEncrypt;

    @SerializedName(value = "EmpresaID")
    private int EmpresaID;

    @SerializedName(value = "Empresa")
    private String Empresa;

    @SerializedName(value = "Username")
    private String Username;

    /**
     * Boxed Date, null when absent; how it is parsed depends on the Gson date format configured by
     * whoever builds the parser.
     */
    @SerializedName(value = "DataUltimoLogin")
    private Date DataUltimoLogin;

    @SerializedName(value = "Perfil")
    private String Perfil;

    /**
     * Both flags are primitives, so a missing key reads as false; the getters are isAtivo and
     * isTrocarSenha, while the JSON keys are IsAtivo and TrocarSenha.
     */
    @SerializedName(value = "IsAtivo")
    private boolean IsAtivo;

    @SerializedName(value = "TrocarSenha")
    private boolean TrocarSenha;

    @SerializedName(value = "CPF")
    private String CPF;

    @SerializedName(value = "Nome")
    private String Nome;

    @SerializedName(value = "Email")
    private String Email;

    @SerializedName(value = "Cargo")
    private String Cargo;

    /**
     * The related-person and location IDs from here on are primitive ints, so each reads as 0 when
     * its key is absent from the JSON; nothing apart from that 0 marks a missing reference.
     */
    @SerializedName(value = "GerenteID")
    private int GerenteID;

    @SerializedName(value = "SupervisorID")
    private int SupervisorID;

    @SerializedName(value = "LocalTrabalhoID")
    private int LocalTrabalhoID;

    /**
     * Only the workplace carries a name next to its ID; the other references are bare IDs.
     */
    @SerializedName(value = "LocalTrabalhoNome")
    private String LocalTrabalhoNome;

    @SerializedName(value = "FilialID")
    private int FilialID;

    @SerializedName(value = "SuperintendenteID")
    private int SuperintendenteID;

    @SerializedName(value = "ApoioAdministrativoID")
    private int ApoioAdministrativoID;

    @SerializedName(value = "BaseID")
    private int BaseID;

    /**
     * Registration number and badge ID are strings, unlike the int IDs around them, so leading
     * zeros or letters are kept exactly as sent.
     */
    @SerializedName(value = "NRMatricula")
    private String NRMatricula;

    @SerializedName(value = "BADGEID")
    private String BADGEID;

    @SerializedName(value = "IDCorporate")
    private int IDCorporate;

    public UsuarioLogado() {

    }

    /**
     * Takes twenty-four positional arguments in declaration order, including runs of adjacent ints
     * such as GerenteID, SupervisorID and LocalTrabalhoID. Swapping two of them compiles silently,
     * so match each argument to its position carefully.
     */
    public UsuarioLogado(int PessoaID, String IDEncrypt, int EmpresaID, String Empresa, String Username, Date DataUltimoLogin,
                         String Perfil, boolean IsAtivo, boolean TrocarSenha, String CPF, String Nome, String Email,
                         String Cargo, int GerenteID, int SupervisorID, int LocalTrabalhoID, String LocalTrabalhoNome,
                         int FilialID, int SuperintendenteID, int ApoioAdministrativoID, int BaseID, String NRMatricula,
                         String BADGEID, int IDCorporate) {
        this.PessoaID = PessoaID;
        this.IDEncrypt = IDEncrypt;
        this.EmpresaID = EmpresaID;
        this.Empresa = Empresa;
        this.Username = Username;
        this.DataUltimoLogin = DataUltimoLogin;
        this.Perfil = Perfil;
        this.IsAtivo = IsAtivo;
        this.TrocarSenha = TrocarSenha;
        this.CPF = CPF;
        this.Nome = Nome;
        this.Email = Email;
        this.Cargo = Cargo;
        this.GerenteID = GerenteID;
        this.SupervisorID = SupervisorID;
        this.LocalTrabalhoID = LocalTrabalhoID;
        this.LocalTrabalhoNome = LocalTrabalhoNome;
        this.FilialID = FilialID;
        this.SuperintendenteID = SuperintendenteID;
        this.ApoioAdministrativoID = ApoioAdministrativoID;
        this.BaseID = BaseID;
        this.NRMatricula = NRMatricula;
        this.BADGEID = BADGEID;
        this.IDCorporate = IDCorporate;
    }

    public int getPessoaID() {
        return PessoaID;
    }

    public void setPessoaID(int pessoaID) {
        PessoaID = pessoaID;
    }

    public String getIDEncrypt() {
        return IDEncrypt;
    }

    public void setIDEncrypt(String IDEncrypt) {
        this.IDEncrypt = IDEncrypt;
    }

    public int getEmpresaID() {
        return EmpresaID;
    }

    public void setEmpresaID(int empresaID) {
        EmpresaID = empresaID;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public Date getDataUltimoLogin() {
        return DataUltimoLogin;
    }

    public void setDataUltimoLogin(Date dataUltimoLogin) {
        DataUltimoLogin = dataUltimoLogin;
    }

    public String getPerfil() {
        return Perfil;
    }

    public void setPerfil(String perfil) {
        Perfil = perfil;
    }

    /**
     * Named isAtivo although the field is IsAtivo, so JavaBeans introspection sees this pair as
     * the property ativo.
     */
    public boolean isAtivo() {
        return IsAtivo;
    }

    public void setAtivo(boolean ativo) {
        IsAtivo = ativo;
    }

    public boolean isTrocarSenha() {
        return TrocarSenha;
    }

    public void setTrocarSenha(boolean trocarSenha) {
        TrocarSenha = trocarSenha;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCargo() {
        return Cargo;
    }

    public void setCargo(String cargo) {
        Cargo = cargo;
    }

    public int getGerenteID() {
        return GerenteID;
    }

    public void setGerenteID(int gerenteID) {
        GerenteID = gerenteID;
    }

    public int getSupervisorID() {
        return SupervisorID;
    }

    public void setSupervisorID(int supervisorID) {
        SupervisorID = supervisorID;
    }

    public int getLocalTrabalhoID() {
        return LocalTrabalhoID;
    }

    public void setLocalTrabalhoID(int localTrabalhoID) {
        LocalTrabalhoID = localTrabalhoID;
    }

    public String getLocalTrabalhoNome() {
        return LocalTrabalhoNome;
    }

    public void setLocalTrabalhoNome(String localTrabalhoNome) {
        LocalTrabalhoNome = localTrabalhoNome;
    }

    public int getFilialID() {
        return FilialID;
    }

    public void setFilialID(int filialID) {
        FilialID = filialID;
    }

    public int getSuperintendenteID() {
        return SuperintendenteID;
    }

    public void setSuperintendenteID(int superintendenteID) {
        SuperintendenteID = superintendenteID;
    }

    public int getApoioAdministrativoID() {
        return ApoioAdministrativoID;
    }

    public void setApoioAdministrativoID(int apoioAdministrativoID) {
        ApoioAdministrativoID = apoioAdministrativoID;
    }

    public int getBaseID() {
        return BaseID;
    }

    public void setBaseID(int baseID) {
        BaseID = baseID;
    }

    public String getNRMatricula() {
        return NRMatricula;
    }

    public void setNRMatricula(String NRMatricula) {
        this.NRMatricula = NRMatricula;
    }

    public String getBADGEID() {
        return BADGEID;
    }

    public void setBADGEID(String BADGEID) {
        this.BADGEID = BADGEID;
    }

    /**
     * Returns the int IDCorporate, which is separate from the string IDEncrypt and NRMatricula and
     * reads as 0 when its key is absent.
     */
    public int getIDCorporate() {
        return IDCorporate;
    }

    public void setIDCorporate(int IDCorporate) {
        this.IDCorporate = IDCorporate;
    }
}
