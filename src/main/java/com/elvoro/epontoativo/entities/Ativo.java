/*
 * Holds one asset record as a mutable bean that Gson fills from JSON and writes back to JSON using
 * the @SerializedName keys, and that Java serialization can carry because it implements
 * Serializable. The class does no validation or conversion. Every getter returns the stored field
 * and every setter overwrites it, so IDs, the acquisition date, the photo list and the error text
 * reach callers exactly as they were parsed or set. Boxed fields can be null, while the two
 * primitive flags cannot.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Ativo implements Serializable {
    /**
     * Separate from IDEncrypt. The full constructor never assigns it, so it stays null until Gson
     * reads the AtivoIDEncryptServer key or setAtivoIDEncryptServer is called.
     */
    @SerializedName("AtivoIDEncryptServer")
    private String AtivoIDEncryptServer;

    @SerializedName("IDEncrypt")
    private String IDEncrypt;

    /**
     * The boxed Integer IDs stay null when the JSON omits the key or sends null. Unboxing one into
     * an int without a check, as in int id = a.getAtivoID(), then throws NullPointerException.
     */
    @SerializedName("AtivoID")
    private Integer AtivoID;

    @SerializedName("BaseID")
    private Integer BaseID;

    @SerializedName("LocalTrabalhoID")
    private Integer LocalTrabalhoID;

    @SerializedName("AtivoAgrupamentoID")
    private Integer AtivoAgrupamentoID;

    @SerializedName("AtivoDescricaoPadraoID")
    private Integer AtivoDescricaoPadraoID;

    @SerializedName("Nome")
    private String Nome;

    @SerializedName("Placa")
    private String Placa;

    @SerializedName("Serie")
    private String Serie;

    @SerializedName("ModeloID")
    private Integer ModeloID;

    @SerializedName("Modelo")
    private String Modelo;

    @SerializedName("MarcaID")
    private Integer MarcaID;

    @SerializedName("Marca")
    private String Marca;

    /**
     * Kept as an unparsed String, so this class neither checks the date format nor converts it.
     */
    @SerializedName("DataAquisicao")
    private String DataAquisicao;

    @SerializedName("Observacao")
    private String Observacao;

    @SerializedName("NotaFiscal")
    private String NotaFiscal;

    @SerializedName("Thumbnail")
    private String Thumbnail;

    /**
     * Boxed Boolean, so it has three states: true, false and null when absent. An if on the
     * getter's result throws NullPointerException in the null case.
     */
    @SerializedName("PlacaDigitacaoManual")
    private Boolean PlacaDigitacaoManual;

    @SerializedName("SerieDigitacaoManual")
    private Boolean SerieDigitacaoManual;

    /**
     * These two fields have no annotation. With Gson's default naming they still map to the JSON
     * keys Sincronizar and Novo because the field name is used as is. Being primitive, they read
     * false when the key is missing or the no-argument constructor is used.
     */
    private boolean Sincronizar;
    private boolean Novo;

    @SerializedName("TipoMovimentacaoID")
    private String TipoMovimentacaoID;

    @SerializedName("MovimentacaoObservacao")
    private String MovimentacaoObservacao;

    /**
     * The constructor, getFotos and setFotos store and hand out the same list reference. Edits
     * made through one holder are seen by every other holder. Java serialization of the whole
     * object also needs the list implementation itself to be Serializable; the AtivoFoto elements
     * already are.
     */
    @SerializedName("Fotos")
    private List<AtivoFoto> Fotos;

    /**
     * Nothing in this class clears this field. It keeps whatever value came last from JSON, the
     * constructor or setErroSincronizacao.
     */
    @SerializedName("ErroSincronizacao")
    private String ErroSincronizacao;

    /**
     * No-argument constructor that Gson can use to build instances. It leaves every String,
     * Integer, Boolean and list field null and both primitive flags false.
     */
    public Ativo() {

    }

    /**
     * Fills every field except AtivoIDEncryptServer. The parameter list puts erroSincronizacao
     * before fotos, although the body assigns Fotos first. Callers must pass (...,
     * movimentacaoObservacao, erro, fotos) in that order. A swapped pair of String and List does
     * not compile, which catches the mistake.
     */
    public Ativo(String IDEncrypt, Integer ativoID, Integer baseID, Integer localTrabalhoID, Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, String nome, String placa, String serie, Integer modeloID, String modelo, Integer marcaID, String marca, String dataAquisicao, String observacao, String notaFiscal, String thumbnail, Boolean placaDigitacaoManual, Boolean serieDigitacaoManual, boolean sincronizar, boolean novo, String tipoMovimentacaoID, String movimentacaoObservacao, String erroSincronizacao, List<AtivoFoto> fotos) {
        this.IDEncrypt = IDEncrypt;
        this.AtivoID = ativoID;
        this.BaseID = baseID;
        this.LocalTrabalhoID = localTrabalhoID;
        this.AtivoAgrupamentoID = ativoAgrupamentoID;
        this.AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
        this.Nome = nome;
        this.Placa = placa;
        this.Serie = serie;
        this.ModeloID = modeloID;
        this.Modelo = modelo;
        this.MarcaID = marcaID;
        this.Marca = marca;
        this.DataAquisicao = dataAquisicao;
        this.Observacao = observacao;
        this.NotaFiscal = notaFiscal;
        this.Thumbnail = thumbnail;
        this.PlacaDigitacaoManual = placaDigitacaoManual;
        this.SerieDigitacaoManual = serieDigitacaoManual;
        this.Sincronizar = sincronizar;
        this.Novo = novo;
        this.TipoMovimentacaoID = tipoMovimentacaoID;
        this.MovimentacaoObservacao = movimentacaoObservacao;
        this.Fotos = fotos;
        this.ErroSincronizacao = erroSincronizacao;
    }

    public String getIDEncrypt() {
        return IDEncrypt;
    }

    public void setIDEncrypt(String IDEncrypt) {
        this.IDEncrypt = IDEncrypt;
    }

    public Integer getAtivoID() {
        return AtivoID;
    }

    public void setAtivoID(Integer ativoID) {
        this.AtivoID = ativoID;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        this.Nome = nome;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        this.Placa = placa;
    }

    public String getSerie() {
        return Serie;
    }

    public void setSerie(String serie) {
        this.Serie = serie;
    }

    public Integer getModeloID() {
        return ModeloID;
    }

    public void setModeloID(Integer modeloID) {
        this.ModeloID = modeloID;
    }

    public Integer getMarcaID() {
        return MarcaID;
    }

    public void setMarcaID(Integer marcaID) {
        this.MarcaID = marcaID;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String observacao) {
        this.Observacao = observacao;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }

    public Integer getBaseID() {
        return BaseID;
    }

    public void setBaseID(Integer baseID) {
        this.BaseID = baseID;
    }

    public Integer getLocalTrabalhoID() {
        return LocalTrabalhoID;
    }

    public void setLocalTrabalhoID(Integer localTrabalhoID) {
        this.LocalTrabalhoID = localTrabalhoID;
    }

    public Integer getAtivoAgrupamentoID() {
        return AtivoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        this.AtivoAgrupamentoID = ativoAgrupamentoID;
    }

    public Boolean getPlacaDigitacaoManual() {
        return PlacaDigitacaoManual;
    }

    public void setPlacaDigitacaoManual(Boolean placaDigitacaoManual) {
        this.PlacaDigitacaoManual = placaDigitacaoManual;
    }

    public Boolean getSerieDigitacaoManual() {
        return SerieDigitacaoManual;
    }

    public void setSerieDigitacaoManual(Boolean serieDigitacaoManual) {
        this.SerieDigitacaoManual = serieDigitacaoManual;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return AtivoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        this.AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String modelo) {
        this.Modelo = modelo;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String marca) {
        this.Marca = marca;
    }

    /**
     * Uses the isX/setX pattern for primitive booleans. Gson reads and writes the field directly,
     * so renaming these methods does not change the JSON key.
     */
    public boolean isSincronizar() {
        return Sincronizar;
    }

    public void setSincronizar(boolean sincronizar) {
        Sincronizar = sincronizar;
    }

    public boolean isNovo() {
        return Novo;
    }

    public void setNovo(boolean novo) {
        Novo = novo;
    }

    public List<AtivoFoto> getFotos() {
        return Fotos;
    }

    public void setFotos(List<AtivoFoto> fotos) {
        Fotos = fotos;
    }

    public String getTipoMovimentacaoID() {
        return TipoMovimentacaoID;
    }

    public void setTipoMovimentacaoID(String tipoMovimentacaoID) {
        TipoMovimentacaoID = tipoMovimentacaoID;
    }

    public String getMovimentacaoObservacao() {
        return MovimentacaoObservacao;
    }

    public void setMovimentacaoObservacao(String movimentacaoObservacao) {
        MovimentacaoObservacao = movimentacaoObservacao;
    }

    public String getDataAquisicao() {
        return DataAquisicao;
    }

    public void setDataAquisicao(String dataAquisicao) {
        DataAquisicao = dataAquisicao;
    }

    public String getNotaFiscal() {
        return NotaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        NotaFiscal = notaFiscal;
    }

    public String getAtivoIDEncryptServer() {
        return AtivoIDEncryptServer;
    }

    /**
     * This setter is the only method here, besides Gson, that can give the field a value.
     */
    public void setAtivoIDEncryptServer(String ativoIDEncryptServer) {
        AtivoIDEncryptServer = ativoIDEncryptServer;
    }

    public String getErroSincronizacao() {
        return ErroSincronizacao;
    }

    /**
     * Overwrites any earlier error text. Passing null empties the field.
     */
    public void setErroSincronizacao(String erroSincronizacao) {
        this.ErroSincronizacao = erroSincronizacao;
    }
}
