/*
 * Holds Departamentos in a local Realm table, refreshes it from the server in increments and
 * serves lookups by text and by id. GetFromServer sends the user's company, person and last
 * Departamento sync time. When the reply succeeds, SaveLocalDepartamento merges its JSON list into
 * the table, and only then is the sync time moved to now and the callback told of success. The
 * lookups open the default Realm, copy rows into Departamento objects and close it again. The
 * dialog must be set before GetFromServer, and a Context is needed for its user lookup and error
 * text.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBDepartamento;
import com.elvoro.epontoativo.entities.Departamento;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceDepartamento;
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
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DepartamentoModel {
    private Context ctx;
    private FiltroSincronizacao filtroSincronizacao;
    private AppUser appUser;
    /**
     * Each method replaces this with a new default instance and closes it in finally, so the field
     * never holds an open Realm between calls.
     */
    private Realm realm;
    private MaterialDialog dialog;
    private String userKey;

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

    public DepartamentoModel() {}

    public DepartamentoModel(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Sends company, person and the time of the last successful Departamento sync. A missing time
     * falls back to 1 February 2017.
     */
    private void setFiltroSincronizacao(){
        // appUser is kept in the field because the success handler stores the new sync time
        // through it after the request finishes.
        appUser = AppUser.getInstance(ctx);

        Date dataDepartamento = appUser.getDataDepartamento();
        if(dataDepartamento == null) {
            // cal.set changes only year, month and day, so the fallback date keeps the current
            // time of day and seconds.
            Calendar cal = Calendar.getInstance();
            cal.set(2017, Calendar.FEBRUARY, 1);
            dataDepartamento = cal.getTime();
        }

        filtroSincronizacao = new FiltroSincronizacao();
        // getUsuario() is dereferenced directly, so a user must already be stored in AppUser when
        // the sync starts.
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataDepartamento);
    }

    public void GetFromServer(final ResultCallBackModel callBack) {
        ApiInterfaceDepartamento service = ApiClient.getInstance().create(ApiInterfaceDepartamento.class);

        setFiltroSincronizacao();

        // The call goes out on the computation scheduler and both handlers run on the main thread,
        // where SaveLocalDepartamento then writes to Realm. doOnSubscribe runs on the calling
        // thread and updates the dialog.
        service.getDepartamento(this.getUserKey(), filtroSincronizacao)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Departamentos...");
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        ResultModel model = new ResultModel();
                        model.setSuccess(result.isSuccess());
                        model.setKeys(result.getKeys());
                        model.setErrors(result.getErrors());

                        // A reply flagged as failed passes the server's error text straight to the
                        // callback and leaves the stored sync time alone.
                        if (model.isSuccess()){
                            if(SaveLocalDepartamento(result.getKeys())){
                                // This device time becomes DataAtualizacao for the next request,
                                // replacing the fallback date from then on.
                                appUser.setDataDepartamento(new Date());
                                dialog.setContent("Departamentos Sicronizados");
                                callBack.onSuccess("Departamentos Sicronizados");
                            }else{
                                callBack.onError("Ocorreu um erro na sincronização dos Departamentos");
                            }

                        }else{
                            callBack.onError(model.getErrors());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures are reported only with the generic server string, and
                        // the Throwable itself is dropped.
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    /**
     * Replaces the local Departamento rows that the JSON list holds (by DepartamentoID) and keeps
     * the others, as the server sends only those changed since the last sync. An empty or null
     * list keeps the current rows. The method returns true unless it throws.
     */
    private boolean SaveLocalDepartamento(String keys){
        // Dates are parsed by DateDeserializer. If the JSON is malformed, fromJson throws here,
        // before Realm is opened, and no row is touched.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Type t = new TypeToken<List<Departamento>>(){}.getType();

        List<Departamento> list = gson.fromJson(keys, t);
        if(list != null && !list.isEmpty()){
            realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                // All stored rows with each incoming DepartamentoID are removed in a single
                // transaction. A DepartamentoID listed twice is inserted twice below.
                for(Departamento item : list){
                    realm.where(DBDepartamento.class).equalTo("DepartamentoID", item.getDepartamentoID()).findAll().deleteAllFromRealm();
                }
                realm.commitTransaction();

                // Ids continue after the highest one kept; into an empty table two Departamentos
                // get ids 1 and 2.
                long id = 0;
                // On an empty table max returns null, and longValue on it would throw, so the
                // count is checked first.
                long count = realm.where(DBDepartamento.class).count();
                if(count > 0)
                    id = realm.where(DBDepartamento.class).max("id").longValue();

                for(Departamento item : list){
                    id = id + 1;
                    DBDepartamento dbItem = new DBDepartamento(id, item.getDepartamentoID(), item.getDescricao());
                    realm.beginTransaction();
                    realm.copyToRealm(dbItem);
                    realm.commitTransaction();
                }
            } catch (Exception e) {
                throw e;
            } finally {
                realm.close();
            }
        }

        return true;
    }

    /**
     * Case-insensitive substring match on Descricao, sorted ascending by Descricao. Results are
     * copied out because the managed rows become unreadable once the Realm is closed.
     */
    public List<Departamento> GetByFiltro(String filtro){
        List<Departamento> list = new ArrayList<>();

        realm = Realm.getDefaultInstance();
        try{
            RealmResults<DBDepartamento> results = realm.where(DBDepartamento.class)
                    .contains("Descricao", filtro, Case.INSENSITIVE)
                    .sort("Descricao")
                    .findAll();

            for(DBDepartamento result : results){
                list.add(new Departamento(result.getDepartamentoID(), result.getDescricao()));
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }

        return list;
    }

    /**
     * If nothing matches, the caller gets an empty Departamento rather than null. With duplicate
     * ids, findFirst picks the first row.
     */
    public Departamento getByID(Integer departamentoID) {
        Departamento item = new Departamento();

        realm = Realm.getDefaultInstance();
        try {
            DBDepartamento dbItem = realm.where(DBDepartamento.class).equalTo("DepartamentoID", departamentoID).findFirst();
            if (dbItem != null) {
                item = new Departamento(dbItem.getDepartamentoID(), dbItem.getDescricao());
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
        return item;
    }

    /**
     * Returns all rows unsorted. The returned list is not null, since an exception in the query
     * leaves through finally without a return.
     */
    public List<Departamento> getList(){
        List<Departamento> list = null;

        realm = Realm.getDefaultInstance();
        try{
            RealmResults<DBDepartamento> dbItems = realm.where(DBDepartamento.class).findAll();
            list = new ArrayList<>();
            for(DBDepartamento item : dbItems){
                list.add(new Departamento(item.getDepartamentoID(), item.getDescricao()));
            }
        } finally {
            realm.close();
        }
        return list;
    }

}
