/*
 * Keeps a local Realm table of inventory rows, each carrying an InventarioAtivoID, an
 * InventarioID, an AtivoID and a verified flag, and exchanges it with the server in both
 * directions. GetFromServer downloads the rows for the user key, and SaveLocal replaces the whole
 * table with them, numbering rows from 1. Salvar sets the verified flag on one row. GetPendente
 * and GetList(true) look at rows still unverified, while GetPendenteSincronizar gathers the
 * verified rows that SendInventarioToServer posts back. Each read or write opens the default Realm
 * and closes it before returning.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBAtivo;
import com.elvoro.epontoativo.database.DBInventario;
import com.elvoro.epontoativo.entities.AtivoInventario;
import com.elvoro.epontoativo.entities.Inventario;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceInventario;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InventarioModel {
    private Context ctx;
    private AppUser appUser;
    /**
     * Every method assigns a fresh default instance here and closes it in finally, so the field
     * refers to a closed Realm between calls.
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

    public InventarioModel() {}

    public InventarioModel(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Only loads appUser. No filter is built, because getInventario takes just the user key.
     */
    private void setFiltroSincronizacao(){
        appUser = AppUser.getInstance(ctx);
    }

    public void GetFromServer(final ResultCallBackModel callBack) {
        ApiInterfaceInventario service = ApiClient.getInstance().create(ApiInterfaceInventario.class);

        setFiltroSincronizacao();

        // No filter or sync time is sent, and none is stored afterwards; SaveLocal treats the
        // reply as the full set and replaces the table. The request runs on the computation
        // scheduler and the handlers on the main thread; doOnSubscribe runs on the calling thread
        // and updates the dialog, which must be set first.
        service.getInventario(this.getUserKey())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Inventário...");
                    }
                })
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        ResultModel model = new ResultModel();
                        model.setSuccess(result.isSuccess());
                        model.setKeys(result.getKeys());
                        model.setErrors(result.getErrors());

                        if (model.isSuccess()){
                            if(SaveLocal(result.getKeys())){
                                dialog.setContent("Inventário Sicronizados");
                                callBack.onSuccess("Inventário Sicronizados");
                            }else{
                                callBack.onError("Ocorreu um erro na sincronização do Inventário");
                            }

                        }else{
                            callBack.onError(model.getErrors());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures reach the callback only as the generic server string.
                        callBack.onError(ctx.getString(R.string.error_server));
                    }
                });
    }

    /**
     * Posts the rows returned by GetPendenteSincronizar, read before the request starts; an empty
     * list is still posted. Local rows are not changed after success, so they are sent again on a
     * later call unless SaveLocal has replaced the table. This method does not use the dialog.
     */
    public void SendInventarioToServer(final ResultCallBackModel callBack) {
        ApiInterfaceInventario service = ApiClient.getInstance().create(ApiInterfaceInventario.class);

        final List<Inventario> list = GetPendenteSincronizar();

        service.postInventario(this.getUserKey(), list)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse result) throws Exception {
                        ResultModel model = new ResultModel();
                        model.setSuccess(result.isSuccess());
                        model.setKeys(result.getKeys());
                        model.setErrors(result.getErrors());
                        model.setOtherMessages("Inventário Sicronizada");
                        if (model.isSuccess()){
                            callBack.onSuccess(ctx.getString(R.string.padrao_processando_inventario_success));
                        }else {
                            // TextUtils.isEmpty treats null and empty text alike, so a failed
                            // reply with no error text falls back to the generic asset error
                            // string.
                            if(!TextUtils.isEmpty(model.getErrors())) {
                                callBack.onError(model.getErrors());
                            }else{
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

    /**
     * Replaces the entire inventory table with the JSON list and returns true unless it throws.
     */
    private boolean SaveLocal(String keys){
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Type t = new TypeToken<List<Inventario>>(){}.getType();

        // Parsing comes before any delete, so malformed JSON throws here and the stored rows
        // survive.
        List<Inventario> list = gson.fromJson(keys, t);

        // The table is cleared even when the list is null or empty, and in that case it stays
        // empty.
        realm = Realm.getDefaultInstance();
        try {
            RealmResults<DBInventario> dbInventario = realm.where(DBInventario.class).findAll();
            if(dbInventario.size() > 0) {
                realm.beginTransaction();
                dbInventario.deleteAllFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }

        if(list != null && !list.isEmpty()){
            realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                // Clearing again leaves the count below at zero, so numbering starts at 1: three
                // incoming rows get ids 1, 2 and 3.
                realm.delete(DBInventario.class);
                realm.commitTransaction();

                long id = 0;
                long count = realm.where(DBInventario.class).count();
                if(count > 0)
                    id = realm.where(DBInventario.class).max("id").longValue();

                for(Inventario _item : list){
                    id = id + 1;
                    DBInventario dbItem = new DBInventario(id,
                                                            _item.getInventarioAtivoID(),
                                                            _item.getInventarioID(),
                                                            _item.getNRInventario(),
                                                            _item.getAtivoID(),
                                                            _item.isVerificado());
                    // Each row commits on its own. A failure part way leaves the earlier rows
                    // stored and the old rows already gone.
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
     * Collects rows with IsVerificado true, which are the rows SendInventarioToServer sends.
     * GetPendente and GetList(true) select the opposite, IsVerificado false.
     */
    public List<Inventario> GetPendenteSincronizar(){
        List<Inventario> list = new ArrayList<>();

        realm = Realm.getDefaultInstance();
        try{
            RealmResults<DBInventario> results = realm.where(DBInventario.class).equalTo("IsVerificado", true).findAll();

            for(DBInventario result : results){
                list.add(new Inventario(result.getInventarioAtivoID(),
                                        result.getInventarioID(),
                                        result.getAtivoID(),
                                        result.getNRInventario(),
                                        result.isVerificado()));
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
     * With apenasPendentes true, only rows with IsVerificado false are read; otherwise all rows
     * are read. Each row is then merged with its DBAtivo fields into an AtivoInventario.
     */
    public List<AtivoInventario> GetList(boolean apenasPendentes){
        List<AtivoInventario> list = null;

        realm = Realm.getDefaultInstance();
        try {
            RealmResults<DBInventario> dbItems;
            if(apenasPendentes)
                dbItems = realm.where(DBInventario.class).equalTo("IsVerificado", false).findAll();
            else
                dbItems = realm.where(DBInventario.class).findAll();

            list = new ArrayList<>();

            for (DBInventario item : dbItems) {

                // Each row needs one more query. Rows whose AtivoID has no stored DBAtivo are
                // skipped, so five unverified rows with one unknown asset give four items here
                // while GetPendente reports five.
                DBAtivo dbAtivo = realm.where(DBAtivo.class).equalTo("AtivoID", item.getAtivoID()).findFirst();
                if(dbAtivo != null) {
                    list.add(new AtivoInventario(dbAtivo.getIDEncrypt(),
                            dbAtivo.getAtivoID(),
                            dbAtivo.getBaseID(),
                            dbAtivo.getLocalTrabalhoID(),
                            dbAtivo.getAtivoAgrupamentoID(),
                            dbAtivo.getAtivoDescricaoPadraoID(),
                            dbAtivo.getNome(),
                            dbAtivo.getPlaca(),
                            dbAtivo.getSerie(),
                            dbAtivo.getMarcaID(),
                            dbAtivo.getMarca(),
                            dbAtivo.getModeloID(),
                            dbAtivo.getModelo(),
                            dbAtivo.getDataAquisicao(),
                            dbAtivo.getObservacao(),
                            dbAtivo.getNotaFiscal(),
                            dbAtivo.getThumbnail(),
                            dbAtivo.getPlacaDigitacaoManual(),
                            dbAtivo.getSerieDigitacaoManual(),
                            dbAtivo.isSincronizar(),
                            dbAtivo.isNovo(),
                            dbAtivo.getTipoMovimentacaoID(),
                            dbAtivo.getMovimentacaoObservacao(),
                            null,
                            item.getInventarioAtivoID(),
                            item.getInventarioID(),
                            item.getNRInventario(),
                            item.isVerificado()));
                }
            }
        }
        finally {
            realm.close();
        }

        return list;
    }

    /**
     * Looks up by InventarioID and takes the first match when several rows share it. An empty
     * Inventario, not null, comes back when none matches.
     */
    public Inventario GetByID(Integer inventarioID) {
        Inventario item = new Inventario();

        realm = Realm.getDefaultInstance();
        try {
            DBInventario dbItem = realm.where(DBInventario.class).equalTo("InventarioID", inventarioID).findFirst();
            if (dbItem != null) {
                item = new Inventario(dbItem.getInventarioAtivoID(),
                                        dbItem.getInventarioID(),
                                        dbItem.getAtivoID(),
                                        dbItem.getNRInventario(),
                                        dbItem.isVerificado());
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
        return item;
    }

    public long GetPendente(){
        realm = Realm.getDefaultInstance();
        try {
            RealmQuery<DBInventario> dbItems = realm.where(DBInventario.class).equalTo("IsVerificado", false);
            // The count is computed before finally runs, so the Realm closes only after the value
            // is taken.
            return dbItems.count();
        } catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Finds the row by InventarioAtivoID and copies over only the verified flag. An unknown id
     * changes nothing and reports nothing to the caller.
     */
    public void Salvar(AtivoInventario ativoInventario){
        realm = Realm.getDefaultInstance();
        try {
            DBInventario dbInventario = realm.where(DBInventario.class)
                    .equalTo("InventarioAtivoID", ativoInventario.getInventarioAtivoID())
                    .findFirst();

            if(dbInventario != null){
                // Changes to a managed Realm object must happen inside a write transaction, so the
                // setter sits between begin and commit.
                realm.beginTransaction();
                dbInventario.setVerificado(ativoInventario.isVerificado());
                realm.copyToRealm(dbInventario);
                realm.commitTransaction();
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            realm.close();
        }
    }

}
