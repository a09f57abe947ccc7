/*
 * Syncs the local Realm table of models with the server and answers lookups by name, id or brand.
 * GetFromServer fills a filter from the stored user and the last model sync time, requests the
 * changed models, and hands the JSON payload to SaveLocalModelo. The stored time moves forward
 * only after that save, and the result goes to the callback. Before syncing, the object must be
 * built with a Context and have userKey and dialog set. Each read opens the default Realm, copies
 * rows into plain Modelo objects and closes it in a finally block.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBModelo;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.entities.Modelo;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceModelo;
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

public class ModeloModel {

    /**
     * Needed by AppUser.getInstance and for the server error text, so syncing requires the Context
     * constructor.
     */
    private Context ctx;
    /**
     * Holds the instance opened by whichever method is running; each method closes it before
     * returning.
     */
    private Realm realm;
    /**
     * Filled by setFiltroSincronizacao; the success handler later writes the new model sync time
     * through it.
     */
    private AppUser appUser;
    /**
     * Used for progress text during GetFromServer, without a null check.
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

    public ModeloModel()
    {
    }

    public ModeloModel(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Uses the user's company and person ids, with the last successful model sync time as the
     * lower bound for changes, or a fixed fallback date when none is stored.
     */
    private void setFiltroSincronizacao()
    {
        Date dataDefault;
        appUser = AppUser.getInstance(ctx);

        // With no stored time, a fixed fallback date is used, and the time of day keeps its
        // current value.
        if (appUser.getDataModelo() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2017, Calendar.FEBRUARY, 1);
            dataDefault = calendar.getTime();
        } else {
            dataDefault = appUser.getDataModelo();
        }
        filtroSincronizacao = new FiltroSincronizacao();
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataDefault);
    }

    /**
     * Fetches the models changed since the last sync. The call is made on a computation thread and
     * handled on the Android main thread, where the Realm writes and the callback run. A failed
     * save or request leaves the stored time unchanged, so the next run asks again from the same
     * point. A network failure reports a generic server error string instead of the throwable's
     * message.
     */
    public void GetFromServer(final ResultCallBackModel callBack){

        ApiInterfaceModelo service = ApiClient.getInstance().create(ApiInterfaceModelo.class);
        // Must run before the request so that the filter reflects the current user and date.
        setFiltroSincronizacao();

        service.getModelo(getUserKey(), filtroSincronizacao)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Modelos...");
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

                            if (SaveLocalModelo(resultResponse.getKeys())) {
                                // Taken after the save, so the next sync asks only for models
                                // changed after this point.
                                appUser.setDataModelo(new Date());
                                dialog.setContent("Modelos Sicronizados");
                                callBack.onSuccess("Modelos Sicronizados");
                            } else {
                                callBack.onError("Ocorreu um erro na sincronização dos Modelos");
                            }

                        } else {
                            // Passes the server's error text through unchanged.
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
     * Reads the payload as a JSON array of Modelo, with dates parsed by DateDeserializer. A null
     * or empty list returns true without opening Realm. Each insert has its own transaction, so an
     * exception after some inserts keeps those rows; it is rethrown once the Realm is closed.
     */
    private boolean SaveLocalModelo(String keys) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

        List<Modelo> modeloList = gson.fromJson(keys, new TypeToken<ArrayList<Modelo>>() {}.getType());

        if (modeloList == null || modeloList.isEmpty()) return true;

        realm = Realm.getDefaultInstance();
        try {

            // Removes the stored versions of the incoming models first, so a changed model is not
            // stored twice; the server sends only the models changed since the last sync, so the
            // others stay.
            realm.beginTransaction();
            for (Modelo modelo: modeloList) {
                realm.where(DBModelo.class).equalTo("ModeloID", modelo.getModeloID()).findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();


            // Ids continue after the highest one kept; into an empty table five models get ids 1
            // to 5.
            long key = 0;
            // The count is checked first because max over an empty table returns null, and
            // longValue would fail on it.
            if (realm.where(DBModelo.class).count() > 0) {
                key = realm.where(DBModelo.class).max("id").longValue();
            }

            for (Modelo modelo: modeloList) {
                key+=1;

                DBModelo dbModelo = new DBModelo(key, modelo.getAtivoAgrupamentoID(), modelo.getAtivoDescricaoPadraoID(), modelo.getMarcaID(),
                        modelo.getModeloID(), modelo.getNome(), modelo.getAtivoObrigatorio(), modelo.getSerieObrigatorio());

                realm.beginTransaction();
                realm.copyToRealm(dbModelo);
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
     * When nome is empty, MarcaID is not applied: every stored model of every brand is returned,
     * unsorted. Otherwise a model must contain nome, ignoring case, and belong to MarcaID, and the
     * results are sorted by name. A null nome throws NullPointerException at isEmpty.
     */
    public List<Modelo> GetByFiltro(int MarcaID, String nome)
    {
        List<Modelo> ModeloList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {
            List<DBModelo> dbModeloList = null;
            if (nome.isEmpty()) {
                dbModeloList = realm.where(DBModelo.class)
                        .findAll();
            } else {
                dbModeloList = realm.where(DBModelo.class)
                        .contains("Nome", nome, Case.INSENSITIVE)
                        .and()
                        .equalTo("MarcaID", MarcaID)
                        .sort("Nome")
                        .findAll();
            }

            for (DBModelo dbModelo : dbModeloList) {
                Modelo modelo = new Modelo(dbModelo.getAtivoAgrupamentoID(), dbModelo.getAtivoDescricaoPadraoID(), dbModelo.getMarcaID(), dbModelo.getModeloID(),
                        dbModelo.getNome(), dbModelo.getAtivoObrigatorio(), dbModelo.getSerieObrigatorio());
                ModeloList.add(modelo);
            }
        } catch (Exception ex)
        {
            throw ex;
        }
        finally {
            realm.close();
        }
        return ModeloList;
    }

    /**
     * Returns an empty Modelo from the no-arg constructor when no stored model has this server id,
     * so callers never get null.
     */
    public Modelo getByID(Integer ModeloID)
    {

        Modelo modelo = new Modelo();
        realm = Realm.getDefaultInstance();
        try {
            DBModelo dbModelo = realm.where(DBModelo.class)
                    .equalTo("ModeloID", ModeloID)
                    .findFirst();
            if (dbModelo != null)
                modelo = new Modelo(dbModelo.getAtivoAgrupamentoID(), dbModelo.getAtivoDescricaoPadraoID(), dbModelo.getMarcaID(),
                        dbModelo.getModeloID(), dbModelo.getNome(), dbModelo.getAtivoObrigatorio(), dbModelo.getSerieObrigatorio());
        } catch (Exception ex)
        {
            throw ex;
        }
        finally {
            realm.close();
        }
        return modelo;
    }

    /**
     * Returns the models of one brand, sorted by name, copied out so that they stay readable after
     * the Realm is closed.
     */
    public List<Modelo> getListByMarca(Integer MarcaID)
    {
        List<Modelo> modeloList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {

            List<DBModelo> dbModeloList = realm.where(DBModelo.class)
                    .equalTo("MarcaID", MarcaID)
                    .sort("Nome")
                    .findAll();
            for (DBModelo dbModelo : dbModeloList) {
                Modelo modelo = new Modelo(dbModelo.getAtivoAgrupamentoID(), dbModelo.getAtivoDescricaoPadraoID(), dbModelo.getMarcaID(),
                        dbModelo.getModeloID(), dbModelo.getNome(), dbModelo.getAtivoObrigatorio(), dbModelo.getSerieObrigatorio());
                modeloList.add(modelo);
            }
        } catch (Exception ex)
        {
            throw ex;
        }
        finally {
            realm.close();
        }
        return modeloList;
    }
}
