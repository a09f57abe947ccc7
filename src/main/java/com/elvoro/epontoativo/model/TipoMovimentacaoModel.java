/*
 * Keeps a local Realm table of movement types in step with the server and lists it back.
 * GetFromServer sends the user's ids and the last movement type sync time, and
 * SaveLocalTipoMovimentacao stores the returned JSON array. Only after that save is a new sync
 * time recorded and success reported through the callback. Before syncing, the object must be
 * built with a Context and have userKey and dialog set.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBTipoMovimentacao;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.entities.TipoMovimentacao;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceTipoMovimentacao;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TipoMovimentacaoModel {

    /**
     * Required for AppUser and the error string; the no-arg constructor leaves it null.
     */
    private Context ctx;
    /**
     * Opened and closed again inside each method, never kept open between calls.
     */
    private Realm realm;
    /**
     * Set while the filter is built, then used to save the new movement type sync time.
     */
    private AppUser appUser;
    /**
     * Shows sync progress and is used without a null check.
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

    public TipoMovimentacaoModel()
    {
    }

    public TipoMovimentacaoModel(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * The lower bound for changes is the last successful movement type sync, or a fixed fallback
     * date on the first run; company and person ids come from the stored user.
     */
    private void setFiltroSincronizacao()
    {
        Date dataDefault;
        appUser = AppUser.getInstance(ctx);

        // First sync falls back to a fixed date, and the time of day is taken from now.
        if (appUser.getDataTipoMovimentacao() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2017, Calendar.FEBRUARY, 1);
            dataDefault = calendar.getTime();
        } else {
            dataDefault = appUser.getDataTipoMovimentacao();
        }
        filtroSincronizacao = new FiltroSincronizacao();
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataDefault);
    }

    /**
     * Requests the movement types changed since the last sync. The network work runs on a
     * computation thread, and the response, Realm writes and callback run on the Android main
     * thread. A transport error is reported as a generic server error string. The sync time moves
     * forward only after a save, so a failed run repeats the same range.
     */
    public void GetFromServer(final ResultCallBackModel callBack){
        ApiInterfaceTipoMovimentacao service = ApiClient.getInstance().create(ApiInterfaceTipoMovimentacao.class);

        // Must come before the request so that the filter holds this call's values.
        setFiltroSincronizacao();
        service.getTipoMovimentacao(getUserKey(), filtroSincronizacao)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Tipo de Movimentação...");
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

                            if (SaveLocalTipoMovimentacao(resultResponse.getKeys())) {
                                // Uses the time the response was handled, so the next sync asks
                                // only for types changed after it.
                                appUser.setDataTipoMovimentacao(new Date());
                                dialog.setContent("Tipo de Movimentação Sicronizado");
                                callBack.onSuccess("Tipo de Movimentação Sicronizado");
                            } else {
                                callBack.onError("Ocorreu um erro na sincronização do Tipo de Moviementação");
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
     * Parses a JSON array of TipoMovimentacao, reading dates with DateDeserializer. A null or
     * empty list counts as success and writes nothing. Each type is inserted in a separate
     * transaction, so an exception partway keeps the earlier inserts; it is rethrown after the
     * Realm is closed.
     */
    private boolean SaveLocalTipoMovimentacao(String keys) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

        List<TipoMovimentacao> movimentacaoList = gson.fromJson(keys, new TypeToken<ArrayList<TipoMovimentacao>>() {}.getType());

        if (movimentacaoList == null || movimentacaoList.isEmpty()) return true;

        realm = Realm.getDefaultInstance();
        try {

            // Only the incoming types are deleted before inserting: the server sends only the
            // types changed since the last sync, so the others stay.
            realm.beginTransaction();
            for (TipoMovimentacao movimentacao : movimentacaoList) {
                realm.where(DBTipoMovimentacao.class).equalTo("TipoMovimentacaoID", movimentacao.getTipoMovimentacaoID()).findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();


            // Keys continue after the highest one kept and increase by one per item.
            long key = 0;
            // max over an empty table yields null, so the count check keeps the start at zero; for
            // example, with ids up to 7 kept, two new types get 8 and 9.
            if (realm.where(DBTipoMovimentacao.class).count() > 0) {
                key = realm.where(DBTipoMovimentacao.class).max("id").longValue();
            }

            for (TipoMovimentacao movimentacao : movimentacaoList) {
                key+=1;

                DBTipoMovimentacao dbMovimentacao = new DBTipoMovimentacao(key, movimentacao.getTipoMovimentacaoID(), movimentacao.getDescricao());

                realm.beginTransaction();
                realm.copyToRealm(dbMovimentacao);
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
     * Returns every stored movement type, unsorted, copied into plain objects before the Realm is
     * closed. It has no catch, so exceptions reach the caller after the finally block runs.
     */
    public List<TipoMovimentacao> getList()
    {
        List<TipoMovimentacao> movimentacaoList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        try {

            List<DBTipoMovimentacao> dbMovimentacoes = realm.where(DBTipoMovimentacao.class)
                    .findAll();

            for (DBTipoMovimentacao dbMovimentacao : dbMovimentacoes) {
                TipoMovimentacao movimentacao = new TipoMovimentacao(dbMovimentacao.getTipoMovimentacaoID(), dbMovimentacao.getDescricao());
                movimentacaoList.add(movimentacao);
            }

        } finally {
            realm.close();
        }
        return movimentacaoList;
    }

}
