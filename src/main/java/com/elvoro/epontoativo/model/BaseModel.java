/*
 * Keeps a local Realm table of Bases in step with the server and answers lookups from it.
 * GetFromServer builds a sync filter from the signed-in user and the last stored Base sync time,
 * and asks the service for Bases. On a successful reply, SaveLocalBase merges the JSON list into
 * the table, and only then is the new sync time stored and the callback told of success. The read
 * methods each open the default Realm, copy matching rows into plain Base objects and close it
 * again. The dialog and user key must be set before GetFromServer, and it needs a Context for its
 * user lookup and error text.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBBase;
import com.elvoro.epontoativo.entities.Base;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceBase;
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

public class BaseModel {
    private Context ctx;
    private FiltroSincronizacao filtroSincronizacao;
    private AppUser appUser;
    /**
     * Each method overwrites this with a fresh default instance and closes that instance in
     * finally, so between calls the field refers to a closed Realm.
     */
    private Realm realm;
    private MaterialDialog dialog;
    /**
     * Passed unchanged as the first argument of service.getBase.
     */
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

    public BaseModel() {}

    public BaseModel(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Also loads appUser, which the success handler later uses to store the new sync time, so this
     * has to run before the request is subscribed.
     */
    private void setFiltroSincronizacao(){
        appUser = AppUser.getInstance(ctx);

        Date dataBase = appUser.getDataBase();
        // With no stored sync time, a fixed early date is sent instead, so the server returns
        // everything: 1 February 2017, with the time of day taken from the current moment.
        if(dataBase == null) {
            Calendar cal = Calendar.getInstance();
            cal.set(2017, Calendar.FEBRUARY, 1);
            dataBase = cal.getTime();
        }

        filtroSincronizacao = new FiltroSincronizacao();
        // getUsuario() is dereferenced without a check, so a user record must already be stored in
        // AppUser.
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataBase);
    }

    public void GetFromServer(final ResultCallBackModel callBack) {
        ApiInterfaceBase service = ApiClient.getInstance().create(ApiInterfaceBase.class);

        setFiltroSincronizacao();

        // The request runs on the computation scheduler and both handlers run on the main thread,
        // so SaveLocalBase writes to Realm from the main thread. doOnSubscribe runs on the thread
        // that calls this method, and it touches the dialog.
        service.getBase(this.getUserKey(), filtroSincronizacao)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Bases...");
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        ResultModel model = new ResultModel();
                        model.setSuccess(result.isSuccess());
                        model.setKeys(result.getKeys());
                        model.setErrors(result.getErrors());

                        // A failed reply forwards the server's error text as it is, and the stored
                        // sync time stays unchanged.
                        if (model.isSuccess()){
                            if(SaveLocalBase(result.getKeys())){
                                // This is the device clock at the end of the save. The next
                                // GetFromServer sends it as DataAtualizacao in place of the
                                // fallback date.
                                appUser.setDataBase(new Date());
                                dialog.setContent("Bases Sicronizadas");
                                callBack.onSuccess("Bases Sicronizadas");
                            }else{
                                callBack.onError("Ocorreu um erro na sincronização das Bases");
                            }

                        }else{
                            callBack.onError(model.getErrors());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request itself reaches the callback only as the
                        // generic server message, and the Throwable is not passed on.
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    /**
     * Replaces the local Base rows that the JSON list holds (by BaseID) and keeps the others, as
     * the server sends only the Bases changed since the last sync. A null or empty list leaves the
     * table untouched and still returns true. The method never returns false: failures are thrown
     * instead.
     */
    private boolean SaveLocalBase(String keys){
        // Date fields in the JSON go through DateDeserializer. Malformed JSON makes fromJson throw
        // before Realm is opened, so the table is left as it was.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Type t = new TypeToken<List<Base>>(){}.getType();

        List<Base> list = gson.fromJson(keys, t);
        if(list != null && !list.isEmpty()){
            realm = Realm.getDefaultInstance();
            try {
                // The delete is committed on its own, before any insert. If an insert later
                // throws, the incoming Bases stay removed and only the rows before the failure are
                // stored again.
                realm.beginTransaction();
                // Each incoming Base deletes every stored row with its BaseID, all inside one
                // transaction. If two list entries share a BaseID, both are inserted below, giving
                // two rows for it.
                for(Base base : list){
                    realm.where(DBBase.class).equalTo("BaseID", base.getBaseID()).findAll().deleteAllFromRealm();
                }
                realm.commitTransaction();

                // Numbering continues after the highest id kept; into an empty table three
                // incoming Bases get ids 1, 2 and 3.
                long id = 0;
                // max returns null on an empty table, so longValue would throw without this count
                // check.
                long count = realm.where(DBBase.class).count();
                if(count > 0)
                    id = realm.where(DBBase.class).max("id").longValue();

                for(Base base : list){
                    id = id + 1;
                    DBBase dbBase = new DBBase(id, base.getBaseID(), base.getNome());

                    realm.beginTransaction();
                    realm.copyToRealm(dbBase);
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
     * Matches rows whose Nome contains filtro, ignoring case, sorted by Nome ascending. Rows are
     * copied into plain Base objects because Realm results cannot be read once the instance is
     * closed.
     */
    public List<Base> GetByFiltro(String filtro){
        List<Base> list = new ArrayList<>();

        realm = Realm.getDefaultInstance();
        try{
            RealmResults<DBBase> results = realm.where(DBBase.class)
                    .contains("Nome", filtro, Case.INSENSITIVE)
                    .sort("Nome")
                    .findAll();

            for(DBBase result : results){
                list.add(new Base(result.getBaseID(), result.getNome()));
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
     * When no row has this BaseID, this returns an empty Base from the no-argument constructor,
     * not null. When several rows share the id, it returns the first match.
     */
    public Base getByID(Integer baseID) {
        Base item = new Base();

        realm = Realm.getDefaultInstance();
        try {
            DBBase dbItem = realm.where(DBBase.class).equalTo("BaseID", baseID).findFirst();
            if (dbItem != null) {
                item = new Base(dbItem.getBaseID(), dbItem.getNome());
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
     * Returns every stored Base without sorting. The list is never null on return, because a
     * failing query propagates its exception instead.
     */
    public List<Base> getList(){
        List<Base> list = null;

        realm = Realm.getDefaultInstance();
        try{
            RealmResults<DBBase> dbItems = realm.where(DBBase.class).findAll();
            list = new ArrayList<>();
            for(DBBase result : dbItems){
                list.add(new Base(result.getBaseID(), result.getNome()));
            }
        } finally {
            realm.close();
        }
        return list;
    }

}
