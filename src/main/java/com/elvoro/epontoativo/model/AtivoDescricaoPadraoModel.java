/*
 * Keeps a local Realm table of standard asset descriptions in step with the server and reads it
 * back as AtivoDescricaoPadrao objects. GetFromServer builds a sync filter from the logged-in
 * user's company, person and last description sync date. It fetches the changed rows on a
 * computation thread and hands the JSON to SaveLocalData on the main thread. The sync date moves
 * to now only after that save succeeds, so a failed sync asks for the same window again. Each read
 * method opens the default Realm, copies matching rows into newly built entity objects and closes
 * the Realm in finally.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBAtivoDescricaoPadrao;
import com.elvoro.epontoativo.entities.AtivoDescricaoPadrao;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceDescricaoPadrao;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AtivoDescricaoPadraoModel {

    /**
     * Needed by setFiltroSincronizacao and the error callback, so GetFromServer requires the
     * Context constructor.
     */
    private Context ctx;
    /**
     * Not held open between calls: every method that touches the database reopens it and closes it
     * in finally.
     */
    private Realm realm;
    private AppUser appUser;
    /**
     * Rebuilt on every GetFromServer call, so it always carries the user and date current at
     * request time.
     */
    private FiltroSincronizacao filtroSincronizacao;
    private String userKey;
    /**
     * Must be set before GetFromServer, whose subscribe and success handlers write progress text
     * into it.
     */
    private MaterialDialog dialog;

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
     * Leaves ctx null; only the local read methods can be used on an instance built this way.
     */
    public AtivoDescricaoPadraoModel() {

    }

    public AtivoDescricaoPadraoModel(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Also caches appUser, which the success handler in GetFromServer later uses to store the new
     * sync date, so this must run before the request is sent.
     */
    private void setFiltroSincronizacao() {

        appUser = AppUser.getInstance(ctx);

        Date dataDescricao = appUser.getDataDescricao();

        // With no recorded sync date a fixed early date is used, so the first sync asks for
        // everything.
        if (dataDescricao == null) {
            Calendar c = Calendar.getInstance();
            c.set(2017, Calendar.FEBRUARY, 1);
            dataDescricao = c.getTime();
        }

        filtroSincronizacao = new FiltroSincronizacao();
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataDescricao);
    }

    /**
     * Reports the outcome through callBack only: onSuccess after the rows are saved, onError with
     * the server's errors, a local save failure message, or the generic server error string.
     */
    public void GetFromServer(final ResultCallBackModel callBack) {
        ApiInterfaceDescricaoPadrao apiService = ApiClient.getInstance().create(ApiInterfaceDescricaoPadrao.class);
        setFiltroSincronizacao();

        // The request runs on the computation scheduler and results are observed on the main
        // thread, where the dialog is updated and Realm is written.
        apiService.getDescricaoPadrao(getUserKey(), filtroSincronizacao).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        dialog.setContent("Sincronizando Descrição Padrão...");
                    }
                })
                .subscribe(

                        new Consumer<ResultResponse>() {
                            @Override
                            public void accept(@NonNull ResultResponse response) throws Exception {
                                ResultModel model = new ResultModel();
                                model.setSuccess(response.isSuccess());
                                model.setKeys(response.getKeys());
                                model.setErrors(response.getErrors());

                                // The server's success flag decides the branch; on success, keys
                                // holds the JSON list of changed descriptions.
                                if (model.isSuccess()) {

                                    if (SaveLocalData(response.getKeys())) {
                                        // Stamped with the device clock only when the save
                                        // succeeded, so the next filter starts from this moment.
                                        appUser.setDataDescricao(new Date());
                                        dialog.setContent("Descrição Sicronizados");
                                        callBack.onSuccess("Descrição Sicronizada");
                                    } else {
                                        callBack.onError("Ocorreu um erro na sincronização da Descrição Padrão");
                                    }

                                } else {
                                    callBack.onError(model.getErrors());
                                }

                            }


                        },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                // Any failure of the request, including an exception thrown inside
                                // the success consumer, ends here with the same generic message.
                                callBack.onError(ctx.getString(R.string.error_server));
                            }
                        }
                );

    }

    /**
     * Replaces the stored descriptions that the JSON list holds (by AtivoDescricaoPadraoID) and
     * keeps the others, as the server sends only those changed since the last sync. A null or
     * empty list returns true and leaves the existing rows untouched.
     */
    private boolean SaveLocalData(final String keys) {

        boolean ret = true;

        GsonBuilder builder = new GsonBuilder();
        // Date fields in the JSON are parsed with DateDeserializer rather than Gson's default date
        // handling.
        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializer()).create();

        Type listType = new TypeToken<List<AtivoDescricaoPadrao>>() {
        }.getType();
        List<AtivoDescricaoPadrao> listAtivoDescricaoPadrao = gson.fromJson(keys, listType);

        if (listAtivoDescricaoPadrao == null || listAtivoDescricaoPadrao.isEmpty()) {
            return true;
        }

        realm = Realm.getDefaultInstance();

        try {

            /*******************************************
             * AtivoDescricaoPadrao
             *******************************************/
            realm.beginTransaction();
            // The delete is committed on its own, before any insert. An exception during the
            // inserts leaves the incoming rows missing or partly stored.
            for (AtivoDescricaoPadrao k : listAtivoDescricaoPadrao) {
                // Removes every stored row with this server id, so a description stored more than
                // once locally ends up with exactly one copy after the inserts.
                realm.where(DBAtivoDescricaoPadrao.class).equalTo("AtivoDescricaoPadraoID", k.getAtivoDescricaoPadraoID()).findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();

            // Local ids continue after the highest one kept; into an empty table three items get
            // ids 1, 2 and 3.
            long newID = 0;
            // max on an empty table yields no value, so the count check keeps longValue from being
            // called on null.
            long qtd = realm.where(DBAtivoDescricaoPadrao.class).count();
            if (qtd > 0) {
                newID = realm.where(DBAtivoDescricaoPadrao.class).max("id").longValue();
            }

            for (AtivoDescricaoPadrao k : listAtivoDescricaoPadrao) {

                newID++;


                // The local id comes first and the server id is stored alongside it, so lookups
                // elsewhere use AtivoDescricaoPadraoID, not id.
                DBAtivoDescricaoPadrao dbADP = new DBAtivoDescricaoPadrao(newID,
                        k.getAtivoAgrupamentoID(),
                        k.getAtivoDescricaoPadraoID(),
                        k.getDescricao(),
                        k.getMarcaObrigatorio(),
                        k.getModeloObrigatorio(),
                        k.getAtivoObrigatorio(),
                        k.getSerieObrigatorio());

                realm.beginTransaction();
                realm.copyToRealm(dbADP);
                realm.commitTransaction();

            }

        } catch (Exception e) {
            // Rethrown after finally closes the Realm; in GetFromServer this surfaces through the
            // error consumer.
            throw e;

        } finally {
            realm.close();
        }

        return ret;
    }


    /**
     * Case-insensitive substring match on Descricao, sorted by Descricao; for example "bomba"
     * finds "Bomba d'água" and "Motobomba".
     */
    public List<AtivoDescricaoPadrao> GetByFiltro(final String desc) {

        List<AtivoDescricaoPadrao> listRet = new ArrayList<>();
        realm = Realm.getDefaultInstance();

        try {

            List<DBAtivoDescricaoPadrao> lADP = realm.where(DBAtivoDescricaoPadrao.class).contains("Descricao", desc, Case.INSENSITIVE).sort("Descricao").findAll();
            for (DBAtivoDescricaoPadrao k : lADP) {

                AtivoDescricaoPadrao sdp = new AtivoDescricaoPadrao(k.getAtivoDescricaoPadraoID(),
                        k.getAtivoAgrupamentoID(),
                        k.getDescricao(),
                        k.getMarcaObrigatorio(),
                        k.getModeloObrigatorio(),
                        k.getAtivoObrigatorio(),
                        k.getSerieObrigatorio());
                listRet.add(sdp);
            }


            return listRet;

        } catch (Exception e) {
            throw e;

        } finally {
            realm.close();
        }
    }

    /**
     * Returns all stored rows in Realm's own order, with no sorting, unlike the filtered queries.
     */
    public List<AtivoDescricaoPadrao> GetList() {

        realm = Realm.getDefaultInstance();
        try {

            List<DBAtivoDescricaoPadrao> lADP = realm.where(DBAtivoDescricaoPadrao.class).findAll();
            List<AtivoDescricaoPadrao> listRet = new ArrayList<>();
            for (DBAtivoDescricaoPadrao k : lADP) {

                AtivoDescricaoPadrao sdp = new AtivoDescricaoPadrao(k.getAtivoDescricaoPadraoID(),
                        k.getAtivoAgrupamentoID(),
                        k.getDescricao(),
                        k.getMarcaObrigatorio(),
                        k.getModeloObrigatorio(),
                        k.getAtivoObrigatorio(),
                        k.getSerieObrigatorio());
                listRet.add(sdp);
            }

            return listRet;

        } catch (Exception e) {
            throw e;

        } finally {
            realm.close();
        }
    }

    /**
     * Only the rows of one grouping, sorted by Descricao; an unknown grouping id gives an empty
     * list.
     */
    public List<AtivoDescricaoPadrao> GetListByAgrupamento(Integer AtivoAgrupamentoID) {

        realm = Realm.getDefaultInstance();

        try {
            List<DBAtivoDescricaoPadrao> lDDP = realm.where(DBAtivoDescricaoPadrao.class)
                    .equalTo("AtivoAgrupamentoID", AtivoAgrupamentoID)
                    .sort("Descricao")
                    .findAll();

            List<AtivoDescricaoPadrao> listRet = new ArrayList<>();
            for (DBAtivoDescricaoPadrao DDP : lDDP) {
                AtivoDescricaoPadrao dp = new AtivoDescricaoPadrao(DDP.getAtivoDescricaoPadraoID(),
                        DDP.getAtivoAgrupamentoID(),
                        DDP.getDescricao(),
                        DDP.getMarcaObrigatorio(),
                        DDP.getModeloObrigatorio(),
                        DDP.getAtivoObrigatorio(),
                        DDP.getSerieObrigatorio());
                listRet.add(dp);
            }

            return listRet;

        } catch (Exception e) {
            throw e;

        } finally {
            realm.close();
        }

    }

    /**
     * Never returns null: with no matching row the result is a default-constructed
     * AtivoDescricaoPadrao, and with several matches the first found is used.
     */
    public AtivoDescricaoPadrao GetByID(Integer AtivoDescricaoPadraoID) {

        AtivoDescricaoPadrao ADP = new AtivoDescricaoPadrao();
        realm = Realm.getDefaultInstance();

        try {
            DBAtivoDescricaoPadrao DBADP = realm.where(DBAtivoDescricaoPadrao.class).equalTo("AtivoDescricaoPadraoID", AtivoDescricaoPadraoID).findFirst();

            if (DBADP != null) {
                ADP = new AtivoDescricaoPadrao(DBADP.getAtivoDescricaoPadraoID(),
                        DBADP.getAtivoAgrupamentoID(),
                        DBADP.getDescricao(),
                        DBADP.getMarcaObrigatorio(),
                        DBADP.getModeloObrigatorio(),
                        DBADP.getAtivoObrigatorio(),
                        DBADP.getSerieObrigatorio());
            }

            return ADP;

        } catch (Exception e) {
            throw e;

        } finally {
            realm.close();
        }
    }


}
