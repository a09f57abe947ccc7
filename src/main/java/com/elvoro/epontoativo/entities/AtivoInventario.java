/*
 * Holds an asset as it appears in an inventory. It has the same Gson-mapped asset fields as Ativo,
 * plus InventarioAtivoID, InventarioID, NRInventario and IsVerificado, but no ErroSincronizacao.
 * The fields are declared again rather than inherited. Code written for Ativo cannot take this
 * type, and data moves between the two only by copying each field through getters and setters. A
 * field added to one class needs the same key in the other to keep both JSON shapes aligned.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AtivoInventario implements Serializable {

    /**
     * The full constructor never assigns this field. It stays null until Gson reads the
     * AtivoIDEncryptServer key or the setter runs.
     */
    @SerializedName("AtivoIDEncryptServer")
    private String AtivoIDEncryptServer;

    @SerializedName("IDEncrypt")
    private String IDEncrypt;

    /**
     * The boxed IDs stay null when the JSON lacks the key. Unboxing such a value into an int
     * throws NullPointerException.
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
     * An unparsed String. This class performs no date checking or conversion.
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
     * Boxed Boolean, so it can be true, false or null when absent. Guard against null before using
     * it as a condition.
     */
    @SerializedName("PlacaDigitacaoManual")
    private Boolean PlacaDigitacaoManual;

    @SerializedName("SerieDigitacaoManual")
    private Boolean SerieDigitacaoManual;

    /**
     * No annotation here. With Gson's default naming the JSON keys are the field names Sincronizar
     * and Novo. Being primitive, they read false when the key is missing.
     */
    private boolean Sincronizar;
    private boolean Novo;

    @SerializedName("TipoMovimentacaoID")
    private String TipoMovimentacaoID;

    @SerializedName("MovimentacaoObservacao")
    private String MovimentacaoObservacao;

    /**
     * The constructor and the accessors share one list reference, so edits through any holder are
     * seen by all. Java serialization also needs the list implementation itself to be
     * Serializable.
     */
    @SerializedName("Fotos")
    private List<AtivoFoto> Fotos;

    /**
     * Both inventory IDs are boxed and stay null when absent. Compare them with equals, because ==
     * on Integer only holds reliably for cached values from -128 to 127.
     */
    @SerializedName("InventarioAtivoID")
    private Integer InventarioAtivoID;

    @SerializedName("InventarioID")
    private Integer InventarioID;

    /**
     * Kept as text, so comparisons and sorting are lexical: "10".compareTo("9") is negative, which
     * places "10" before "9".
     */
    @SerializedName("NRInventario")
    private String NRInventario;

    /**
     * A primitive boolean, unlike the Boolean flags above. An instance from the no-argument
     * constructor or from JSON without this key reads false, and that case cannot be told apart
     * from an explicit false.
     */
    @SerializedName("IsVerificado")
    private boolean IsVerificado;

    /**
     * Gson can build instances through this constructor. Objects and boxed values start null and
     * both primitive flags false.
     */
    public AtivoInventario() {

    }

    /**
     * Fills every field except AtivoIDEncryptServer. The last four arguments are the inventory
     * fields, in the order (..., fotos, inventarioAtivoID, inventarioID, nrInventario,
     * isVerificado). Unlike the Ativo constructor, there is no error-text parameter.
     */
    public AtivoInventario(String IDEncrypt, Integer ativoID, Integer baseID, Integer localTrabalhoID, Integer ativoAgrupamentoID, Integer ativoDescricaoPadraoID, String nome, String placa, String serie, Integer modeloID, String modelo, Integer marcaID, String marca, String dataAquisicao, String observacao, String notaFiscal, String thumbnail, Boolean placaDigitacaoManual, Boolean serieDigitacaoManual, boolean sincronizar, boolean novo, String tipoMovimentacaoID, String movimentacaoObservacao, List<AtivoFoto> fotos, Integer inventarioAtivoID, Integer inventarioID, String nrInventario, boolean isVerificado) {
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
        this.InventarioAtivoID = inventarioAtivoID;
        this.InventarioID = inventarioID;
        this.NRInventario = nrInventario;
        this.IsVerificado = isVerificado;
    }

    public String getIDEncrypt() {
        return IDEncrypt;
    }

    public void setIDEncrypt(String IDEncrypt) {
        this.IDEncrypt = IDEncrypt;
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

    public void setAtivoIDEncryptServer(String ativoIDEncryptServer) {
        AtivoIDEncryptServer = ativoIDEncryptServer;
    }

    /**
     * Returns null unless JSON, the full constructor or the setter supplied a value.
     */
    public Integer getInventarioAtivoID() {
        return InventarioAtivoID;
    }

    public void setInventarioAtivoID(Integer inventarioAtivoID) {
        InventarioAtivoID = inventarioAtivoID;
    }

    public Integer getInventarioID() {
        return InventarioID;
    }

    public void setInventarioID(Integer inventarioID) {
        InventarioID = inventarioID;
    }

    public Integer getAtivoID() {
        return AtivoID;
    }

    public void setAtivoID(Integer ativoID) {
        AtivoID = ativoID;
    }

    /**
     * Returns the text as stored. No trimming or number conversion takes place.
     */
    public String getNRInventario() {
        return NRInventario;
    }

    public void setNRInventario(String NRInventario) {
        this.NRInventario = NRInventario;
    }

    /**
     * Follows the isX/setX boolean pattern. Gson still uses the annotated key IsVerificado, not
     * these method names.
     */
    public boolean isVerificado() {
        return IsVerificado;
    }

    public void setVerificado(boolean verificado) {
        IsVerificado = verificado;
    }
}
