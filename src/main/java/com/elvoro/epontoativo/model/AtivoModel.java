/*
 * Keeps a local Realm table of assets in step with a remote API, in both directions.
 * GetAtivoFromServer downloads the asset list, SaveLocalAtivo replaces every row not waiting to be
 * uploaded, and the same JSON is then handed to the photo model to continue the download. Local
 * edits go through Update, which flags rows for upload. GetAllSincronizar and
 * GetSincronizarBYIDEncrypt build upload payloads with Base64 photos, and the two Send methods
 * post them, recording each outcome through UpdateSincronizado or UpdateSincronizadoErro. Each
 * persistence method opens the default Realm into the shared field and closes it in its own
 * finally block.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBAtivo;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.AtivoFoto;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceAtivo;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.elvoro.epontoativo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AtivoModel {
    /**
     * Progress dialog whose text is rewritten during downloads and list uploads. It is
     * dereferenced inside GetAtivoFromServer and SendListAtivoToServer without a null check, so it
     * must be set before either is called. SendAtivoToServer does not touch it.
     */
    private MaterialDialog dialog;
    /**
     * Passed as the first argument of every API call, and copied into the photo model before a
     * download starts.
     */
    private String userKey;
    /**
     * Used for string resources, saving images and Base64 conversion. The no-argument constructor
     * leaves it null, so only the Context constructor suits methods that read strings or image
     * files.
     */
    private Context ctx;
    /**
     * Rebuilt on every GetAtivoFromServer call, so each download gets a photo model carrying the
     * current dialog and key.
     */
    private AtivoFotoModel modelFoto;
    /**
     * Holds only the instance of whichever persistence method is running. Each method closes it
     * before returning, so a value left here is never reused by another call.
     */
    private Realm realm;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public MaterialDialog getDialog() {
        return dialog;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Leaves ctx null.
     */
    public AtivoModel() {
    }

    public AtivoModel(Context context) {
        ctx = context;
    }

    /**
     * Success is not reported here. When the asset list is saved, the response keys and the
     * callback pass to the photo model, which owns the rest of the download and the final
     * callback. Every failure path ends in callBack.onError.
     */
    public void GetAtivoFromServer(final ResultCallBackModel callBack) {
        ApiInterfaceAtivo apiService = ApiClient.getInstance().create(ApiInterfaceAtivo.class);

        // The photo model shares this model's dialog and key, so the photo download keeps updating
        // the same progress dialog and calls the API as the same user.
        modelFoto = new AtivoFotoModel(ctx);
        modelFoto.setDialog(getDialog());
        modelFoto.setUserKey(getUserKey());

        apiService.getAtivo2(getUserKey())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Runs when the request is subscribed, before any response, so the dialog
                        // must already be set.
                        dialog.setContent("Sincronizando Ativos...");
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        // OtherMessages is filled in but never read in this method. Only success,
                        // keys and errors drive the branches below.
                        ResultModel resultModel = new ResultModel();
                        resultModel.setSuccess(result.isSuccess());
                        resultModel.setKeys(result.getKeys());
                        resultModel.setErrors(result.getErrors());
                        resultModel.setOtherMessages("Ativo Sicronizado");
                        if (resultModel.isSuccess()) {
                            // On success the keys field carries the asset list as a JSON array.
                            // That string is parsed here and passed on unchanged to the photo
                            // download.
                            if (SaveLocalAtivo(result.getKeys())) {
                                modelFoto.GetFotosAtivo(result.getKeys(), callBack);
                            } else {
                                callBack.onError("Ocorreu um erro na sincronização do Ativo");
                            }
                        } else {
                            callBack.onError(resultModel.getErrors());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport or parsing failure becomes the same generic server message
                        // and the throwable's detail is dropped. RxJava's lambda subscriber also
                        // routes exceptions thrown by the success consumer here, for example one
                        // rethrown from SaveLocalAtivo.
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    //region Local Persist
    private boolean SaveLocalAtivo(String jsonAtivo) {
        boolean success;
        // Dates go through DateDeserializer. The TypeToken subclass keeps the generic List<Ativo>
        // type, which type erasure would otherwise lose.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        java.lang.reflect.Type listType = new TypeToken<List<Ativo>>() {
        }.getType();
        // Gson returns null for null or empty input. The null check further down then skips
        // inserting, but the deletion of synced rows still happens.
        List<Ativo> listResult = gson.fromJson(jsonAtivo, listType);

        realm = Realm.getDefaultInstance();
        try {
            RealmQuery<DBAtivo> query = realm.where(DBAtivo.class);
            // Only rows with Sincronizar false are cleared. Rows still waiting to upload survive
            // the refresh, so local edits are not lost. Their thumbnail files are removed while
            // the objects are still valid, before the rows are deleted.
            RealmResults<DBAtivo> resultList = query.equalTo("Sincronizar", false).findAll();
            for (DBAtivo current : resultList) {
                Utils.RemoveImage(current.getThumbnail());
            }
            realm.beginTransaction();
            resultList.deleteAllFromRealm();
            realm.commitTransaction();

            // New ids continue from the highest surviving id, or from 0 when the table is empty.
            // For example, if pending rows with ids 3 and 7 remain, nextID starts at 7 and the
            // first downloaded asset gets 8.
            long nextID = 0;
            long recordCount = realm.where(DBAtivo.class).count();
            if (recordCount > 0)
                nextID = realm.where(DBAtivo.class).max("id").longValue();

            if (listResult != null) {
                for (Ativo current : listResult) {
                    // The increment comes before use, so no id is reused. With an empty table the
                    // first asset gets id 1.
                    nextID++;

                    // The image file is named from the local id, and only the returned file name
                    // is stored in the row, not the thumbnail data received from the server.
                    String fileName = Utils.SaveImage(ctx, nextID, "ATIVO", current.getThumbnail());
                    // Returning false here leaves the earlier deletion and all rows inserted so
                    // far committed, because every insert commits on its own.
                    if (fileName == "ERROR") {
                        return false;
                    }

                    // Built from the server record, with the saved file name in place of the
                    // thumbnail and with both boolean flags set to false.
                    DBAtivo newAtivo = new DBAtivo(nextID, current.getAtivoID(), current.getBaseID(),
                            current.getLocalTrabalhoID(), current.getAtivoAgrupamentoID(),
                            current.getAtivoDescricaoPadraoID(), current.getIDEncrypt(), current.getNome(),
                            current.getPlaca(), current.getSerie(), current.getMarcaID(), current.getMarca(),
                            current.getModeloID(), current.getModelo(), current.getDataAquisicao(), current.getNotaFiscal(),
                            current.getObservacao(), fileName, current.getPlacaDigitacaoManual(), current.getSerieDigitacaoManual(),
                            false, false, current.getTipoMovimentacaoID(), current.getMovimentacaoObservacao());

                    // Each record commits in its own transaction, so a failure partway through
                    // keeps the records written before it.
                    realm.beginTransaction();
                    realm.copyToRealm(newAtivo);
                    realm.commitTransaction();
                }
            }

            success = true;
        } catch (Exception e) {
            // The exception propagates unchanged. The finally block still closes the Realm.
            throw e;
        } finally {
            realm.close();
        }
        return success;
    }

    /**
     * Copies every row into a plain Ativo so the list stays usable after the Realm is closed.
     * Photos are always null and thumbnails are file names.
     */
    public List<Ativo> GetList() {
        List<Ativo> mList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {
            RealmResults<DBAtivo> returnResult = realm.where(DBAtivo.class).findAll();
            for (DBAtivo current : returnResult) {
                Ativo ativo = new Ativo(
                        current.getIDEncrypt(), current.getAtivoID(), current.getBaseID(),
                        current.getLocalTrabalhoID(), current.getAtivoAgrupamentoID(), current.getAtivoDescricaoPadraoID(),
                        current.getNome(), current.getPlaca(), current.getSerie(), current.getModeloID(),
                        current.getModelo(), current.getMarcaID(), current.getMarca(), current.getDataAquisicao(),
                        current.getObservacao(), current.getNotaFiscal(), current.getThumbnail(),
                        current.getPlacaDigitacaoManual(), current.getSerieDigitacaoManual(),
                        current.isSincronizar(), current.isNovo(), current.getTipoMovimentacaoID(),
                        current.getMovimentacaoObservacao(), current.getErroSincronizacao(), null
                );
                mList.add(ativo);
            }
        } finally {
            realm.close();
        }
        return mList;
    }

    /**
     * Upserts by IDEncrypt and always sets Sincronizar to true, so the row is picked up by the
     * next upload. AtivoID, thumbnail and the sync error are not copied from the argument, so an
     * existing row keeps its own values for them.
     */
    public void Update(Ativo ativo) {
        realm = Realm.getDefaultInstance();
        try {
            // An id is reserved even when the row exists, but only a new row uses it. With 0 rows
            // the new row gets id 1.
            long nextID = 0;
            long recordCount = realm.where(DBAtivo.class).count();
            if (recordCount > 0)
                nextID = realm.where(DBAtivo.class).max("id").longValue();
            DBAtivo dbAtivo = realm.where(DBAtivo.class).equalTo("IDEncrypt", ativo.getIDEncrypt()).findFirst();
            realm.beginTransaction();

            // The new object is unmanaged until the copy below. copyToRealmOrUpdate inserts it, or
            // rewrites the managed row found by the query.
            if (dbAtivo == null) {
                dbAtivo = new DBAtivo();
                dbAtivo.setId(++nextID);
                dbAtivo.setIDEncrypt(ativo.getIDEncrypt());
            }

            dbAtivo.setAtivoDescricaoPadraoID(ativo.getAtivoDescricaoPadraoID());
            dbAtivo.setNome(ativo.getNome());
            dbAtivo.setPlaca(ativo.getPlaca());
            dbAtivo.setSerie(ativo.getSerie());
            dbAtivo.setMarcaID(ativo.getMarcaID());
            dbAtivo.setBaseID(ativo.getBaseID());
            dbAtivo.setLocalTrabalhoID(ativo.getLocalTrabalhoID());
            dbAtivo.setMarca(ativo.getMarca());
            dbAtivo.setModeloID(ativo.getModeloID());
            dbAtivo.setModelo(ativo.getModelo());
            dbAtivo.setDataAquisicao(ativo.getDataAquisicao());
            dbAtivo.setNotaFiscal(ativo.getNotaFiscal());
            dbAtivo.setObservacao(ativo.getObservacao());
            dbAtivo.setPlacaDigitacaoManual(ativo.getPlacaDigitacaoManual());
            dbAtivo.setSerieDigitacaoManual(ativo.getSerieDigitacaoManual());
            dbAtivo.setAtivoAgrupamentoID(ativo.getAtivoAgrupamentoID());
            dbAtivo.setNovo(ativo.isNovo());
            dbAtivo.setSincronizar(true);
            dbAtivo.setTipoMovimentacaoID(ativo.getTipoMovimentacaoID());
            dbAtivo.setMovimentacaoObservacao(ativo.getMovimentacaoObservacao());

            realm.copyToRealmOrUpdate(dbAtivo);
            realm.commitTransaction();
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the image files of all assets and all photos, then empties both tables in one
     * transaction. Rows whose file field is null are skipped when removing files.
     */
    public void ClearData() {
        realm = Realm.getDefaultInstance();
        try {
            RealmResults<DBAtivo> resultList = realm.where(DBAtivo.class).findAll();
            for (DBAtivo current : resultList) {
                if (current.getThumbnail() != null)
                    Utils.RemoveImage(current.getThumbnail());
            }
            RealmResults<DBAtivoFoto> resultFoto = realm.where(DBAtivoFoto.class).findAll();
            for (DBAtivoFoto current : resultFoto) {
                if (current.getArquivo() != null)
                    Utils.RemoveImage(current.getArquivo());
            }
            realm.beginTransaction();
            realm.delete(DBAtivo.class);
            realm.delete(DBAtivoFoto.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns a detached copy of the first row whose IDEncrypt matches, or null when none does.
     * Photos are left null.
     */
    public Ativo GetByIDEncrypt(String idEncrypto) {
        Ativo ativo = null;
        realm = Realm.getDefaultInstance();
        try {
            DBAtivo current = realm.where(DBAtivo.class).equalTo("IDEncrypt", idEncrypto).findFirst();
            if (current != null) {
                ativo = new Ativo(
                        current.getIDEncrypt(), current.getAtivoID(), current.getBaseID(),
                        current.getLocalTrabalhoID(), current.getAtivoAgrupamentoID(), current.getAtivoDescricaoPadraoID(),
                        current.getNome(), current.getPlaca(), current.getSerie(), current.getModeloID(),
                        current.getModelo(), current.getMarcaID(), current.getMarca(), current.getDataAquisicao(),
                        current.getObservacao(), current.getNotaFiscal(), current.getThumbnail(),
                        current.getPlacaDigitacaoManual(), current.getSerieDigitacaoManual(),
                        current.isSincronizar(), current.isNovo(), current.getTipoMovimentacaoID(), current.getMovimentacaoObservacao(),
                        current.getErroSincronizacao(), null
                );
                return ativo;
            } else {
                return null;
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the photo rows linked through IDAtivo first, then the asset, in two separate
     * transactions. Unlike ClearData, no image files are removed.
     */
    public void DelByIDEncrypt(String idEncrypto) {
        realm = Realm.getDefaultInstance();
        try {
            DBAtivo delAtivo = realm.where(DBAtivo.class).equalTo("IDEncrypt", idEncrypto).findFirst();
            if (delAtivo != null) {
                List<DBAtivoFoto> listFoto = realm.where(DBAtivoFoto.class).equalTo("IDAtivo", idEncrypto).findAll();
                if (!listFoto.isEmpty()) {
                    realm.beginTransaction();
                    for (DBAtivoFoto current : listFoto) {
                        current.deleteFromRealm();
                    }
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                delAtivo.deleteFromRealm();
                realm.commitTransaction();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Builds the upload payload for one asset. It returns null when the key is not found.
     */
    public Ativo GetSincronizarBYIDEncrypt(String idEncrypto) {
        Ativo currentAtivo = null;
        realm = Realm.getDefaultInstance();
        try {
            DBAtivo current = realm.where(DBAtivo.class).equalTo("IDEncrypt", idEncrypto).findFirst();
            if (current != null) {
                currentAtivo = new Ativo(
                        current.getIDEncrypt(), current.getAtivoID(), current.getBaseID(), current.getLocalTrabalhoID(),
                        current.getAtivoAgrupamentoID(), current.getAtivoDescricaoPadraoID(), current.getNome(),
                        current.getPlaca(), current.getSerie(), current.getModeloID(), current.getModelo(),
                        current.getMarcaID(), current.getMarca(), current.getDataAquisicao(), current.getObservacao(),
                        current.getNotaFiscal(), current.getThumbnail(), current.getPlacaDigitacaoManual(),
                        current.getSerieDigitacaoManual(), current.isSincronizar(), current.isNovo(), current.getTipoMovimentacaoID(),
                        current.getMovimentacaoObservacao(), current.getErroSincronizacao(), null
                );

                // Fotos stays null when no pending photo exists, whereas GetAllSincronizar always
                // sets a list, which may be empty.
                List<AtivoFoto> listFotoAtivo = null;
                List<DBAtivoFoto> fotoList = realm.where(DBAtivoFoto.class).equalTo("Sincronizar", true).and().equalTo("IDAtivo", idEncrypto).findAll();
                if (!fotoList.isEmpty()) {
                    listFotoAtivo = new ArrayList<>();
                    for (DBAtivoFoto foto : fotoList) {
                        String filePath = foto.getNome();
                        // Only the part of the name after the last slash is sent. "dir/sub/a.jpg"
                        // becomes "a.jpg". A name with no slash gives lastIndexOf -1, so
                        // substring(0) keeps it whole. The file itself is sent as Base64.
                        listFotoAtivo.add(new AtivoFoto(foto.getIDEncrypt(), foto.getIDAtivo(),
                                Utils.convertImageToBase64(ctx, foto.getArquivo()),
                                filePath.substring(filePath.lastIndexOf("/") + 1)));
                    }
                }
                currentAtivo.setFotos(listFotoAtivo);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }

        return currentAtivo;
    }

    /**
     * Returns null when no row is pending, and an empty list if any exception occurs while
     * building. The finally block closes the Realm in both cases.
     */
    public List<Ativo> GetAllSincronizar() {
        List<Ativo> ativoList = new ArrayList<>();
        List<AtivoFoto> listFotoAtivo;

        realm = Realm.getDefaultInstance();
        try {
            List<DBAtivo> returnResult = realm.where(DBAtivo.class).equalTo("Sincronizar", true).findAll();
            if (returnResult.isEmpty()) {
                return null;
            } else {
                for (DBAtivo current : returnResult) {
                    // The thumbnail is sent as an empty string. Only the photo rows carry image
                    // data.
                    Ativo ativo = new Ativo(
                            current.getIDEncrypt(), current.getAtivoID(), current.getBaseID(),
                            current.getLocalTrabalhoID(), current.getAtivoAgrupamentoID(), current.getAtivoDescricaoPadraoID(),
                            current.getNome(), current.getPlaca(), current.getSerie(), current.getModeloID(),
                            current.getModelo(), current.getMarcaID(), current.getMarca(),
                            current.getDataAquisicao(), current.getObservacao(), current.getNotaFiscal(), "",
                            current.getPlacaDigitacaoManual(), current.getSerieDigitacaoManual(),
                            current.isSincronizar(), current.isNovo(), current.getTipoMovimentacaoID(), current.getMovimentacaoObservacao(),
                            current.getErroSincronizacao(), null
                    );

                    // Only photos still flagged for upload and linked to this asset's current
                    // IDEncrypt are attached.
                    List<DBAtivoFoto> fotoList = realm.where(DBAtivoFoto.class).equalTo("Sincronizar", true).and().equalTo("IDAtivo", current.getIDEncrypt()).findAll();
                    listFotoAtivo = new ArrayList<>();
                    if (!fotoList.isEmpty()) {
                        for (DBAtivoFoto foto : fotoList) {
                            String filePath = foto.getNome();
                            listFotoAtivo.add(new AtivoFoto(foto.getIDEncrypt(), foto.getIDAtivo(),
                                    Utils.convertImageToBase64(ctx, foto.getArquivo()),
                                    filePath.substring(filePath.lastIndexOf("/") + 1)));
                        }
                    }
                    ativo.setFotos(listFotoAtivo);
                    ativoList.add(ativo);
                }
            }
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            realm.close();
        }

        return ativoList;
    }
    //endregion

    public void SendListAtivoToServer(final List<Ativo> listAtivo, final ResultCallBackModel callBack) {
        ApiInterfaceAtivo apiService = ApiClient.getInstance().create(ApiInterfaceAtivo.class);

        // A one-element array lets the anonymous callbacks share a flag they can change. It limits
        // the server-exception error to a single report and suppresses the final success message.
        final int total = listAtivo.size();
        final boolean[] falhou = {false};
        Observable.fromIterable(listAtivo)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Function<Ativo, Observable<ResultResponse>>() {
                    @Override
                    public Observable<ResultResponse> apply(@NonNull Ativo ativo) throws Exception {
                        // The position comes from indexOf. For the third of five assets the dialog
                        // shows "Sincronizando Ativos... 3 de 5".
                        int nCurrent = listAtivo.indexOf(ativo) + 1;
                        dialog.setContent(String.format("Sincronizando Ativos... %s de %d", nCurrent, total));
                        // Each post runs on the computation scheduler and emits on the main
                        // thread. That is where the dialog and the Realm writes in the consumer
                        // run.
                        return apiService.postAtivo2(getUserKey(), ativo).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only when every post finishes without a throwable. A transport
                        // error ends the stream through the error consumer instead, so this line
                        // is skipped.
                        if (!falhou[0]) callBack.onSuccess(ctx.getString(R.string.padrao_processando_ativo_success));
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        ResultModel resultModel = new ResultModel();
                        resultModel.setSuccess(result.isSuccess());
                        resultModel.setKeys(result.getKeys());
                        resultModel.setErrors(result.getErrors());
                        resultModel.setOtherMessages("Ativo Sicronizada");
                        if (resultModel.isSuccess()) {
                            UpdateSincronizado(resultModel.getKeys());
                        } else {
                            // A keys value of "Exception" marks a server-side failure and is
                            // reported once. Any other rejection only stores the error on that
                            // asset's row, and the loop goes on.
                            if (resultModel.getKeys().equals("Exception")) {
                                if (!falhou[0]) callBack.onError(ctx.getString(R.string.error_server_ativo));
                                falhou[0] = true;
                            } else {
                                UpdateSincronizadoErro(resultModel.getKeys());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reported whatever the flag says, so an earlier server-exception error
                        // may be followed by this one.
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    /**
     * The keys hold one asset as JSON. The row is found by its local IDEncrypt, which is then
     * replaced by the key the server assigned.
     */
    private void UpdateSincronizado(String jsonAtivo) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        java.lang.reflect.Type type = new TypeToken<Ativo>() {
        }.getType();
        Ativo objAtivo = gson.fromJson(jsonAtivo, type);

        realm = Realm.getDefaultInstance();
        try {
            DBAtivo dbAtivo = realm.where(DBAtivo.class).equalTo("IDEncrypt", objAtivo.getIDEncrypt()).findFirst();
            // Photos are fetched by the old key before it changes. They are relinked to the new
            // key below, so the link survives the swap.
            List<DBAtivoFoto> listFoto = realm.where(DBAtivoFoto.class).equalTo("IDAtivo", objAtivo.getIDEncrypt()).findAll();

            if (dbAtivo != null) {
                // Clearing the movement fields and the error, together with both flags, happens in
                // a single transaction with the photo updates, so the row and its photos change
                // together.
                realm.beginTransaction();
                dbAtivo.setMovimentacaoObservacao("");
                dbAtivo.setTipoMovimentacaoID("");
                dbAtivo.setErroSincronizacao("");
                dbAtivo.setSincronizar(false);
                dbAtivo.setNovo(false);
                dbAtivo.setIDEncrypt(objAtivo.getAtivoIDEncryptServer());
                realm.copyToRealmOrUpdate(dbAtivo);

                if (!listFoto.isEmpty()) {
                    for (DBAtivoFoto fotoAtivo : listFoto) {
                        fotoAtivo.setIDAtivo(objAtivo.getAtivoIDEncryptServer());
                        fotoAtivo.setSincronizar(false);
                        realm.copyToRealmOrUpdate(fotoAtivo);
                    }
                }
                realm.commitTransaction();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Stores the server's error text on the matching row. Sincronizar stays true, so the row is
     * sent again on the next upload.
     */
    private void UpdateSincronizadoErro(String jsonAtivo) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        java.lang.reflect.Type type = new TypeToken<Ativo>() {
        }.getType();
        Ativo objAtivo = gson.fromJson(jsonAtivo, type);

        realm = Realm.getDefaultInstance();
        try {
            DBAtivo dbAtivo = realm.where(DBAtivo.class).equalTo("IDEncrypt", objAtivo.getIDEncrypt()).findFirst();
            if (dbAtivo != null) {
                realm.beginTransaction();
                dbAtivo.setErroSincronizacao(objAtivo.getErroSincronizacao());
                realm.copyToRealmOrUpdate(dbAtivo);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Posts a single asset without touching the dialog. On success the row is marked synced before
     * the callback runs.
     */
    public void SendAtivoToServer(Ativo ativo, final ResultCallBackModel callBack) {
        ApiInterfaceAtivo apiService = ApiClient.getInstance().create(ApiInterfaceAtivo.class);

        apiService.postAtivo2(getUserKey(), ativo).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultResponse>() {
            @Override
            public void accept(ResultResponse result) throws Exception {
                ResultModel resultModel = new ResultModel();
                resultModel.setSuccess(result.isSuccess());
                resultModel.setKeys(result.getKeys());
                resultModel.setErrors(result.getErrors());
                resultModel.setOtherMessages("Ativo Sicronizada");
                if (resultModel.isSuccess()) {
                    UpdateSincronizado(resultModel.getKeys());
                    callBack.onSuccess(ctx.getString(R.string.padrao_processando_ativo_success));
                } else {
                    // TextUtils.isEmpty is true for both null and "". A rejection with error text
                    // stores it on the row unless keys is the "Exception" marker, and the text is
                    // passed to the caller. With no error text, a generic message is reported
                    // instead.
                    if (!TextUtils.isEmpty(resultModel.getErrors())) {
                        if (!resultModel.getKeys().equals("Exception")) {
                            UpdateSincronizadoErro(resultModel.getKeys());
                        }
                        callBack.onError(resultModel.getErrors());
                    } else {
                        callBack.onError(ctx.getString(R.string.error_server_ativo));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(ctx.getString(R.string.error_server));
            }
        });
    }
}
