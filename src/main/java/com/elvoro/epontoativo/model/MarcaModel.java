/*
 * Keeps a local Realm table of brands in step with the server and reads it back as plain Marca
 * objects. GetFromServer builds a filter from the stored user and the last brand sync time,
 * fetches the changed brands, passes the JSON payload to SaveLocalMarca, and on success records a
 * new sync time and reports through the callback. Before GetFromServer is called, the object must
 * be built with a Context and have userKey and dialog set, because the request, the progress text
 * and the error message rely on them. Each query opens the default Realm, copies its rows into
 * detached objects and closes the Realm again.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBMarca;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.entities.Marca;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiIntefaceMarca;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MarcaModel {

    /**
     * Used for the AppUser lookup and for the server error text; the no-arg constructor leaves it
     * null.
     */
    private Context ctx;
    /**
     * Each method that opens the default Realm stores it here and closes it in its own finally
     * block, so no instance stays open between calls.
     */
    private Realm realm;
    /**
     * Set by setFiltroSincronizacao and reused by the success handler to store the new brand sync
     * time.
     */
    private AppUser appUser;
    /**
     * Gets the progress text while syncing; GetFromServer uses it without a null check.
     */
    private MaterialDialog dialog;
    private String userKey;
    private FiltroSincronizacao filtroSincronizacao;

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

    public MarcaModel()
    {
    }

    public MarcaModel(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Builds the request filter from the user's company and person ids and the time from which
     * changed brands are wanted. That time is the last successful brand sync, or a fixed fallback
     * date on the first sync.
     */
    private void setFiltroSincronizacao()
    {
        Date dataDefault;
        appUser = AppUser.getInstance(ctx);

        // On the first sync there is no stored time, so a fixed fallback date is used. The unset
        // fields keep the current time of day.
        if (appUser.getDataMarca() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2017, Calendar.FEBRUARY, 1);
            dataDefault = calendar.getTime();
        } else {
            dataDefault = appUser.getDataMarca();
        }
        filtroSincronizacao = new FiltroSincronizacao();
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataDefault);
    }

    /**
     * Asks the server for the brands changed since the last sync and saves them locally. The
     * request runs on a computation thread and the result is observed on the Android main thread,
     * so SaveLocalMarca and the callback run there. The stored sync time moves forward only after
     * a save, so a failed run asks again from the same date. A transport failure is reported as
     * the app's generic server error string, not as the throwable.
     */
    public void GetFromServer(final ResultCallBackModel callBack){
        ApiIntefaceMarca service = ApiClient.getInstance().create(ApiIntefaceMarca.class);

        // Must come before the request so that the filter holds this call's user and date.
        setFiltroSincronizacao();
        service.getMarca(getUserKey(), filtroSincronizacao)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Marcas...");
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse resultResponse) throws Exception {
                        ResultModel result = new ResultModel();
                        result.setSuccess(resultResponse.isSuccess());
                        result.setKeys(resultResponse.getKeys());
                        result.setErrors(resultResponse.getErrors());

                        if (result.isSuccess()) {

                            if (SaveLocalMarca(resultResponse.getKeys())) {
                                // The new sync time is taken when the response is handled, so the
                                // next request asks only for brands changed after this moment.
                                appUser.setDataMarca(new Date());
                                dialog.setContent("Marcas Sicronizados");
                                callBack.onSuccess("Marcas Sicronizados");
                            } else {
                                callBack.onError("Ocorreu um erro na sincronização das Marcas");
                            }

                        } else {
                            callBack.onError(result.getErrors());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    /**
     * Parses the payload as a JSON array of Marca, reading dates with DateDeserializer, and
     * replaces each incoming brand in Realm. A null or empty list counts as success and writes
     * nothing. Each brand is inserted in its own transaction, so an exception partway through
     * keeps the brands already saved; the exception is rethrown after the Realm is closed.
     */
    private boolean SaveLocalMarca(String keys) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

        List<Marca> marcaList = gson.fromJson(keys, new TypeToken<ArrayList<Marca>>() {}.getType());

        if (marcaList == null || marcaList.isEmpty()) return true;

        realm = Realm.getDefaultInstance();
        try {

            // The server sends only the brands changed since the last sync, so only those are
            // removed before the insert; the others stay. This delete is committed on its own,
            // before any insert.
            realm.beginTransaction();
            for (Marca marca : marcaList) {
                realm.where(DBMarca.class).equalTo("MarcaID", marca.getMarcaID()).findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();


            // Keys continue after the highest one kept; into an empty table three brands get ids
            // 1, 2 and 3.
            long key = 0;
            // The count check comes first because max over an empty table gives null, and
            // longValue cannot unwrap that.
            if (realm.where(DBMarca.class).count() > 0) {
                key = realm.where(DBMarca.class).max("id").longValue();
            }

            for (Marca marca : marcaList) {
                key+=1;

                DBMarca dbMarca = new DBMarca(key, marca.getMarcaID(), marca.getAtivoAgrupamentoID(), marca.getAtivoDescricaoPadraoID(),
                        marca.getNome(), marca.getModeloObrigatorio(), marca.getAtivoObrigatorio(), marca.getSerieObrigatorio());

                realm.beginTransaction();
                realm.copyToRealm(dbMarca);
                realm.commitTransaction();
            }
        } catch (Exception e)
        {
            throw e;
        }
        finally {
            realm.close();
        }

        return true;
    }

    /**
     * Returns the brands whose name contains filtro, ignoring case, sorted by name. Each row is
     * copied into a plain Marca because Realm-backed rows can't be read after the finally block
     * closes the instance.
     */
    public List<Marca> GetByFiltro(String filtro)
    {
        List<Marca> marcaList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {

            List<DBMarca> dbMarcas = realm.where(DBMarca.class)
                    .contains("Nome", filtro, Case.INSENSITIVE)
                    .sort("Nome")
                    .findAll();

            for (DBMarca dbMarca : dbMarcas) {
                Marca marca = new Marca(dbMarca.getMarcaID(), dbMarca.getAtivoAgrupamentoID(), dbMarca.getAtivoDescricaoPadraoID(),
                        dbMarca.getNome(), dbMarca.getModeloObrigatorio(), dbMarca.getAtivoObrigatorio(), dbMarca.getSerieObrigatorio());
                marcaList.add(marca);
            }

        } catch (Exception ex)
        {
            throw ex;
        }
        finally {
            realm.close();
        }
        return marcaList;
    }

    /**
     * Finds the first stored brand with the given server id. If none matches, an empty Marca from
     * the no-arg constructor is returned rather than null. The finally block still closes the
     * Realm after the return inside try.
     */
    public Marca getByID(Integer marcaID)
    {
        Marca marca = new Marca();
        realm = Realm.getDefaultInstance();
        try {
            DBMarca dbMarca = realm.where(DBMarca.class)
                    .equalTo("MarcaID", marcaID)
                    .findFirst();
            if (dbMarca != null) {
                marca = new Marca(dbMarca.getMarcaID(), dbMarca.getAtivoAgrupamentoID(), dbMarca.getAtivoDescricaoPadraoID(),
                        dbMarca.getNome(), dbMarca.getModeloObrigatorio(), dbMarca.getAtivoObrigatorio(), dbMarca.getSerieObrigatorio());
            }
                return marca;
        } catch (Exception ex)
        {
            throw ex;
        }
        finally {
            realm.close();
        }
    }

    /**
     * Lists the brands with one default description id, sorted by name. It has no catch, so any
     * exception passes straight up after the Realm is closed.
     */
    public List<Marca> getListByDescricaoPadrao(Integer descricaoPadraoID)
    {
        List<Marca> marcaList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {

            List<DBMarca> dbMarcas = realm.where(DBMarca.class)
                    .equalTo("AtivoDescricaoPadraoID", descricaoPadraoID)
                    .sort("Nome")
                    .findAll();

            for (DBMarca dbMarca : dbMarcas) {
                Marca marca = new Marca(dbMarca.getMarcaID(), dbMarca.getAtivoAgrupamentoID(), dbMarca.getAtivoDescricaoPadraoID(),
                        dbMarca.getNome(), dbMarca.getModeloObrigatorio(), dbMarca.getAtivoObrigatorio(), dbMarca.getSerieObrigatorio());
                marcaList.add(marca);

            }
        } finally {
            realm.close();
        }
        return marcaList;
    }
}
