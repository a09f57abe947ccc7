/*
 * Defines a Realm-persisted record with identifiers, descriptive text fields, several nullable
 * Integer references and a group of local flags and strings (Sincronizar, Novo,
 * TipoMovimentacaoID, MovimentacaoObservacao, ErroSincronizacao). It has no logic of its own.
 * Instances are built either through the long constructor or through the no-argument constructor
 * plus setters, and are then stored and read through Realm. Because it extends RealmObject, its
 * field list is the stored schema, so adding, removing, renaming or retyping a field changes what
 * Realm persists and needs a schema migration. On a managed instance, the setters may only run
 * inside a Realm write transaction.
 */
package com.elvoro.epontoativo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DBAtivo extends RealmObject {

    /**
     * Realm primary key. No two stored DBAtivo objects may share this id, and nothing in this
     * class generates one, so the caller must supply a distinct value.
     */
    @PrimaryKey
    private long id;

    /**
     * The boxed Integer and Boolean fields are optional in Realm and may be stored as null. The
     * primitive booleans further down cannot be null.
     */
    private Integer AtivoID;
    private String IDEncrypt;
    private String Nome;
    private String Placa;
    private String Serie;
    private Integer MarcaID;
    private String Marca;
    private Integer ModeloID;
    private String Modelo;
    /**
     * Kept as a plain String with no parsing or validation here, so its format is whatever the
     * writer stored.
     */
    private String DataAquisicao;
    private String NotaFiscal;
    private String Observacao;
    private String Thumbnail;
    private Integer BaseID;
    private Integer LocalTrabalhoID;
    private Integer AtivoAgrupamentoID;
    private Integer AtivoDescricaoPadraoID;
    /**
     * These two flags are nullable Boolean, so a reader has three states to handle: true, false
     * and null.
     */
    private Boolean PlacaDigitacaoManual;
    private Boolean SerieDigitacaoManual;

    /**
     * Primitive booleans are required in Realm and default to false on an instance made with the
     * no-argument constructor.
     */
    private boolean Sincronizar;
    private boolean Novo;
    private String TipoMovimentacaoID;
    private String MovimentacaoObservacao;
    /**
     * This is the only field the long constructor does not assign, so it stays null until
     * setErroSincronizacao is called.
     */
    private String ErroSincronizacao;

    /**
     * Realm needs a public no-argument constructor to create and load instances. Every field
     * starts at its Java default: null, 0 or false.
     */
    public DBAtivo() {
    }

    /**
     * The parameter order differs from the field order. BaseID, LocalTrabalhoID,
     * AtivoAgrupamentoID and DescricaoPadraoID come right after AtivoID and before IDEncrypt. Many
     * neighbouring parameters share the Integer or String type, so a positional mix-up still
     * compiles. DescricaoPadraoID, PlacaManual and SerieManual are stored in
     * AtivoDescricaoPadraoID, PlacaDigitacaoManual and SerieDigitacaoManual.
     */
    public DBAtivo(long id, Integer AtivoID, Integer BaseID, Integer LocalTrabalhoID, Integer AtivoAgrupamentoID,
                   Integer DescricaoPadraoID, String IDEncrypt, String Nome, String Placa, String Serie, Integer MarcaID,
                   String Marca, Integer ModeloID, String Modelo, String DataAquisicao, String NotaFiscal,
                   String Observacao, String Thumbnail, Boolean PlacaManual, Boolean SerieManual, boolean Sincronizar, boolean Novo,
                   String TipoMovimentacaoID, String MovimentacaoObservacao) {

        this.id = id;
        this.AtivoID = AtivoID;
        this.BaseID = BaseID;
        this.LocalTrabalhoID = LocalTrabalhoID;
        this.AtivoAgrupamentoID = AtivoAgrupamentoID;
        this.AtivoDescricaoPadraoID = DescricaoPadraoID;
        this.IDEncrypt = IDEncrypt;
        this.Nome = Nome;
        this.Placa = Placa;
        this.Serie = Serie;
        this.MarcaID = MarcaID;
        this.Marca = Marca;
        this.ModeloID = ModeloID;
        this.Modelo = Modelo;
        this.DataAquisicao = DataAquisicao;
        this.NotaFiscal = NotaFiscal;
        this.Observacao = Observacao;
        this.Thumbnail = Thumbnail;
        this.PlacaDigitacaoManual = PlacaManual;
        this.SerieDigitacaoManual = SerieManual;
        this.Sincronizar = Sincronizar;
        this.Novo = Novo;
        this.TipoMovimentacaoID = TipoMovimentacaoID;
        this.MovimentacaoObservacao = MovimentacaoObservacao;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getAtivoID() {
        return AtivoID;
    }

    public void setAtivoID(Integer ativoID) {
        this.AtivoID = ativoID;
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
        Nome = nome;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        Placa = placa;
    }

    public String getSerie() {
        return Serie;
    }

    public void setSerie(String serie) {
        Serie = serie;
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
        Thumbnail = thumbnail;
    }

    public Integer getBaseID() {
        return BaseID;
    }

    public void setBaseID(Integer baseID) {
        BaseID = baseID;
    }

    public Integer getLocalTrabalhoID() {
        return LocalTrabalhoID;
    }

    public void setLocalTrabalhoID(Integer localTrabalhoID) {
        LocalTrabalhoID = localTrabalhoID;
    }

    public Integer getAtivoAgrupamentoID() {
        return AtivoAgrupamentoID;
    }

    public void setAtivoAgrupamentoID(Integer ativoAgrupamentoID) {
        AtivoAgrupamentoID = ativoAgrupamentoID;
    }

    public Integer getAtivoDescricaoPadraoID() {
        return AtivoDescricaoPadraoID;
    }

    public void setAtivoDescricaoPadraoID(Integer ativoDescricaoPadraoID) {
        AtivoDescricaoPadraoID = ativoDescricaoPadraoID;
    }

    /**
     * Returns the boxed value as stored, which may be null. Assigning the result straight to a
     * boolean throws NullPointerException in that case.
     */
    public Boolean getPlacaDigitacaoManual() {
        return PlacaDigitacaoManual;
    }

    public void setPlacaDigitacaoManual(Boolean placaManual) {
        PlacaDigitacaoManual = placaManual;
    }

    public Boolean getSerieDigitacaoManual() {
        return SerieDigitacaoManual;
    }

    public void setSerieDigitacaoManual(Boolean serieManual) {
        SerieDigitacaoManual = serieManual;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String marca) {
        Marca = marca;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String modelo) {
        Modelo = modelo;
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

    /**
     * Returns null for any object whose error text was never set, including every object made by
     * either constructor.
     */
    public String getErroSincronizacao() {
        return ErroSincronizacao;
    }

    public void setErroSincronizacao(String erroSincronizacao) {
        ErroSincronizacao = erroSincronizacao;
    }
}
